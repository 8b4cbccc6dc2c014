package com.ibm.rtts.sametime.plugin.data;

/**
 * Per-user language identification settings. UserLogic keys these by user id.
 */
public class LangUser {

	/**
	 * Values for mIdentifyMode. A new user starts in IDENTIFY_DISCOVER, and setIdentifyMode does
	 * not check its argument against these values.
	 */
	public static final int  IDENTIFY_DISCOVER = 0;
	public static final int  IDENTIFY_FIXED    = 1;
	public static final int  IDENTIFY_NEVER    = 2;
	
	/**
	 * String fields start empty rather than null, but the setters accept null.
	 */
	private String mUserId = "";
	private String mUserName = "";
	private int mIdentifyMode = IDENTIFY_DISCOVER;
	private String mFixedLang = "";
	private boolean mAccumulatedDiscovery = false;
	/**
	 * @return the accumulatedDiscovery
	 */
	public boolean isAccumulatedDiscovery() {
		return mAccumulatedDiscovery;
	}
	/**
	 * @param accumulatedDiscovery the accumulatedDiscovery to set
	 */
	public void setAccumulatedDiscovery(boolean accumulatedDiscovery) {
		mAccumulatedDiscovery = accumulatedDiscovery;
	}
	/**
	 * @return the fixedLang
	 */
	public String getFixedLang() {
		return mFixedLang;
	}

	
	/**
	 * @param fixedLang the fixedLang to set
	 */
	public void setFixedLang(String fixedLang) {
		mFixedLang = fixedLang;
	}

	
	/**
	 * @return the identifyMode
	 */
	public int getIdentifyMode() {
		return mIdentifyMode;
	}
	
	/**
	 * @param identifyMode the identifyMode to set
	 */
	public void setIdentifyMode(int identifyMode) {
		mIdentifyMode = identifyMode;
	}
	
	public LangUser() {
		
	}
	/**
	 * @return the user id
	 */
	public String getUserId() {
		return mUserId;
	}

	/**
	 * @param userId the user id to set
	 */
	public void setUserId(String userId) {
		mUserId = userId;
	}




	/**
	 * @return the userName
	 */
	public String getUserName() {
		return mUserName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		mUserName = userName;
	}



	
}
