package com.ibm.rtts.sametime.plugin.prefs;

import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;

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
		store.setDefault("com.ibm.rtts.sametime.plugin.disp.lang", true);
		store.setDefault("com.ibm.rtts.sametime.plugin.disp.trans", true);
				
		// Default selected receive language
		String defReadLang = store.getString("com.ibm.rtts.sametime.plugin.lang.read.default");
		// IPreferenceStore.getString returns "" for a missing key, so the empty check is what
		// detects a first run.
		if (defReadLang == null || defReadLang.equals(""))
			store.setValue("com.ibm.rtts.sametime.plugin.lang.read.default", "en");		
		
		// Default selected send language
		String defOutLang = store.getString("com.ibm.rtts.sametime.plugin.lang.output.default");
		if (defOutLang == null || defOutLang.equals(""))
			store.setValue("com.ibm.rtts.sametime.plugin.lang.output.default", "en");
				
		// Default translation engine to use
		String defEngine = store.getString("com.ibm.rtts.sametime.plugin.engine.default");
		if (defEngine == null || defEngine.equals("")) {
			// Both the engine default and the current engine are set from the service name the
			// Activator maps to SERVICE_NAME_DEFAULT.
			String s = Activator.getDefault().getServiceName(ConstPreferences.SERVICE_NAME_DEFAULT);
			store.setValue("com.ibm.rtts.sametime.plugin.engine.default", s);						
			store.setValue("com.ibm.rtts.sametime.plugin.engine", s);
		}
		
		int defPlacement = store.getInt("com.ibm.rtts.sametime.plugin.disp.placement.default");
		// getInt returns 0 for a missing key, so 0 cannot be kept as a real placement default. It
		// is replaced by 2 on every run.
		if (defPlacement == 0) {
			store.setValue("com.ibm.rtts.sametime.plugin.disp.placement.default", 2);			
			store.setValue("com.ibm.rtts.sametime.plugin.disp.placement", 2);
		}
		
		// An existing enabled value is copied into the default and written back unchanged. Only
		// the first run, when the key is missing, turns the plug-in on.
		if (store.contains("com.ibm.rtts.sametime.plugin.enabled")) {
			store.setValue("com.ibm.rtts.sametime.plugin.enabled.default", store.getBoolean("com.ibm.rtts.sametime.plugin.enabled"));
    		store.setValue("com.ibm.rtts.sametime.plugin.enabled", store.getBoolean("com.ibm.rtts.sametime.plugin.enabled"));    		
		}
		else {
			store.setValue("com.ibm.rtts.sametime.plugin.enabled.default", true);			
    		store.setValue("com.ibm.rtts.sametime.plugin.enabled", true);
		}
		
		// getBoolean returns false for a missing key. This and the next two blocks therefore force
		// their flags back to true whenever the default reads false.
		if (! store.getBoolean("com.ibm.rtts.sametime.plugin.outbound.enabled.default")) {
			store.setValue("com.ibm.rtts.sametime.plugin.outbound.enabled.default", true);					
			store.setValue("com.ibm.rtts.sametime.plugin.outbound.enabled", true);
		}
		
		if (! store.getBoolean("com.ibm.rtts.sametime.plugin.inbound.enabled.default")) {
			store.setValue("com.ibm.rtts.sametime.plugin.inbound.enabled.default", true);			
			store.setValue("com.ibm.rtts.sametime.plugin.inbound.enabled", true);
		}
		
		if (! store.getBoolean("com.ibm.rtts.sametime.plugin.preview.enabled.default")) {
			store.setValue("com.ibm.rtts.sametime.plugin.preview.enabled.default", true);
			store.setValue("com.ibm.rtts.sametime.plugin.preview.enabled", true);
		}
		
		String defDomain = store.getString("domain.default");
		if (defDomain == null || defDomain.equals("")) {
			// The current domain is reset to "general" only together with the default, that is,
			// when domain.default is empty.
			store.setValue("domain.default", "general");
			store.setValue("domain.current", "general");
		}
		
		String defService = store.getString("com.ibm.rtts.sametime.plugin.translation.service.default");
		if (defService == null || defService.equals("")) {
			store.setValue("com.ibm.rtts.sametime.plugin.translation.service", ConstPreferences.SERVICE_NAME_DEFAULT);
			store.setValue("com.ibm.rtts.sametime.plugin.translation.service.default", ConstPreferences.SERVICE_NAME_DEFAULT);
		}
		
		String defWtsUrl = store.getString("com.ibm.rtts.sametime.plugin.wts.url.default");
		if (defWtsUrl == null || defWtsUrl.equals("")) {
			store.setValue("com.ibm.rtts.sametime.plugin.wts.url", ConstPreferences.DEFAULT_WTS_URL);
			store.setValue("com.ibm.rtts.sametime.plugin.wts.url.default", ConstPreferences.DEFAULT_WTS_URL);
		}
		
	}
}
