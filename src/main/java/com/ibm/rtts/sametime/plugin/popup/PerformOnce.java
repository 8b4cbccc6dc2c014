/*
 * Runs once to match the plugin's state to the PLUGIN_ENABLED preference, calling enablePlugin
 * when it is true and disablePlugin otherwise.
 */
package com.ibm.rtts.sametime.plugin.popup;

import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;

public class PerformOnce implements Runnable {

	@Override
	public void run() {
		if (Activator.getDefault().getPreferenceStore().getBoolean(ConstPreferences.PLUGIN_ENABLED)) {
			Activator.getDefault().enablePlugin();
		}
		else {
			Activator.getDefault().disablePlugin();
		}
	}
}
