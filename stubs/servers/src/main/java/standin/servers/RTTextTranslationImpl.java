/* Stand-in RTTS web service: the operations behind the RTTextTranslation SOAP port. */
package standin.servers;

import com.ibm.rtts.webservice.GetErrorDetail;
import com.ibm.rtts.webservice.ServiceTypeBean;
import com.ibm.rtts.webservice.TranslationInput;
import com.ibm.rtts.webservice.TranslationOutput;

import java.io.IOException;
import java.util.List;

public class RTTextTranslationImpl {

	public ServiceTypeBean[] listServiceTypes() throws IOException {
		List<ServiceTypeBean> types = Glossary.get().getServiceTypes();
		return types.toArray(new ServiceTypeBean[types.size()]);
	}

	public TranslationOutput textTranslation(TranslationInput input) throws IOException, GetErrorDetail {
		String from = input.getSourceLanguageName();
		String to = input.getTargetLanguageName();
		if (input.getSourceText() == null || input.getSourceText().trim().length() == 0) {
			throw new GetErrorDetail("empty source text");
		}
		if (input.getEngineName() == null || !Glossary.get().offers(input.getEngineName(), from, to)) {
			throw new GetErrorDetail("engine " + input.getEngineName() + " does not offer " + from + "-" + to);
		}
		Glossary g = Glossary.get();
		String translated = g.translate(input.getSourceText(), from, to);
		String back = input.isBackTranslation() ? g.translate(translated, to, from) : null;
		return new TranslationOutput(translated, "UTF-8", null, back);
	}
}
