/*
 * Sends translation requests to a web service through RTTextTranslationServiceLocator, and posts
 * ratings and corrections as HTTP GET requests. The constructor reads the default translation,
 * rating and correction URLs from a resource bundle. Service metadata is fetched once, either by
 * an explicit getServiceInformation call or on the first translation, and is then cached.
 * getTranslation uses that metadata to choose the engine for the domain and language pair.
 * Failures during translation, rating and correction are logged and lead to a null result or a
 * plain return.
 */
package com.ibm.rtts.webservice.client.impl;

import com.ibm.rtts.webservice.GetErrorDetail;
import com.ibm.rtts.webservice.RTTextTranslationServiceLocator;
import com.ibm.rtts.webservice.TranslationInput;
import com.ibm.rtts.webservice.TranslationOutput;
import com.ibm.rtts.webservice.client.LangPair;
import com.ibm.rtts.webservice.client.ServiceInfo;
import com.ibm.rtts.webservice.client.ServiceInvoker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.rpc.ServiceException;

public class ServiceInvokerRTTS implements ServiceInvoker {

	private RTTextTranslationServiceLocator locator = new RTTextTranslationServiceLocator();

	private static final String BUNDLE_NAME = "com.ibm.rtts.sametime.resources.RTTS"; 
	/**
	 * Loaded when the class initializes; the constructor's getString calls throw
	 * MissingResourceException if a key is absent, so the bundle must define all three.
	 */
	private static ResourceBundle mBundle = ResourceBundle.getBundle(BUNDLE_NAME);
	
	/**
	 * volatile because getTranslation reads it without holding the lock that getServiceInformation
	 * takes when writing it.
	 */
	private volatile ServiceInfo serviceMetaData = null;
	/**
	 * Remembers the preference map from the first getServiceInformation call; it stays null if
	 * getTranslation fetches metadata first.
	 */
	private Map providerPref = null;

	private String _rateURL = null;
	private String _correctionURL = null;
	
	private Logger _log = Logger.getLogger("ServiceInvokerRTTS");

	public ServiceInvokerRTTS() {
		
		String url = mBundle.getString("DEFAULT_RTTS_URL");
		_rateURL = mBundle.getString("DEFAULT_RTTS_RATING_URL");
		_correctionURL = mBundle.getString("DEFAULT_RTTS_CORRECTION_URL");
		
		// An empty or null default URL leaves the locator's own endpoint address in place.
		if(url != null && !url.equals("")) {
		  locator.setRTTextTranslationEndpointAddress(url);			
		}

	}

	public String getTranslation(String sessionId, String fromLang, String toLang, String text, String domain
	) {
	  
		TranslationInput input = new TranslationInput();

		//auto fetch serviceMetaData
		if(serviceMetaData == null) {
			// With no earlier getServiceInformation call, providerPref is still null, so the
			// metadata is built without preferences. If the fetch fails, the next translation
			// tries again.
			try {
				serviceMetaData = getServiceInformation(providerPref);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.getLogger("ServiceInvokerRTTS").warning(e.getMessage());
			}
		}
		if(serviceMetaData == null) return null;

		//get engineName
		String engineName = serviceMetaData.getProvider(domain, new LangPair(fromLang, toLang));  
		input.setEngineName(engineName);
		input.setSourceLanguageName(fromLang);
		input.setTargetLanguageName(toLang);
		input.setSourceText(text);
		// Back translation is always off, so only the translated text of the output is used.
		input.setBackTranslation(false);
		input.setSessionID(sessionId);

		TranslationOutput output = null;
		try {
			output = locator.getRTTextTranslation().textTranslation(
					input);
		} catch (GetErrorDetail e) {
  			e.printStackTrace();
  			Logger.getLogger("ServiceInvokerRTTS").warning(e.getMessage());
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.getLogger("ServiceInvokerRTTS").warning(e.getMessage());
		} catch (ServiceException e) {
			e.printStackTrace();
			Logger.getLogger("ServiceInvokerRTTS").warning(e.getMessage());
		}
		
		// output stays null if any of the three caught exceptions occurred.
		if(output == null) return null;
		return output.getTranslatedText();
	}

	public void setEndpoint(String endpoint) {
		// Changes only where later requests go; metadata already cached from the previous endpoint
		// is kept.
		locator.setRTTextTranslationEndpointAddress(endpoint);
	}

	public synchronized ServiceInfo getServiceInformation(Map providerPreference) throws Exception {
		// Only the first successful call stores metadata. Later calls, concurrent ones included,
		// return the cached object and ignore their providerPreference.
		if(serviceMetaData == null) {

			providerPref = providerPreference;			
			serviceMetaData = new ServiceInfoImpl(locator.getRTTextTranslation().listServiceTypes(), providerPreference);
		}
	  return serviceMetaData;
	}
	
	public void rateExperience(String sessionId, String flang, String toLang, String domain, String rating) {
	  if (_rateURL == null || "".equals(_rateURL)) return;
	  
	  // These values are appended as given, without URL encoding. Example: session s1, en, fr,
	  // general, rating 4 appends ?action=rate_exp&user=s1&f=en&t=fr&d=general&score=4 to the
	  // rating URL.
	  String submitStr = new StringBuffer(_rateURL).append("?action=rate_exp&user=").append(sessionId)
	                                                              .append("&f=").append(flang)
	                                                              .append("&t=").append(toLang)
	                                                              .append("&d=").append(domain)
	                                                              .append("&score=").append(rating)
	                                                              .toString();
	  
   submitURL(submitStr);
	  
	}

  public void rateTranslation(String sessionId, String flang, String toLang, String domain, String input, String hyp, String rating) {
    if (_rateURL == null || "".equals(_rateURL)) return;
    
    try {
      // Only hyp and input are encoded; String.valueOf turns a null hyp or input into the text
      // "null" before encoding.
      String submitStr = new StringBuffer(_rateURL).append("?action=rate_trans&user=").append(sessionId)
                                                                  .append("&f=").append(flang)
                                                                  .append("&t=").append(toLang)
                                                                  .append("&d=").append(domain)
                                                                  .append("&score=").append(rating)
                                                                  .append("&hyp=").append(URLEncoder.encode(String.valueOf(hyp),"UTF-8"))
                                                                  .append("&input=").append(URLEncoder.encode(String.valueOf(input),"UTF-8"))
                                                                  .toString();
      
      submitURL(submitStr);
    } catch (UnsupportedEncodingException e) {
      _log.log(Level.WARNING,"Error encoding URL",e);
    }
  }
  
  public void submitCorrection(String sessionId, String flang, String toLang, String domain, String input, String hyp, String correction) {
    if (_correctionURL == null || "".equals(_correctionURL)) return;
    
    try {
      // input, hyp and correction must be non-null, since they go straight to URLEncoder.encode;
      // the other values are appended without encoding.
      String us = new StringBuffer(_correctionURL).append("?a=correct&user=").append(sessionId)
                                                                   .append("&f=").append(flang)
                                                                   .append("&t=").append(toLang)
                                                                   .append("&d=").append(domain)
                                                                   .append("&input=").append(URLEncoder.encode(input,"UTF-8"))
                                                                   .append("&hyp=").append(URLEncoder.encode(hyp,"UTF-8"))
                                                                   .append("&ref=").append(URLEncoder.encode(correction,"UTF-8"))
                                                                   .toString();
      
     submitURL(us);
    } catch (UnsupportedEncodingException e) {
      _log.log(Level.WARNING,"Error encoding URL",e);
    }
  }
  
  /**
   * Sends a GET by calling getContent and discards the response. A malformed URL or an I/O error
   * is logged together with the full URL and not rethrown, so callers never see the outcome.
   */
  private void submitURL(String us) {
    try {
      URL u = new URL(us);
      u.getContent();
    } catch (MalformedURLException e) {
      _log.log(Level.WARNING,new StringBuffer("Error submitting URL: ").append(us).toString(),e);
    } catch (IOException e) {
      _log.log(Level.WARNING,new StringBuffer("Error submitting URL: ").append(us).toString(),e);
    }
  }
}
