/*
 * Holds the single plugin instance and the state that the chat translation features read: the
 * chosen translation service invoker and its service information, domains, target languages,
 * per-conversation user languages and cached images. start loads a user list through UserLogic,
 * and stop saves it. enablePlugin picks the service named in preferences, passes it to
 * setCurrentService to fetch its service information, then activates each registered action.
 * disablePlugin clears the enabled preference and deactivates those actions. The language queries
 * filter the language pairs of the current service information by domain and by source or target
 * language, and return empty sets until a service has been set.
 */
package com.ibm.rtts.sametime.plugin;

import com.ibm.rtts.sametime.plugin.logic.UserLogic;
import com.ibm.rtts.sametime.plugin.popup.OpenTranslationActionDelegate;
import com.ibm.rtts.webservice.client.Constants;
import com.ibm.rtts.webservice.client.LangPair;
import com.ibm.rtts.webservice.client.ServiceInfo;
import com.ibm.rtts.webservice.client.ServiceInvoker;
import com.ibm.rtts.webservice.client.ServiceInvokerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class Activator extends AbstractUIPlugin 
{   
	
	// The shared instance.
	private static Activator plugin;
		
	/**
	 * Starts empty and is only ever replaced as a whole by setUserInfo.
	 */
	private HashMap mUserInfo;
	
	// Store local conv.id -> panels that have registered a TranslationPanel.ProgressListener
	// for progress events  
	private Map activePanels;
	
	// The list of target languages.
	private SortedSet mLanguageOptions;
	
	// The available translation services.
	private SortedSet mServices;
	
	/**
	 * Domain names from the current service information. setCurrentService replaces it with a
	 * fixed-size list from Arrays.asList, so adding to the returned list afterwards throws
	 * UnsupportedOperationException.
	 */
	private List mDomains;
	
	/**
	 * Set by setCurrentService. It is null before that and null again after stop.
	 */
	private ServiceInvoker currentService;
	
	/**
	 * Fetched in setCurrentService. While it is null, every language query method returns an empty
	 * set.
	 */
	private ServiceInfo serviceInfo;
	
	// convId+userId : user's language mapping
	private Map mUserLangMapping;
	
	/**
	 * One value shared by all conversations, because setLocalUniqueId does not use its convId
	 * argument.
	 */
	private String mLocalUniqueId;
	
	/**
	 * Actions switched on by enablePlugin and off by disablePlugin. Each element is cast to
	 * OpenTranslationActionDelegate, so an element of another type throws ClassCastException
	 * there.
	 */
	private List enableEventSubscribes;
	
	/**
	 * Last input text map<key: convId, value: lastInputText>
	 */
	private Map lastInputTextMap;
	
	private Map chatHandlerMap;

	/**
	 * Maps a file name to that file's bytes. getImageBytes fills it, and entries are never
	 * removed.
	 */
	private Map imageCache;
	
	private Logger _log = Logger.getLogger("Activator");
		
	/**
	 * The constructor.
	 */
	public Activator() 
	{
		_log.entering("Activator", "Activator()");
		
		// Set in the constructor so that getDefault works as soon as the framework creates the
		// plugin. stop clears it again.
		plugin = this;
		enableEventSubscribes = new Vector();
		this.lastInputTextMap = new Hashtable();
        activePanels = new Hashtable();
        mUserInfo = new HashMap();
        mLanguageOptions = new TreeSet();
        mDomains = new ArrayList();
        mUserLangMapping = new Hashtable<String, String>();
        mServices = new TreeSet();
        // The display names offered as services. The TreeSet keeps them sorted and would hold one
        // entry if both bundle strings were equal.
        mServices.add(ConstPreferences.SERVICE_NAME_RTTS);
	    mServices.add(ConstPreferences.SERVICE_NAME_WTS);
	    this.chatHandlerMap = new Hashtable();
	    this.imageCache = new Hashtable();
	    
        _log.exiting("Activator", "Activator()");
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		
		_log.entering("Activator", "start()");
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		String currentServiceName = store.getString(ConstPreferences.TRANSLATION_SERVICE);
		if (currentServiceName == null || currentServiceName.equals(""))
		{
			currentServiceName = ConstPreferences.SERVICE_NAME_DEFAULT;
		}
		// Loads the user list once when the plugin starts; stop saves it again.
		UserLogic.loadList();

        _log.exiting("Activator", "start()");
	}

	/**
	 * Maps a display name from the resource bundle to the service id that ServiceInvokerFactory
	 * expects. Null or any other name gives null.
	 */
	public String getServiceName(String displayName)
	{
	    if (displayName == null)
	        return null;
	    
	    if (displayName.equals(ConstPreferences.SERVICE_NAME_RTTS))
	    {
	        return Constants.SERVICE_RTTS;	        
	    }

	    else if (displayName.equals(ConstPreferences.SERVICE_NAME_WTS))
	    {
	        return Constants.SERVICE_WTS;
	    }

	    return null;
	}
	
	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception 
	{
		// Saves the list loaded in start. After this method, getDefault returns null and no
		// service is current.
		UserLogic.saveList();
		super.stop(context);
		currentService = null;
		
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() 
	{
		return plugin;
	}

	public ServiceInvoker getCurrentService()
	{
		return currentService;
	}
	
	/**
	 * Looks up an invoker by service id, such as Constants.SERVICE_RTTS. The invoker is not made
	 * current until it is passed to setCurrentService.
	 */
	public ServiceInvoker getService(String sname)
	{
		return ServiceInvokerFactory.getServiceInvoker(sname);
	}
	
	/**
	 * Stores the invoker, then asks it for its service information. If that request fails, the
	 * plugin is disabled and the exception is rethrown. Domains come from that information, or a
	 * list holding only the general domain. Target languages for the current domain are added to
	 * mLanguageOptions, which is never cleared, so languages from an earlier service stay in it. A
	 * null engine is only stored.
	 */
	public void setCurrentService(ServiceInvoker engine) 
        throws Exception
	{
		this.currentService = engine;
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String currentDomains = 
			store.getString(ConstPreferences.CURRENT_DOMAIN);
		
		// With no current domain stored, the default domain's language pairs are used instead.
		if (currentDomains == null || currentDomains.equals(""))
		{
			currentDomains = 
				store.getString(ConstPreferences.DEFAULT_DOMAIN);
		}
		
                if (engine != null) {
                    try {
                        serviceInfo = currentService.getServiceInformation(null);
                    } catch (Exception e) {
                        // Deactivates the registered actions before the caller sees the exception.
                        disablePlugin();
                        throw e;
                    }
		            
                    String[] allDomains = serviceInfo.getAllDomains();
                    if (allDomains != null)
                        mDomains = Arrays.asList(allDomains);
                    else
                        mDomains = Arrays.asList(new String[] {Constants.DOMAIN_NAME_GENERAL});
                    
                    LangPair[] langPairs = 
                        serviceInfo.getLanguagePairsByDomain(currentDomains);
                    for (int i = 0; i < langPairs.length; i++) 
                    {
                        mLanguageOptions.add(langPairs[i].getTargetLang());
                    }

                    // Example: offered domains [legal, medical] and stored domain "sports" means
                    // "legal" is written as the current domain.
                    if (!mDomains.contains(currentDomains)) 
                    {
                        store.setValue(ConstPreferences.CURRENT_DOMAIN, 
                                        (String)(mDomains.get(0)));
                    }
                }
	}
	
	/**
	 * Writes PLUGIN_ENABLED as false first, then tells each registered action to deactivate.
	 */
	public synchronized void disablePlugin() {
		_log.entering("Activator", "disablePlugin");
		
		getPreferenceStore().setValue(ConstPreferences.PLUGIN_ENABLED, false);	
		// deactivate the registered actions
        if (enableEventSubscribes != null) {
            Iterator it = enableEventSubscribes.iterator();
            while (it.hasNext()) {
                OpenTranslationActionDelegate action = (OpenTranslationActionDelegate)it.next();
                action.deactivate();
            }
        }

		_log.exiting("Activator", "disablePlugin");
	}
	
	/**
	 * Reads the stored service display name. RTTS is used with its default endpoint, while WTS
	 * gets its endpoint from the WTS_URL preference. Any other name sets no service, but the
	 * actions are still activated. If anything fails, the plugin is disabled and no action is
	 * activated.
	 */
	public synchronized void enablePlugin() {
		_log.entering("Activator", "enablePlugin");
		
		getPreferenceStore().setValue(ConstPreferences.PLUGIN_ENABLED,true);
		
		 // Load info for last used translation engine
        String currentServiceName = getPreferenceStore().getString(
                ConstPreferences.TRANSLATION_SERVICE);
        ServiceInvoker si;
        try {
            if (currentServiceName.equals(ConstPreferences.SERVICE_NAME_RTTS))
            {
                si = getService(Constants.SERVICE_RTTS);
                setCurrentService(si);
            }
            else if (currentServiceName.equals(ConstPreferences.SERVICE_NAME_WTS))
            {
                si = getService(Constants.SERVICE_WTS);
                si.setEndpoint(
                                getPreferenceStore().getString(
                                        ConstPreferences.WTS_URL));
                setCurrentService(si);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the message is passed as the log parameter; the stack trace goes to standard
            // error on the line above.
            _log.log(Level.SEVERE, "ERROR initializing translation service", e.getMessage());
            disablePlugin();
            return;
        }
        if (enableEventSubscribes != null) {
            Iterator it = enableEventSubscribes.iterator();
            while (it.hasNext()) {
                OpenTranslationActionDelegate action = (OpenTranslationActionDelegate)it.next();
                action.activate();
            }
        }
        _log.exiting("Activator", "enablePlugin");
    }
	
	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) 
	{
		// Resolves the path inside the bundle whose id is the two joined string parts.
		return AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rtts." +
				"sametime.plugin", path);
	}
	
	/**
	 * Images are kept in the plugin's ImageRegistry, keyed by language code, and the registry
	 * disposes of them. If reading fails, null is returned and nothing is cached, so the next call
	 * tries again.
	 */
	public Image getLanguageImage(Device dev, String lang)
	{
		Image img = getImageRegistry().get(lang);
		if (img == null)
		{
			URL url = getLanguageImageURL(lang);
	
			try (InputStream in = url.openStream())
			{
				img = new Image(dev, in);
				getImageRegistry().put(lang, img);
			} catch (IOException e) 
			{
				e.printStackTrace();
				_log.warning(e.getMessage());
			}
		}
		
		return img;
	}
	
	/**
	 * Reads a file from the local file system, not from the bundle, fully into memory and caches
	 * the bytes by file name. Later changes to the file are therefore not seen. A missing file or
	 * a read error returns null and is not cached.
	 */
	public byte[] getImageBytes(String filename)
	{
	    if (filename == null)
	        return null;
		
		if (imageCache.containsKey(filename) )
		{
			return (byte[]) imageCache.get(filename);
		}
	
		File file = new File(filename);
		
		if ( file.exists() )
		{
			try
			{
				FileInputStream fis = new FileInputStream(file);
				BufferedInputStream in = new BufferedInputStream( fis );
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// Copies the stream in chunks of up to 4096 bytes until read returns -1.
				byte[] buffer = new byte[ 4096 ];
				for( int len; (len = in.read( buffer, 0, buffer.length )) != -1; )
					output.write( buffer, 0, len );
			
				in.close();
				fis.close();
				
				buffer = output.toByteArray();
				
				imageCache.put(filename, buffer);
				
				return buffer;
			} catch (Exception e)
			{
			    return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Looks up icons/<lang>.gif in the bundle, so "fr" gives icons/fr.gif, and falls back to
	 * icons/unknown.gif. It then converts the result to a file URL. If that conversion fails, the
	 * bundle URL is returned unchanged.
	 */
	public URL getLanguageImageURL(String lang)
	{
		URL url = FileLocator.find(plugin.getBundle(), 
				new Path(new StringBuffer("icons/").append(lang)
						.append(".gif").toString()), null);
		if (url == null)
		{
			url = FileLocator.find(plugin.getBundle(), new Path(
					"icons/unknown.gif"), null);
		}
		
		try 
		{
			url = FileLocator.toFileURL(url);
		} catch (IOException e) 
		{
			e.printStackTrace();
			_log.warning(e.getMessage());
		}
		
		return url;
	}
	
	public String getLanguageImageURLString(String lang)
	{
		return getLanguageImageURL(lang).toString();
	}

	public HashMap getUserInfo() 
	{
		return mUserInfo;
	}

	public void setUserInfo(HashMap userInfo) 
	{
		mUserInfo = userInfo;
	}
	
	/**
	 * Builds a new set from the current service information on each call, using the CURRENT_DOMAIN
	 * preference. It does not return mLanguageOptions, so setLanguageOptions has no effect on the
	 * result.
	 */
	public SortedSet getLanguageOptions() 
	{
		TreeSet langs = new TreeSet();
		
		if (serviceInfo == null)
		    return langs;

		String currentDomain = 
            Activator.getDefault().getPreferenceStore().getString(
                    ConstPreferences.CURRENT_DOMAIN);
	    LangPair[] langPairs = serviceInfo.getLanguagePairsByDomain(
	            currentDomain);
        for (int i = 0; i < langPairs.length; i++) 
        {
            langs.add(langPairs[i].getTargetLang());
        }
        return langs;
	}

	public void setLanguageOptions(SortedSet languageOptions) 
	{
		mLanguageOptions = languageOptions;
	}
	
	/**
	 * Example: pairs en>fr, en>de and fr>en with source "en" give the sorted set {de, fr}.
	 */
	public Set getTargetLangsByDomainAndSourceLang
		(String domain, String sourceLang) 
    {
		Set targetLangs = new TreeSet();
		
		if (serviceInfo == null)
		    return targetLangs;

		LangPair[] langPairs = serviceInfo.getLanguagePairsByDomain(domain);
		for (int i = 0; i < langPairs.length; i++) 
		{
		    if (langPairs[i].getSourceLang().equals(sourceLang))
		        targetLangs.add(langPairs[i].getTargetLang());
		}
		return targetLangs;
	}
	
	/**
	 * Collects the target language of every pair in the domain, whatever its source, with
	 * duplicates removed.
	 */
	public Set getTargetLangsByDomain(String domain) 
	{
		Set targetLangs = new TreeSet();
		
		if (serviceInfo == null)
		    return targetLangs;

		LangPair[] langPairs =
        	serviceInfo.getLanguagePairsByDomain(domain);
		for (int i = 0; i < langPairs.length; i++) 
		{
		    targetLangs.add(langPairs[i].getTargetLang());
		}
		return targetLangs;
	}
	
	// map: key=convId+userId, language code
	public void setUserLang(String cid, String uid, String lang) 
	{
		// Example: cid "c1" and uid "u2" give the map key "c1u2" and the preference key "langu2".
		// A null cid is appended as the text "null".
		String key = 
			new StringBuffer().append(cid).append(uid).toString();
		String uidK = 
		    new StringBuffer("lang").append(uid).toString();
		System.err.println(
		        new StringBuffer("*** setUserLang[").append(key).append("][")
		        .append(lang).append("]").toString());
		
		// A null language changes nothing. A null uid skips the preference, and a null cid skips
		// the map.
		if (lang != null) {
		    // Only set the default/user language if a uid is passed in
		    if (uid != null)
                getPreferenceStore().setValue(uidK, lang);
		    // Only set the per-conversation user language if a cid is passed in
		    if (cid != null)
		        mUserLangMapping.put(key, lang);
		}
	}

	/**
	 * Falls back in three steps: the per-conversation map, then the user's preference, then the
	 * global OUTPUT_LANGUAGE_DEFAULT. The global default is saved as the user's preference, so the
	 * next lookup stops at the second step. A hit in the map returns early without printing.
	 */
	public String getUserLang(String cid, String uid) 
	{
		String lang = null;
		String key = 
			new StringBuffer().append(cid).append(uid).toString();
		String uidK = 
		    new StringBuffer("lang").append(uid).toString();
		
		// Try to look up a user-conversation-specific language first
		if (mUserLangMapping.containsKey(key))
		    return (String)mUserLangMapping.get(key);
		
		// Then try user's specific default language
		else if (getPreferenceStore().contains(uidK))
		    lang = getPreferenceStore().getString(uidK);
		
		// Otherwise use the global default language
		else
		{
		    lang = getPreferenceStore().getString(
		            ConstPreferences.OUTPUT_LANGUAGE_DEFAULT);
		    
		    // Set it for this user for future use
		    setUserLang(null, uid, lang);
		}
		System.err.println(new StringBuffer("*** getUserLang[")
		.append(key).append("][").append(lang).append("]").toString());
		return lang;
	}
	
	private void setUserLangMapping(Map userLangMapping) 
	{
		this.mUserLangMapping = userLangMapping;
	}
	
	public String getLocalUniqueId() 
	{
		return mLocalUniqueId;
	}

	public void setLocalUniqueId(String convId, String localUniqueId) 
	{
		this.mLocalUniqueId = localUniqueId;
	}

	public List getDomains() 
	{
		return mDomains;
	}

	public void setDomains(List domains) 
	{
		this.mDomains = domains;
	}
	
	public Map getActivePanels() {
		return activePanels;
	}

	public void setActivePanels(Map activePanels) {
		this.activePanels = activePanels;
	}
	
	/**
	 * Enabled exactly when the rating URL from the bundle is non-empty.
	 */
	public boolean getRatingEnabled()
	{
		//check to see if there is a URL for the rating service.
		//if there is, the service is enabled, otherwise not.
		String bu = this.getRatingURL();
		if (bu==null || "".equals(bu)) 
			return false;
		else
			return true;
	}
	
	/**
	 * Read from the resource bundle, not the preference store, so it cannot change at run time.
	 * ResourceBundle.getString throws MissingResourceException if the key is absent.
	 */
	public String getRatingURL()
	{
		return ConstPreferences.mBundle.
			getString("DEFAULT_RTTS_RATING_URL");
	}

	/**
	 * The reverse of getTargetLangsByDomainAndSourceLang: it collects the sources of pairs whose
	 * target matches, sorted.
	 */
	public Set getSourceLangsByDomainAndTargetLang(String domain,
			String targetLang) 
	{
		Set sourceLangs = new TreeSet();
		
		if (serviceInfo == null)
			return sourceLangs;
		
		LangPair[] langPairs = serviceInfo.getLanguagePairsByDomain(domain);
		for (int i = 0; i < langPairs.length; i++) 
		{
			if (langPairs[i].getTargetLang().equals(targetLang))
				sourceLangs.add(langPairs[i].getSourceLang());
		}
		return sourceLangs;
	}

	public List getEnableEventSubscribes() {
		return enableEventSubscribes;
	}

	public void setEnableEventSubscribes(List enableEventSubscribes) {
		this.enableEventSubscribes = enableEventSubscribes;
	}

	public SortedSet getServices() {
		return mServices;
	}

	public void setServices(SortedSet services) {
		mServices = services;
	}
	
	public Map getLastInputTextMap() {
		return lastInputTextMap;
	}

	public void setLastInputTextMap(Map lastInputTextMap) {
		this.lastInputTextMap = lastInputTextMap;
	}

	public Map getChatHandlerMap() {
		return chatHandlerMap;
	}

	public void setChatHandlerMap(Map chatHandlerMap) {
		this.chatHandlerMap = chatHandlerMap;
	}
}
