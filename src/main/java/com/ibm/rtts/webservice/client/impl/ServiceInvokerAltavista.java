/*
 * Gets a translation by sending the text as a GET query to a fixed local web endpoint and pulling
 * the result out of the returned HTML with a regular expression. getTranslation builds the URL
 * from constructURLPrefix plus the encoded text, reads the page through translate, then takes the
 * first match. The endpoint, metadata, rating and correction methods either do nothing or return
 * null.
 */
package com.ibm.rtts.webservice.client.impl;

import com.ibm.rtts.webservice.client.ServiceInfo;
import com.ibm.rtts.webservice.client.ServiceInvoker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceInvokerAltavista implements ServiceInvoker {

  private static final long serialVersionUID = 0;
	
  /**
   * Group 1 captures the text between a div carrying that inline padding style and the next '<';
   * find takes only the first such div.
   */
  private static final Pattern gpattern = Pattern.compile("<div.style=padding:10px\\;>([^<]+)</div>");

   public ServiceInvokerAltavista() {
  }
   
   /**
    * from and to are appended without encoding and joined by '_', so en and fr give lp=en_fr; the
    * result ends with trtext= so the encoded text can be appended directly.
    */
   public String constructURLPrefix(String from, String to) {
  	return new StringBuffer("http://localhost:4455/tr?ie=UTF8&intl=1&tt=urltext&lp=").append(from).append("_").append(to).append("&btnTrTxt=Translate&trtext=").toString();
  }

   /**
    * Reads the whole UTF-8 response and joins the lines without separators. On an I/O failure it
    * returns null.
    */
   public String translate(URL u) {
  	StringBuffer sb = new StringBuffer();
  	// try-with-resources closes the reader, and with it the stream, whether reading finishes or
  	// fails.
  	try (BufferedReader bf = new BufferedReader(new InputStreamReader(u.openStream(), "UTF-8"))) {
  	  String s = null;
  	  while((s = bf.readLine()) != null) {
  	  	sb.append(s);
  	  }
  	} catch(IOException e) {
  		e.printStackTrace();
  		Logger.getLogger("ServiceInvokerAltavista").warning(new StringBuffer(" translate() - ").append(e.getMessage()).toString());
  		return null;
  	}
  	return sb.toString();
  }

  public String getTranslation(String sessionId, String fromLang, String toLang, String text, String domain) {
  	String s = null;
  	try {
  	  // The text is encoded in UTF-8, as the request's ie=UTF8 declares.
  	  URL u = new URL(new StringBuffer(constructURLPrefix(fromLang, toLang)).append(URLEncoder.encode(text, "UTF-8")).toString());
  	  s = translate(u);
  	  if(s == null)
  	  	return null;
  	  Matcher m = gpattern.matcher(s);
  	  // If the pattern is not found, the whole response page is returned. A malformed URL or a
  	  // failed request yields null.
  	  if(m.find())
  	  	s = m.group(1);
  	} 
  	catch(IOException e) {
  		e.printStackTrace();
  		Logger.getLogger("ServiceInvokerAltavista").warning(e.getMessage());
  	}
  	return s;
  }

  /**
   * The endpoint is fixed in constructURLPrefix, so this call has no effect.
   */
  public void setEndpoint(String endpoint) {
  }

  public ServiceInfo getServiceInformation(Map providerPreference) {
    return null;
  }

  public void rateExperience(String sessionId, String flang, String toLang,
      String domain, String rating) {
  }

  public void rateTranslation(String sessionId, String flang, String toLang,
      String domain, String input, String hyp, String rating) {
  }

  public void submitCorrection(String sessionId, String flang, String toLang,
      String domain, String input, String hyp, String correction) {
  }
}
