package com.ibm.rtts.webservice.client.impl;

import com.ibm.lt.LTengine;
import com.ibm.lt.LTserver;
import com.ibm.rtts.webservice.ServiceTypeBean;
import com.ibm.rtts.webservice.client.Constants;
import com.ibm.rtts.webservice.client.ServiceInfo;
import com.ibm.rtts.webservice.client.ServiceInvoker;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * Accesses the remote WTS / EA server through the LT engine interface.
 * 
 */
public class ServiceInvokerWTS implements ServiceInvoker {
    
    /**
     * Built once by getServiceInformation and reused until setEndpoint clears it.
     */
    private ServiceInfo serviceMetaData = null;
    private Map providerPref = null;
    
	/** Server to query for services and translations */
    private String endpoint = null;
    
    private static final String DEFAULT_DOMAIN = Constants.DOMAIN_NAME_GENERAL;


    //use a hash to do lookups by language pairs (canonical form)
    private Map langToEngine = new Hashtable();
    
    /** inner class to hold an LT engine and its handle for a specifc LP */
    class Tuple {
    	public Tuple(LTengine engine, Object handle) {
    		this.engine = engine;
    		this.handle = handle;
    	}
    	
    	public LTengine engine;
    	public Object handle;
    }
    
    /**
     * 
     * @param host server to use as endpoint
     */
    public ServiceInvokerWTS(String host) {
        endpoint = host;
    }
    
    public ServiceInvokerWTS() {
    }

    /**
     * Gather service information
     * 
     * providerPreference is passed on to the resulting service information.
     */
    public ServiceInfo getServiceInformation(Map providerPreference) throws Exception {
        // Stored on every call, but once the info is cached it keeps the preference from the call
        // that built it.
        providerPref = providerPreference;

        if (serviceMetaData == null) {
        	if (endpoint == null || "".equals(endpoint)) {
        		Logger.getLogger("ServiceInvokerWTS").warning("missing endpoint, can't continue");
        		return null;
        	}
        	
        	// Drop the engines of any earlier endpoint so lookups only see pairs this server
        	// lists.
        	langToEngine.clear();
	        ArrayList al = new ArrayList();
	        try {
	            //query the server for the services available there
	        	String services = LTserver.Information(endpoint, "services");
	            StringTokenizer st = new StringTokenizer(services," ");
	
	            while (st.hasMoreTokens()) {
            		String wtsPair = st.nextToken();
            		
            		//special case: the server can list resources not associated with language pairs; skip them
            		if (wtsPair.equals("none")) {
            			continue;
            		}
            		
	            	// Each token must have at least four characters: two for the source WTS id,
	            	// then two for the target, e.g. "encn" gives "en" and "zh". A shorter token
	            	// throws and ends up in the catch below.
	            	String sourceLang = WTSUtil.convWTStoCanonical(wtsPair.substring(0, 2));
		            String targetLang = WTSUtil.convWTStoCanonical(wtsPair.substring(2, 4));
		            
		            // The key keeps only the first two characters of each canonical id. So "tw"
		            // ("zh_TW") and "cn" ("zh") both key "enzh", and a later token replaces the
		            // earlier engine.
		            String canonPair = new StringBuffer().append(sourceLang.substring(0,2)).append(targetLang.substring(0,2)).toString();
		            
		            ServiceTypeBean stb = new ServiceTypeBean(sourceLang, targetLang, "", DEFAULT_DOMAIN);
		            LTengine lte = LTengine.GetService(endpoint, wtsPair);
		            
		            // No handle is kept; getTranslation opens its own translation handle on each
		            // call.
		            langToEngine.put(canonPair, new Tuple(lte, null));
	            	al.add(stb);
	            }
	            
	        } catch (Throwable t) {
	            // Any failure, parse errors included, is rethrown. serviceMetaData stays null, so
	            // the next call queries the server again.
	            Logger.getLogger("ServiceInvokerWTS").warning(t.getMessage());
	            throw new Exception(t);
	        }
        	
            serviceMetaData = new ServiceInfoImpl((ServiceTypeBean[])al.toArray(new ServiceTypeBean[al.size()]), providerPref);
        }
        return serviceMetaData;
    }

    /**
     * Return translation, given input
     * 
     * sessionid - not used
     * flang     - canonical language code
	 * tlang     - canonical language code
	 * input     - input text
	 * domain    - domain code, not used
    */
    
    public String getTranslation(String sessionid, String flang,
            String tlang, String input, String domain) {
    	String out = "";
        // Null or empty input returns "" without looking up an engine.
        if (input == null || "".equals(input)) {
        	return out;
        }

    	//follow the chain of getServiceInformation parsing to generate canonical LP
        String canonPair = new StringBuffer().append(flang.substring(0,2)).append(tlang.substring(0,2)).toString();
        // Before getServiceInformation has filled the map, every lookup misses and "" is returned.
        Tuple t = (Tuple) langToEngine.get(canonPair);
        if (t != null && t.engine != null) {
        	try {
        		// A RemoteException is logged, and the caller then gets "". The translation
        		// handle is ended either way.
        		Object handle = t.engine.jltBeginTranslation("*format=text");
		        try {
		            out = t.engine.jltTranslate(handle, input);
		        } finally {
		            t.engine.jltEndTranslation(handle);
		        }
	        } catch(RemoteException e) {
	        	Logger.getLogger("ServiceInvokerWTS").warning(e.getMessage());
	        	e.printStackTrace();
	        }
        }
        return out.trim();
    }
    
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        // Forces the next getServiceInformation call to query the new endpoint.
        serviceMetaData = null;
    }

    
    public void rateExperience(String sessionid, String flang, String tlang, String domain, String rating)
    { }

    public void rateTranslation(String sessionid, String flang, String tlang, String domain, String input, String hyp, String rating)
    { }

    public void submitCorrection(String sessionid, String flang, String tlang, String domain, String input, String hyp, String correction)
    { }

    /**
     * Pairs that the server does not list print an empty result.
     */
    public static void main(String [] args) throws Throwable {
        ServiceInvokerWTS si = new ServiceInvokerWTS();
        si.setEndpoint("mt-server.example");

        si.getServiceInformation(null);
        System.out.println("si: " + si.getTranslation("", "en", "pt", "Hello World!", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "pt", "en", "Oi mundo", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "en", "es", "Hello World!", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "es", "en", "hola mundo", DEFAULT_DOMAIN));
        
        System.out.println("si: " + si.getTranslation("", "en", "ko", "Hello World!", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "en", "ja", "Hello World!", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "en", "zh", "Hello World!", DEFAULT_DOMAIN));

        System.out.println("si: " + si.getTranslation("", "en", "de", "Hello World!", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "de", "en", "Hallowelt!", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "en", "fr", "Hello World!", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "fr", "en", "salut monde", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "en", "it", "Hello World!", DEFAULT_DOMAIN));
        System.out.println("si: " + si.getTranslation("", "it", "en", "ciao mondo", DEFAULT_DOMAIN));       
    }
    
}
