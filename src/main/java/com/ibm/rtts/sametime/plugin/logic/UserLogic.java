/*
 * Stores per-user language settings from the Activator's shared user map in a users.lst file under
 * the plugin state location, reloads them, and finds or creates entries. saveList writes one line
 * per user with four fields: id, name, identify mode and fixed language. encode escapes commas in
 * the text fields so they cannot split a line, and decode reverses this on load. loadList clears
 * the map before rebuilding it, so only users read from the file remain.
 */
package com.ibm.rtts.sametime.plugin.logic;

import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.data.LangUser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

public class UserLogic {

	private static File mListFile = null;
	
	/**
	 * Builds the path on the first call and caches it in a static field, so every later call
	 * returns the same File.
	 */
	private static File getListFile() {
		if (mListFile == null) {
			mListFile = new File ( Activator.getDefault().getStateLocation() 
					+ File.separator + "users.lst");

		}
		return mListFile;
	}
	public static void saveList() {
		try {
			File f = getListFile();
			// FileWriter cannot create missing directories, so the state folder is created before
			// opening the file.
			if ( !  f.getParentFile().exists() ) {
				f.getParentFile().mkdirs();
			}
			BufferedWriter wtr = new BufferedWriter(new FileWriter(f));
			Iterator i = Activator.getDefault().getUserInfo().values().iterator();				
			while ( i.hasNext() ) {
				LangUser lu = (LangUser)i.next();
				StringBuffer line = new StringBuffer();
				line.append(encode(lu.getUserId()));
				line.append(",");
				line.append(encode(lu.getUserName()));
				line.append(",");
				line.append(String.valueOf(lu.getIdentifyMode()));
				line.append(",");
				line.append(encode(lu.getFixedLang()));
				wtr.write(line.toString());
				wtr.newLine();
			}
			wtr.close();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.getLogger("UserLogic").warning(e.getMessage());
		}
	}
	
	
	public static void loadList() {
		HashMap list = Activator.getDefault().getUserInfo();
		list.clear();
		try {
			File f = getListFile();
			if ( !  f.exists() ) {
				return;
			}		
			BufferedReader rdr = new BufferedReader ( new FileReader(f) );
			while ( true ) {
				String inbuf = rdr.readLine();
				if ( inbuf == null ) {
					break;
				}		
				// The limit of -1 keeps trailing empty fields: "u1,Ann,1," splits into four fields
				// with an empty fixed language, where the default split would give three and the
				// line would be skipped.
				String[] st = inbuf.split(",", -1);
				// Commas escaped as %2C do not split a field, so a well-formed line gives exactly
				// four fields, empty ones included.
				if ( st.length != 4 ) {
					continue;
				}
				LangUser lu = new LangUser();
				lu.setUserId(decode(st[0]));
				lu.setUserName(decode(st[1]));
				// A mode field that is not an integer throws NumberFormatException, which the
				// IOException handler below does not catch.
				lu.setIdentifyMode(Integer.parseInt(st[2]));
				lu.setFixedLang(decode(st[3]));
				// Users set to never identify are dropped on load, so they leave the map and are
				// missing from the next save.
				if ( lu.getIdentifyMode() == LangUser.IDENTIFY_NEVER ) {
					continue;
				}
				list.put(lu.getUserId(),lu);
			}
			rdr.close();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.getLogger("UserLogic").warning(e.getMessage());
		}
	}


	/**
	 * Looks up by id alone, so the name argument is used only when a new entry is created; that
	 * entry starts in discover mode with an empty fixed language and is added to the shared map.
	 */
	public static LangUser getUser(String id, String name) {
		LangUser ret = (LangUser)Activator.getDefault().getUserInfo().get(id);
		if ( ret == null ) {
			ret = new LangUser();
			ret.setUserId(id);
			ret.setUserName(name);
			Activator.getDefault().getUserInfo().put(ret.getUserId(),ret);
		}
		return ret;
	}
	/**
	 * Escapes commas as %2C so the value fits in a comma separated line.
	 */
	public static String encode(String str) {
		// Each pass replaces the first remaining comma: "a,b,c" becomes "a%2Cb,c" and then
		// "a%2Cb%2Cc". The loop ends because the inserted "%2C" contains no comma.
		while (      true ) {
			int o = str.indexOf(",");
			if ( o < 0 ) {
				break;
			} 
			str = new StringBuffer(str.substring(0,o)).append("%2C").append(str.substring(o+1)).toString();				
		}
		return str;
	}
	/**
	 * Reverses encode one occurrence at a time, so "a%2Cb%2Cc" becomes "a,b,c" after two passes.
	 */
	public static String decode(String str) {
		while (      true ) {
			int o = str.indexOf("%2C");
			if ( o < 0 ) {
				break;
			} 
			str = new StringBuffer(str.substring(0,o)).append(",").append(str.substring(o+3)).toString();				
		}
		return str;
	}
}
