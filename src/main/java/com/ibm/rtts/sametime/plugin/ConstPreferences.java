/*
 * Holds the preference keys, language codes and display placement options shared across the
 * plugin. Service names and a WTS URL are read from the RTTS resource bundle when the class is
 * initialized. If the bundle or one of those keys is missing, class initialization fails, and
 * every use of these constants fails with it. The dotted strings ending in _DEFAULT are themselves
 * preference keys, not default values. Activator reads and writes these keys in the plugin's
 * preference store.
 */
package com.ibm.rtts.sametime.plugin;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class ConstPreferences 
{
    /**
     * Base name resolved by ResourceBundle for the default locale.
     */
    private static final String BUNDLE_BASE = 
        "com.ibm.rtts.sametime.resources.RTTS";

    /**
     * Public and not final, and Activator.getRatingURL reads it. Replacing it does not change the
     * service name constants already read from it.
     */
    public static ResourceBundle mBundle = 
        ResourceBundle.getBundle(BUNDLE_BASE);
    
    // Possible translation service names
    public static final String SERVICE_NAME_RTTS  = 
        mBundle.getString("SERVICE_NAME_RTTS");
    /**
     * Activator compares these display names with the stored TRANSLATION_SERVICE preference, so
     * the bundle text and the stored value must match exactly.
     */
    public static final String SERVICE_NAME_WTS = 
        mBundle.getString("SERVICE_NAME_WTS");
    /**
     * Read from the bundle like the names above, so its value depends on the bundle's locale.
     */
    public static final String SERVICE_NAME_DEFAULT = 
        mBundle.getString("SERVICE_NAME_DEFAULT");
		
	/**
	 * Read from the bundle. enablePlugin takes the WTS endpoint from the WTS_URL preference
	 * instead.
	 */
	public static final String DEFAULT_WTS_URL = 
	    mBundle.getString("DEFAULT_WTS_URL");
	
	// config - translation engine
    public static final String TRANSLATION_ENGINE = 
        "com.ibm.rtts.sametime.plugin.engine";

    /**
     * A separate key, with its own name, next to TRANSLATION_ENGINE.
     */
    public static final String TRANSLATION_ENGINE_DEFAULT =
        "com.ibm.rtts.sametime.plugin.engine.default";

	// Language Codes
	public static final String LANG_ENGLISH             = "en";	
	/**
	 * Simplified and traditional Chinese use different codes here, "zh" and "zt".
	 */
	public static final String LANG_SIMPLIFIED_CHINESE  = "zh";
	public static final String LANG_TRADITIONAL_CHINESE = "zt";	
	public static final String LANG_FRENCH              = "fr";	
	public static final String LANG_GERMAN              = "de";	
	public static final String LANG_ITALIAN             = "it";	
	public static final String LANG_SPANISH             = "es";	
	public static final String LANG_JAPANESE            = "ja";	
	public static final String LANG_PORTUGUESE          = "pt";	
		
	// config - enable plugin
	public static final String PLUGIN_ENABLED =
		"com.ibm.rtts.sametime.plugin.enabled";

	/**
	 * A key string, like the other dotted _DEFAULT constants, not a boolean default.
	 */
	public static final String PLUGIN_ENABLED_DEFAULT =
		"com.ibm.rtts.sametime.plugin.enabled.default";

	// config - outbound translation
	public static final String OUTBOUND_ENABLED =
		"com.ibm.rtts.sametime.plugin.outbound.enabled";
	
	public static final String OUTBOUND_ENABLED_DEFAULT =
		"com.ibm.rtts.sametime.plugin.outbound.enabled.default";

	// config - inbound translation
	public static final String INBOUND_ENABLED =
		"com.ibm.rtts.sametime.plugin.inbound.enabled";
	
	public static final String INBOUND_ENABLED_DEFAULT =
		"com.ibm.rtts.sametime.plugin.inbound.enabled.default";
	
	// config - outbound translation preview
	public static final String PREVIEW_ENABLED =
		"com.ibm.rtts.sametime.plugin.preview.enabled";
	
	public static final String PREVIEW_ENABLED_DEFAULT =
		"com.ibm.rtts.sametime.plugin.preview.enabled.default";

	// config - display flag with message
	public static final String DISPLAY_LANGUAGE =
		"com.ibm.rtts.sametime.plugin.disp.lang";

	// config - display translation with message
	public static final String DISPLAY_TRANSLATION =
		"com.ibm.rtts.sametime.plugin.disp.trans";

	// config - translation placement
	public static final String TRANSLATION_PLACEMENT =
		"com.ibm.rtts.sametime.plugin.disp.placement";

	/**
	 * A key string for the stored default placement, not one of the placement numbers below.
	 */
	public static final String TRANSLATION_PLACEMENT_DEFAULT =
		"com.ibm.rtts.sametime.plugin.disp.placement.default";

	// config - translated read language
	public static final String READ_LANGUAGE =
		"com.ibm.rtts.sametime.plugin.lang.read";

	public static final String READ_LANGUAGE_DEFAULT =
		"com.ibm.rtts.sametime.plugin.lang.read.default";

	// config - translated output language
	public static final String OUTPUT_LANGUAGE =
		"com.ibm.rtts.sametime.plugin.lang.output";

	/**
	 * getUserLang falls back to the value under this key when a user has no language of their own.
	 */
	public static final String OUTPUT_LANGUAGE_DEFAULT =
		"com.ibm.rtts.sametime.plugin.lang.output.default";

	// config - outbound source language
	public static final String OUTBOUND_SOURCE_LANG =
		"com.ibm.rtts.sametime.plugin.outbound.source.lang";

	// config - plugin checked
	public static final String PLUGIN_CHECKED =
		"com.ibm.rtts.sametime.plugin.checked";

    // config - selected translation service
    public static final String TRANSLATION_SERVICE =
            "com.ibm.rtts.sametime.plugin.translation.service";

    /**
     * Holds the key for a default entry; start falls back to SERVICE_NAME_DEFAULT rather than
     * reading this key.
     */
    public static final String TRANSLATION_SERVICE_DEFAULT =
            "com.ibm.rtts.sametime.plugin.translation.service.default";
    
    // config - WTS server URL
    public static final String WTS_URL =
            "com.ibm.rtts.sametime.plugin.wts.url";
    
    public static final String WTS_URL_DEFAULT =
            "com.ibm.rtts.sametime.plugin.wts.url.default";  
    
    // config - Default domain
	public static final String DEFAULT_DOMAIN = "domain.default";  
	
	// config - Current domain
	public static final String CURRENT_DOMAIN = "domain.current";
    
	// constants for translation display placement options
	public static final int TRANSLATION_PLACEMENT_REPLACE_TRANSLATED_PRIMARY = 0;
	/**
	 * Placement codes run from 0 to 3. The first two replace the message and the last two append
	 * the translation.
	 */
	public static final int TRANSLATION_PLACEMENT_REPLACE_NATIVE_PRIMARY     = 1;
	public static final int TRANSLATION_PLACEMENT_APPEND_TRANSLATED_PRIMARY  = 2;
	public static final int TRANSLATION_PLACEMENT_APPEND_NATIVE_PRIMARY      = 3;

	// list of translation display placement options
	public static ArrayList PLACEMENT_OPTIONS = new ArrayList();
	/**
	 * Only the two append options, 2 and 3, are listed. Codes 0 and 1 are defined but not added
	 * here.
	 */
	static 
	{
		// Order sets the list order: append with the translation first, then append with the
		// native text first.
		PLACEMENT_OPTIONS.add(new Integer(TRANSLATION_PLACEMENT_APPEND_TRANSLATED_PRIMARY));
		PLACEMENT_OPTIONS.add(new Integer(TRANSLATION_PLACEMENT_APPEND_NATIVE_PRIMARY));
	}
}
