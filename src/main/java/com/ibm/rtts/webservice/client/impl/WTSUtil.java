/*
 * Converts language and charset identifiers between the WTS forms and canonical forms, and builds
 * WTS option lines. Language conversion scans one two-column table in either direction, ignoring
 * case, and passes unlisted ids through unchanged. makeOptionLine first calls findPath to locate a
 * directory for the pair, then appends format and charset options derived from the content type
 * and charset.
 */
package com.ibm.rtts.webservice.client.impl;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.StringTokenizer;

public class WTSUtil {
    // conversion table between wts lang ids and canonical ids, in cases where
    // they differ; ids not listed here are passed through unchanged
    // wts and canonical ids
    private static final String[][] mCodeConv = {
            {"bp", "pt_BR"},
            {"cn", "zh"},
            {"jp", "ja"},
            {"tw", "zh_TW"},
            {"kr", "ko"},
    };

    /**
     * Returns column two for the first case-insensitive match in column one, so "JP" gives "ja"
     * and "en" comes back as is; a null argument throws NullPointerException.
     */
    public static String convWTStoCanonical(String wtsLang) {
        String ret = wtsLang;
        for (int i = 0; i < mCodeConv.length; i++) {
            if (wtsLang.equalsIgnoreCase(mCodeConv[i][0])) {
                ret = mCodeConv[i][1];
                break;
            }
        }
        return ret;
    }

    /**
     * Reverse lookup on column two, so "zh_TW" gives "tw"; unlisted ids are returned unchanged.
     */
    public static String convCanonicaltoWTS(String canonicalLang) {
        String ret = canonicalLang;
        for (int i = 0; i < mCodeConv.length; i++) {
            if (canonicalLang.equalsIgnoreCase(mCodeConv[i][1])) {
                ret = mCodeConv[i][0];
                break;
            }
        }
        return ret;
    }

    // given any WTS langauge pair, return the first existing directory for it, or "."
    public static String findPath(String wtsLangPair) {
        File f = new File(".");
        // Prints the working directory because the first candidate path is relative to it.
        System.err.println("findPath, .=" + f.getAbsolutePath());
        // Candidates are tried in order, relative path first, and the first one that is an
        // existing directory wins.
        String ret = "plugins/com.ibm.wctdemo.trans.core.wts."+wtsLangPair+"_1.0.0/lib/"+wtsLangPair;
        f = new File(ret);
        if (f.isDirectory() ){
            return ret;
        }
        ret = "c:/Program Files/IBM/WTS/"+wtsLangPair;
        f = new File(ret);
        if (f.isDirectory()) {
            return ret;
        }
        ret = "c:/Program Files/IBMWTS/"+wtsLangPair;
        f = new File(ret);
        if (f.isDirectory()) {
            return ret;
        }
        return ".";
    }

    /**
     * Each option ends with a space; for example ("enfr", "text/html", "UTF-8") with no directory
     * found gives "*path=. *format=html *charset=UNICODE ". An unknown or null content type adds
     * no format, and a null or empty charset adds no charset option.
     */
    public static String makeOptionLine(String wtsLangPair, String contentType, String contentCharset) {
        StringBuffer optionLine = new StringBuffer();
        // path
        optionLine.append("*path="+findPath(wtsLangPair)+" "); 
        // content type
        if (contentType != null) {
            if (contentType.equals("text/plain") ) {
                optionLine.append("*format=text ");
            }
            else if (contentType.equals("text/html")) {
                optionLine.append("*format=html ");
            }
            else if (contentType.equals("text/x-otext")) {
                optionLine.append("*format=otext ");
            }
        }
        // charset
        if (contentCharset != null) {
            if (contentCharset.equalsIgnoreCase("UTF-8")) {
                optionLine.append("*charset=UNICODE ");
            }
            else if (contentCharset.equalsIgnoreCase("iso-8859-1")) {
                optionLine.append("*charset=ISO-8859-1 ");
            }
            else if (contentCharset.length() > 0) {
                optionLine.append("*charset="+contentCharset+" ");
            }                
        }            
        System.err.println("OptionLine="+optionLine);
        return optionLine.toString();
    }

    /**
     * Splits on '*', ',' and space and keeps the text after '='. For example, "*charset=UNICODE,
     * ISO-8859-1" yields {"UTF-8", "ISO-8859-1"}; the set drops duplicates.
     */
    public static Collection convWTSCharsetToCanonical(String charsets) {
        HashSet ret = new HashSet();
        if (charsets == null) {
            // return defaults
            charsets = "ISO-8859-1, UNICODE";
        }
        StringTokenizer st = new StringTokenizer(charsets, "*, ");
        while (st.hasMoreTokens()) {
            String charset = st.nextToken();
            int o = charset.indexOf("=");
            if (o >= 0 ){
                charset = charset.substring(o+1);
            }
            if (charset.equals("UNICODE")) {
                charset="UTF-8";
            }
            else if (charset.equals("ISO-885")) {
                charset="ISO-8859-1";
            }
            ret.add(charset);
        }
        return ret;
    }
}
