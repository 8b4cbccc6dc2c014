/*
 * Holds one source text and its translation, with a flag telling whether the translation was
 * edited through setModify rather than set directly.
 */
package com.ibm.rtts.sametime.plugin.util;

public class TCache {
	 
	public String text = null;
	public String trans = null;
	private boolean modified = false;

	public void set(String text, String trans) {
		System.err.println("update cache text="+text+" trans="+trans);
		this.text=text;
		this.trans=trans;
		// A fresh pair always counts as unmodified.
		modified=false;
	}

	public void setModify(String trans) {
		System.err.println("modify cache trans="+trans);
		this.trans=trans;
		modified=true;
	}
	
	public boolean modified() {
		return modified;
	}
}
