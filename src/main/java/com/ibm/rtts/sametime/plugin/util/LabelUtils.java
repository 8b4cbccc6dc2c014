package com.ibm.rtts.sametime.plugin.util;

import com.ibm.rtts.sametime.plugin.ConstPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * English names of the language codes the plug-in and its services use.
 */
public class LabelUtils {

	private static final Map names = new HashMap();

	static {
		names.put(ConstPreferences.LANG_ENGLISH, "English");
		names.put(ConstPreferences.LANG_SIMPLIFIED_CHINESE, "Simplified Chinese");
		names.put(ConstPreferences.LANG_TRADITIONAL_CHINESE, "Traditional Chinese");
		names.put("zh_TW", "Traditional Chinese");
		names.put(ConstPreferences.LANG_FRENCH, "French");
		names.put(ConstPreferences.LANG_GERMAN, "German");
		names.put(ConstPreferences.LANG_ITALIAN, "Italian");
		names.put(ConstPreferences.LANG_SPANISH, "Spanish");
		names.put(ConstPreferences.LANG_JAPANESE, "Japanese");
		names.put(ConstPreferences.LANG_PORTUGUESE, "Portuguese");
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
