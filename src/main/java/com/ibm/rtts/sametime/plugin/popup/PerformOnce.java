package com.ibm.rtts.sametime.plugin.popup;

import com.ibm.rtts.sametime.plugin.Activator;

/**
 * Enables or disables the plugin to match the stored enabled preference.
 */
public class PerformOnce implements Runnable {

	@Override
	public void run() {
		if (Activator.getDefault().getPreferenceStore().getBoolean("com.ibm.rtts.sametime.plugin.enabled")) {
			Activator.getDefault().enablePlugin();
		}
		else {
			Activator.getDefault().disablePlugin();
		}
	}
}
