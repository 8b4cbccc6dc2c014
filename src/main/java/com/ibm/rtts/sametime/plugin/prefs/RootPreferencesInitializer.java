package com.ibm.rtts.sametime.plugin.prefs;

import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.webservice.client.Constants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Writes with setValue, not setDefault, so every entry but the two display flags becomes a real
 * stored value. Each block fills its keys only while the matching ".default" key is still empty,
 * zero or false, so later runs keep user choices. The display flags are defaults, so a stored
 * choice outlives them.
 */
public class RootPreferencesInitializer extends AbstractPreferenceInitializer{

	/**
	 * <code>AbstractPreferenceInitializer</code> for Default Preferences
	 */
	public void initializeDefaultPreferences() {

		// Get the preference store
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		// Set the defaults for all preference variables
		// Translating/displaying all messages by default
		store.setDefault(ConstPreferences.DISPLAY_LANGUAGE, true);
		store.setDefault(ConstPreferences.DISPLAY_TRANSLATION, true);
				
		// Default selected receive language
		String defReadLang = store.getString(ConstPreferences.READ_LANGUAGE_DEFAULT);
		// IPreferenceStore.getString returns "" for a missing key, so the empty check is what
		// detects a first run.
		if (defReadLang == null || defReadLang.equals(""))
			store.setValue(ConstPreferences.READ_LANGUAGE_DEFAULT, ConstPreferences.LANG_ENGLISH);		
		
		// Default selected send language
		String defOutLang = store.getString(ConstPreferences.OUTPUT_LANGUAGE_DEFAULT);
		if (defOutLang == null || defOutLang.equals(""))
			store.setValue(ConstPreferences.OUTPUT_LANGUAGE_DEFAULT, ConstPreferences.LANG_ENGLISH);
				
		// Default translation engine to use
		String defEngine = store.getString(ConstPreferences.TRANSLATION_ENGINE_DEFAULT);
		if (defEngine == null || defEngine.equals("")) {
			// Both the engine default and the current engine are set from the service name the
			// Activator maps to SERVICE_NAME_DEFAULT.
			String engineName = Activator.getDefault().getServiceName(ConstPreferences.SERVICE_NAME_DEFAULT);
			store.setValue(ConstPreferences.TRANSLATION_ENGINE_DEFAULT, engineName);						
			store.setValue(ConstPreferences.TRANSLATION_ENGINE, engineName);
		}
		
		int defPlacement = store.getInt(ConstPreferences.TRANSLATION_PLACEMENT_DEFAULT);
		// getInt returns 0 for a missing key, so 0 cannot be kept as a real placement default. It
		// is replaced by 2 on every run.
		if (defPlacement == 0) {
			store.setValue(ConstPreferences.TRANSLATION_PLACEMENT_DEFAULT, ConstPreferences.TRANSLATION_PLACEMENT_APPEND_TRANSLATED_PRIMARY);			
			store.setValue(ConstPreferences.TRANSLATION_PLACEMENT, ConstPreferences.TRANSLATION_PLACEMENT_APPEND_TRANSLATED_PRIMARY);
		}
		
		// An existing enabled value is copied into the default and written back unchanged. Only
		// the first run, when the key is missing, turns the plug-in on.
		if (store.contains(ConstPreferences.PLUGIN_ENABLED)) {
			store.setValue(ConstPreferences.PLUGIN_ENABLED_DEFAULT, store.getBoolean(ConstPreferences.PLUGIN_ENABLED));
    		store.setValue(ConstPreferences.PLUGIN_ENABLED, store.getBoolean(ConstPreferences.PLUGIN_ENABLED));    		
		}
		else {
			store.setValue(ConstPreferences.PLUGIN_ENABLED_DEFAULT, true);			
    		store.setValue(ConstPreferences.PLUGIN_ENABLED, true);
		}
		
		// getBoolean returns false for a missing key. This and the next two blocks therefore force
		// their flags back to true whenever the default reads false.
		if (! store.getBoolean(ConstPreferences.OUTBOUND_ENABLED_DEFAULT)) {
			store.setValue(ConstPreferences.OUTBOUND_ENABLED_DEFAULT, true);					
			store.setValue(ConstPreferences.OUTBOUND_ENABLED, true);
		}
		
		if (! store.getBoolean(ConstPreferences.INBOUND_ENABLED_DEFAULT)) {
			store.setValue(ConstPreferences.INBOUND_ENABLED_DEFAULT, true);			
			store.setValue(ConstPreferences.INBOUND_ENABLED, true);
		}
		
		if (! store.getBoolean(ConstPreferences.PREVIEW_ENABLED_DEFAULT)) {
			store.setValue(ConstPreferences.PREVIEW_ENABLED_DEFAULT, true);
			store.setValue(ConstPreferences.PREVIEW_ENABLED, true);
		}
		
		String defDomain = store.getString(ConstPreferences.DEFAULT_DOMAIN);
		if (defDomain == null || defDomain.equals("")) {
			// The current domain is reset to "general" only together with the default, that is,
			// when domain.default is empty.
			store.setValue(ConstPreferences.DEFAULT_DOMAIN, Constants.DOMAIN_NAME_GENERAL);
			store.setValue(ConstPreferences.CURRENT_DOMAIN, Constants.DOMAIN_NAME_GENERAL);
		}
		
		String defService = store.getString(ConstPreferences.TRANSLATION_SERVICE_DEFAULT);
		if (defService == null || defService.equals("")) {
			store.setValue(ConstPreferences.TRANSLATION_SERVICE, ConstPreferences.SERVICE_NAME_DEFAULT);
			store.setValue(ConstPreferences.TRANSLATION_SERVICE_DEFAULT, ConstPreferences.SERVICE_NAME_DEFAULT);
		}
		
		String defWtsUrl = store.getString(ConstPreferences.WTS_URL_DEFAULT);
		if (defWtsUrl == null || defWtsUrl.equals("")) {
			store.setValue(ConstPreferences.WTS_URL, ConstPreferences.DEFAULT_WTS_URL);
			store.setValue(ConstPreferences.WTS_URL_DEFAULT, ConstPreferences.DEFAULT_WTS_URL);
		}
		
	}
}
