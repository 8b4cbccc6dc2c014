package standin.servers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rtts.webservice.GetErrorDetail;
import com.ibm.rtts.webservice.RTTextTranslationProxy;
import com.ibm.rtts.webservice.TranslationInput;
import com.ibm.rtts.webservice.TranslationOutput;
import com.ibm.rtts.webservice.client.Constants;
import com.ibm.rtts.webservice.client.ServiceInfo;
import com.ibm.rtts.webservice.client.ServiceInvoker;
import com.ibm.rtts.webservice.client.ServiceInvokerFactory;
import com.ibm.rtts.webservice.client.impl.ServiceInvokerRTTS;
import com.ibm.rtts.webservice.client.impl.ServiceInvokerWTS;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.ralvalia.www.sd.BabelFishService_wsdl.BabelFishPortTypeProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The plug-in's translation client library and SOAP proxies against the stand-in servers. */
public class TranslationClientTest {

	private static TranslationServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = new TranslationServers(4455);
		servers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Test
	public void rttsInvokerListsServicesTranslatesAndReports() throws Exception {
		ServiceInvoker rtts = ServiceInvokerFactory.getServiceInvoker(Constants.SERVICE_RTTS);
		ServiceInfo info = rtts.getServiceInformation(null);
		assertArrayEquals(new String[] {"general", "it"}, info.getAllDomains());
		assertArrayEquals(new String[] {"general-engine", "it-engine"}, info.getAllProviders());
		assertEquals(6, info.getLanguagePairsByDomain("it").length);
		assertEquals("Bonjour, Monde!", rtts.getTranslation("s1", "en", "fr", "Hello, World!", "general"));
		assertEquals("Hallo welt", rtts.getTranslation("s1", "en", "de", "Hello world", "it"));
		assertNull(rtts.getTranslation("s1", "en", "es", "Hello", "it"));

		rtts.submitCorrection("s1", "en", "fr", "general", "Thanks", "Merci", "Merci beaucoup");
		assertTrue(last().startsWith("correct: "));
		assertTrue(last().contains("ref=Merci beaucoup"));
		rtts.rateTranslation("s1", "en", "fr", "general", "Thanks", "Merci", "5");
		assertTrue(last().contains("action=rate_trans"));
		assertTrue(last().contains("score=5"));
		rtts.rateExperience("s1", "en", "fr", "general", "1");
		assertTrue(last().contains("action=rate_exp"));
	}

	@Test
	public void wtsInvokerReadsPairsInWtsIdsAndTranslates() throws Exception {
		ServiceInvoker wts = ServiceInvokerFactory.getServiceInvoker(Constants.SERVICE_WTS);
		wts.setEndpoint("localhost:4455");
		ServiceInfo info = wts.getServiceInformation(null);
		assertEquals(14, info.getLanguagePairsByDomain("general").length);
		assertEquals("你好 世界", wts.getTranslation("", "en", "zh", "Hello world", "general"));
		assertEquals("good day", wts.getTranslation("", "ja", "en", "良い 日", "general"));
		assertEquals("", wts.getTranslation("", "en", "ko", "Hello", "general"));
	}

	@Test
	public void babelFishInvokerAndProxyTranslate() throws Exception {
		ServiceInvoker babelFish = ServiceInvokerFactory.getServiceInvoker(Constants.SERVICE_BABELFISH);
		assertEquals("Danke sie", babelFish.getTranslation("", "en", "de", "Thank you", "general"));
		assertEquals("Hello world", babelFish.getTranslation("", "pt", "en", "Olá mundo", "general"));
		assertEquals("Olá mundo", babelFish.getTranslation("", "en", "pt", "Hello world", "general"));
		assertEquals("bueno día", new BabelFishPortTypeProxy().babelFish("en_es", "good day"));
	}

	@Test
	public void rttsProxyAnswersThroughSoapAndFaults() throws Exception {
		RTTextTranslationProxy proxy = new RTTextTranslationProxy();
		proxy.setEndpoint("http://localhost:4455/rttsws/services/RTTextTranslation");
		assertEquals(20, proxy.listServiceTypes().length);
		TranslationInput input = new TranslationInput();
		input.setEngineName("general-engine");
		input.setSourceLanguageName("en");
		input.setTargetLanguageName("it");
		input.setSourceText("My friend");
		input.setBackTranslation(true);
		TranslationOutput out = proxy.textTranslation(input);
		assertEquals("Mio amico", out.getTranslatedText());
		assertEquals("My friend", out.getBackTranslatedText());
		input.setSourceText(" ");
		try {
			proxy.textTranslation(input);
			fail();
		} catch (GetErrorDetail e) {
			assertEquals("empty source text", e.getErrorMessage());
		}
	}

	@Test
	public void serverDownFailsServiceInformationAndGivesNoTranslation() {
		ServiceInvokerRTTS rtts = new ServiceInvokerRTTS();
		rtts.setEndpoint("http://localhost:1/rttsws/services/RTTextTranslation");
		assertNull(rtts.getTranslation("s1", "en", "fr", "Hello", "general"));
		ServiceInvokerWTS wts = new ServiceInvokerWTS("localhost:1");
		try {
			wts.getServiceInformation(null);
			fail();
		} catch (Exception expected) {
		}
		assertEquals("", wts.getTranslation("", "en", "fr", "Hello", "general"));
	}

	@Test
	public void wtsCommandLinePrintsTheListedTranslations() throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			ServiceInvokerWTS.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buf.toString("UTF-8").split("\\R");
		assertEquals("si: Olá Mundo!", lines[0]);
		assertEquals("si: Hello world", lines[1]);
		assertEquals("si: ", lines[4]);
		assertEquals("si: こんにちは 世界!", lines[5]);
		assertEquals("si: Ciao Mondo!", lines[11]);
	}

	private static String last() {
		List<String> received = TranslationServers.received;
		return received.get(received.size() - 1);
	}
}
