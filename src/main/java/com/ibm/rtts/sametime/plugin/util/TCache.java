package com.ibm.rtts.sametime.plugin.util;

public class TCache {
	 
	public String text = null;
	public String trans = null;
	private boolean modified = false;

	public void set(String te, String tr) {
		System.err.println("update cache text="+te+" trans="+tr);
		this.text=te;
		this.trans=tr;
		modified=false;
	}

	public void setModify(String tr) {
		System.err.println("modify cache trans="+tr);
		this.trans=tr;
		modified=true;
	}
	
	public boolean modified() {
		return modified;
	}
}
