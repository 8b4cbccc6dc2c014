/*
 * Holds three global language switches as plain mutable booleans: identifying languages, always
 * using accumulated discovery, and marking up languages on display. Each stays false until its
 * setter is called, and the class itself sets no link or order between them.
 */
package com.ibm.rtts.sametime.plugin.data;

public class LangGlobal { 
			
	private boolean mIdentifyLanguages;
	private boolean mAlwaysUseAccumulatedDiscovery;
	private boolean mMarkupLanguagesOnDisplay;

	/**
	 * @return the alwaysUseAccumulatedDiscovery
	 */
	public boolean isAlwaysUseAccumulatedDiscovery() {
		return mAlwaysUseAccumulatedDiscovery;
	}
	/**
	 * @param alwaysUseAccumulatedDiscovery the alwaysUseAccumulatedDiscovery to set
	 */
	public void setAlwaysUseAccumulatedDiscovery(
			boolean alwaysUseAccumulatedDiscovery) {
		mAlwaysUseAccumulatedDiscovery = alwaysUseAccumulatedDiscovery;
	}

	
	/**
	 * All three flags keep the Java default of false, so a fresh instance has every switch off.
	 */
	public LangGlobal() {		
	}
	
	/**
	 * @return the identifyLanguages
	 */
	public boolean isIdentifyLanguages() {
		return mIdentifyLanguages;
	}

	/**
	 * @param identifyLanguages the identifyLanguages to set
	 */
	public void setIdentifyLanguages(boolean identifyLanguages) {
		mIdentifyLanguages = identifyLanguages;
	}

	
	public boolean isMarkupLanguagesOnDisplay() {
		return mMarkupLanguagesOnDisplay;
	}
	
	
	public void setMarkupLanguagesOnDisplay(boolean markupLanguagesOnDisplay) {
		mMarkupLanguagesOnDisplay = markupLanguagesOnDisplay;
	}

}
