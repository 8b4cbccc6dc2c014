/* Stand-in translation engine: word by word through glossary.tsv, with the domains, engines and
 * language pairs of services.tsv. */
package standin.servers;

import com.ibm.rtts.webservice.ServiceTypeBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Glossary {

	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");

	private static Glossary instance;

	/** language -> lower-case word -> row of the glossary */
	private final Map<String, Map<String, String[]>> index = new HashMap<>();
	private final List<String> languages = new ArrayList<>();
	private final List<ServiceTypeBean> serviceTypes = new ArrayList<>();

	public static synchronized Glossary get() throws IOException {
		if (instance == null) {
			instance = new Glossary();
		}
		return instance;
	}

	private Glossary() throws IOException {
		List<String[]> rows = read("glossary.tsv");
		for (String lang : rows.get(0)) {
			languages.add(lang);
			index.put(lang, new HashMap<>());
		}
		for (String[] row : rows.subList(1, rows.size())) {
			for (int i = 0; i < row.length; i++) {
				for (String word : row[i].split("\\|")) {
					index.get(languages.get(i)).putIfAbsent(word.toLowerCase(), row);
				}
			}
		}
		List<String[]> services = read("services.tsv");
		for (String[] service : services.subList(1, services.size())) {
			for (String pair : service[2].split(" ")) {
				String[] st = pair.split("-");
				serviceTypes.add(new ServiceTypeBean(st[0], st[1], service[1], service[0]));
			}
		}
	}

	private static List<String[]> read(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				Glossary.class.getResourceAsStream(name), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.length() > 0) {
				rows.add(line.split("\t"));
			}
		}
		in.close();
		return rows;
	}

	public List<ServiceTypeBean> getServiceTypes() {
		return serviceTypes;
	}

	public boolean offers(String engine, String from, String to) {
		for (ServiceTypeBean st : serviceTypes) {
			if (st.getDomainCode().equals(engine) && st.getSourceLanguage().equals(from)
					&& st.getTargetLanguage().equals(to)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each word the glossary knows in the source language becomes its first word in the target
	 * language, with the source word's capitals; everything else passes through unchanged.
	 */
	public String translate(String text, String from, String to) {
		Map<String, String[]> words = index.get(from);
		int target = languages.indexOf(to);
		if (words == null || target < 0) {
			return text;
		}
		StringBuffer out = new StringBuffer();
		Matcher m = WORD.matcher(text);
		while (m.find()) {
			String word = m.group();
			String[] row = words.get(word.toLowerCase());
			String replacement = word;
			if (row != null) {
				replacement = row[target].split("\\|")[0];
				if (word.length() > 1 && word.equals(word.toUpperCase()) && !word.equals(word.toLowerCase())) {
					replacement = replacement.toUpperCase();
				} else if (Character.isUpperCase(word.charAt(0))) {
					replacement = Character.toUpperCase(replacement.charAt(0)) + replacement.substring(1);
				}
			}
			m.appendReplacement(out, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(out);
		return out.toString();
	}
}
