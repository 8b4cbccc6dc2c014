package com.ibm.rtts.sametime.plugin.util;

import java.util.HashMap;
import java.util.Map;

/**
 * English names of the language codes the plug-in and its services use.
 */
public class LabelUtils {

	private static final Map names = new HashMap();

	static {
		names.put("en", "English");
		names.put("zh", "Simplified Chinese");
		names.put("zt", "Traditional Chinese");
		names.put("zh_TW", "Traditional Chinese");
		names.put("fr", "French");
		names.put("de", "German");
		names.put("it", "Italian");
		names.put("es", "Spanish");
		names.put("ja", "Japanese");
		names.put("pt", "Portuguese");
		names.put("pt_BR", "Brazilian Portuguese");
		names.put("ko", "Korean");
	}

	/**
	 * An unknown code, null included, comes back as it is.
	 */
	public static String codeToText(String code) {
		String name = (String) names.get(code);
		return name == null ? code : name;
	}
}
