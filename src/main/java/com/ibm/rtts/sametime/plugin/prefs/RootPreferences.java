/*
 * Lets the user enable the plug-in, choose a translation service, a domain and a read language,
 * and enter a WTS server address. createContents builds the controls and then calls
 * initializeValues. Programmatic selections fire the viewer listeners: choosing a service switches
 * the stacked group and reloads domains and languages from that service, and choosing a domain
 * refills the language list. performApply and performOk go through storeValues, which makes the
 * selected service current and writes the store. performDefaults refills the controls from the
 * ".default" keys.
 */
package com.ibm.rtts.sametime.plugin.prefs;

import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.sametime.plugin.ui.DomainLabelProvider;
import com.ibm.rtts.sametime.plugin.ui.GridUtils;
import com.ibm.rtts.sametime.plugin.ui.LanguageLabelProvider;
import com.ibm.rtts.webservice.client.Constants;
import com.ibm.rtts.webservice.client.ServiceInvoker;

import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page
 */
public class RootPreferences extends PreferencePage implements IWorkbenchPreferencePage
{
   
   /**
     * No-ops, implemented because of interface.
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(IWorkbench)
     */
    public void init(IWorkbench workbench)
    {
    }
    
    
    /**
     * Its value is stored as PLUGIN_ENABLED, but storeValues enables the plug-in only when the
     * chosen service also loaded.
     */
    private Button mEnablePlugin;
    
    /**
     * Elements are service-name strings from Activator.getServices(), compared with the
     * SERVICE_NAME constants by the listener and by storeValues.
     */
    private ComboViewer mService;
    
    /**
     * Holds the target languages of the selected domain; the selection is saved through
     * Activator.setUserLang rather than the preference store.
     */
    private ComboViewer mReadLanguage;
    
    private ComboViewer mDomain;
    
    /**
     * Both composites are children of serviceSetting, whose StackLayout shows only the one set as
     * topControl.
     */
    private Composite settingCompositeRTTS;
    private Composite settingCompositeWTS;
    private Group serviceSetting;
    
    /**
     * Read by loadWTSLanguages, updateWTSAndLanguages and storeValues, so its text must be set
     * before any service selection fires the listener.
     */
    private Text wtsUrl;

    /**
     * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent)
    {
    	// The client uses two columns so that each label sits beside its control on one row.
    	parent.setLayout(new GridLayout(1, false));
    	
    	Composite client = new Composite(parent, SWT.NONE);
    	client.setLayout(new GridLayout(2, false));
    	
    	mEnablePlugin = new Button(client, SWT.CHECK);
    	mEnablePlugin.setText("Enable Plug-in");
    	// Fills the second cell so the service label starts a new row.
    	new Label(client, SWT.NONE); // dummy
    	
    	
    	Label serviceLabel = new Label(client, SWT.NONE);
                
        serviceLabel.setText("Translation Service:");
        
        mService = new ComboViewer(client, SWT.DROP_DOWN | SWT.READ_ONLY);
        mService.setContentProvider(new ArrayContentProvider());
        // The listener reads settingCompositeRTTS, serviceSetting and mReadLanguage, which are
        // assigned further down, so no service may be selected until initializeValues runs.
        mService.addSelectionChangedListener(new ISelectionChangedListener(){

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection sel = (IStructuredSelection)mService.getSelection();
				
				if (((String)sel.getFirstElement()).equals(ConstPreferences.SERVICE_NAME_RTTS)) {
					settingCompositeRTTS.setVisible(true);
					settingCompositeWTS.setVisible(false);
					((StackLayout)serviceSetting.getLayout()).topControl = settingCompositeRTTS;
					
					// Switches the current service to RTTS and reloads the domain and language
					// lists from it.
					loadRTTSLanguages();
				} else if (((String)sel.getFirstElement()).equals(ConstPreferences.SERVICE_NAME_WTS)) {
					settingCompositeRTTS.setVisible(false);
					settingCompositeWTS.setVisible(true);
					((StackLayout)serviceSetting.getLayout()).topControl = settingCompositeWTS;
					
					loadWTSLanguages();
				}
				// Without layout() the StackLayout keeps drawing the previous topControl; a name
				// matching neither service changes nothing but this layout.
				serviceSetting.layout();
			}
        });
        // Only the list is set here; the selection comes from initializeValues.
        mService.setInput(Activator.getDefault().getServices());       
                
        
        // service setting composite
        serviceSetting = new Group(client, SWT.SHADOW_NONE);
        serviceSetting.setText("Service-specific Configuration");
        
        // Shows one service composite at a time.
        StackLayout stackLayout = new StackLayout();
        serviceSetting.setLayout(stackLayout);
        
        GridUtils.setLayoutData(serviceSetting, "2x1 fill=h");
        
        // RTTS
        settingCompositeRTTS = new Composite(serviceSetting, SWT.NONE);
    	settingCompositeRTTS.setLayout(new GridLayout(2, false));
    	
    	Label domainLabel = new Label(settingCompositeRTTS, SWT.NULL);
        domainLabel.setText("Default Translation Domain:");

        
        mDomain = new ComboViewer(settingCompositeRTTS, SWT.DROP_DOWN | SWT.READ_ONLY);
        mDomain.setContentProvider(new ArrayContentProvider());
        mDomain.setLabelProvider(new DomainLabelProvider());
        mDomain.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				IStructuredSelection sel = (IStructuredSelection) mDomain.getSelection();
				
				// For example, if the domain changes and the old language "fr" is missing from the
				// new set {"en","de"}, while the stored default is "en", then "en" is selected. An
				// empty set leaves nothing selected.
				Set languageOptions = Activator.getDefault().getTargetLangsByDomain((String)sel.getFirstElement());
				String oldLang = (String)((IStructuredSelection)mReadLanguage.getSelection()).getFirstElement();
				
				mReadLanguage.setInput(languageOptions);
				
				// The previous language is kept when the new domain offers it. Otherwise the
				// stored default read language is selected, or else the domain's first language.
				if (oldLang != null && languageOptions.contains(oldLang)) {
					mReadLanguage.setSelection(new StructuredSelection(oldLang));
				}
				else {
					IPreferenceStore store = Activator.getDefault().getPreferenceStore();
					String readLang = store.getString(ConstPreferences.READ_LANGUAGE_DEFAULT);
									
					if (languageOptions.contains(readLang)) {
						mReadLanguage.setSelection(new StructuredSelection(readLang));
					} else if (!languageOptions.isEmpty()) {
						mReadLanguage.setSelection(new StructuredSelection(languageOptions.iterator().next()));					
					}
				}	
				
				mReadLanguage.refresh();			
			}
		});
        
        // Filled from whichever service is current at build time; loadRTTSLanguages and
        // loadWTSLanguages replace it later.
        mDomain.setInput(Activator.getDefault().getDomains());       
    	
    	
    	// WTS
    	settingCompositeWTS = new Composite(serviceSetting, SWT.NONE);
    	settingCompositeWTS.setLayout(new GridLayout(2, false));
    	
    	Label wtsUrlLabel = new Label(settingCompositeWTS, SWT.NULL);
        wtsUrlLabel.setText("WTS Server Address:");
        
        wtsUrl = new Text(settingCompositeWTS, SWT.SINGLE | SWT.BORDER);
        wtsUrl.setLayoutData(GridUtils.makeGridData("fill=h"));
        // Set before initializeValues, because the service selection there can trigger
        // loadWTSLanguages, which reads this text.
        wtsUrl.setText(Activator.getDefault().getPreferenceStore().getString(ConstPreferences.WTS_URL));
        
        
    	// Added to the client after the group, so the language row appears below the service
    	// settings.
    	Label languageLabel = new Label(client, SWT.NONE);
                
        languageLabel.setText("Your Language:");
        
        mReadLanguage = new ComboViewer(client, SWT.DROP_DOWN | SWT.READ_ONLY);
        mReadLanguage.setContentProvider(new ArrayContentProvider());
        mReadLanguage.setLabelProvider(new LanguageLabelProvider(parent.getDisplay()));
        
        // initialize
        initializeValues();
        
        // Any selection other than WTS, including none, shows the RTTS composite, even if the
        // listener set no topControl.
        IStructuredSelection iss = (IStructuredSelection)mService.getSelection();
        if (iss != null && ConstPreferences.SERVICE_NAME_WTS.equals(iss.getFirstElement())) {
        	stackLayout.topControl = settingCompositeWTS;
        } else {
        	stackLayout.topControl = settingCompositeRTTS;
        }
        
        return client;
    }
    
    public ComboViewer getDomain() {
 		return mDomain;
 	}


 	public void setDomain(ComboViewer domain) {
 		this.mDomain = domain;
 	}


	/**
     * Initialize the field values.
     */
    private void initializeValues(){
	// Order matters. The service selection fires the listener, which loads the domains, selects
	// the first one and fills the languages. When the plug-in is enabled, the stored domain and
	// user language then override that. When it is disabled, the combos that the load just enabled
	// are disabled again.
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	
        boolean enabled = store.getBoolean(ConstPreferences.PLUGIN_ENABLED);
        mEnablePlugin.setSelection(enabled);
        
        String serviceName = store.getString(ConstPreferences.TRANSLATION_SERVICE);       
        mService.setSelection(new StructuredSelection(serviceName), true);
        
        
        if (enabled) {
            mReadLanguage.setInput(Activator.getDefault().getTargetLangsByDomain(store.getString(ConstPreferences.CURRENT_DOMAIN)));
            mReadLanguage.setSelection( new StructuredSelection(Activator.getDefault().getUserLang(null, Activator.getDefault().getLocalUniqueId())), true);
            // Fires the domain listener, which keeps the user language chosen just above if the
            // stored domain offers it.
            mDomain.setSelection(new StructuredSelection(store.getString(ConstPreferences.CURRENT_DOMAIN)), true);
        } else {
            mReadLanguage.getControl().setEnabled(false);
            mDomain.getControl().setEnabled(false);
        }
        
        wtsUrl.setText(store.getString(ConstPreferences.WTS_URL));

    }
    
    /**
     * Saves the preference values.
     */
    private void storeValues() {
		// Only the RTTS path sets serviceLoaded to false on failure. A false serviceLoaded
		// disables the plug-in even when the box is checked.
		boolean serviceLoaded = true;
		
    	// initialize service
		if (ConstPreferences.SERVICE_NAME_WTS.equals(((IStructuredSelection)mService.getSelection()).getFirstElement())) {
			// On a blank address or a connection failure this shows an error only, so
			// serviceLoaded stays true.
			updateWTSAndLanguages();
		} else {
			try {		
	            // Every selection other than WTS, including none, uses the RTTS service.
	            Activator.getDefault().setCurrentService(
	            		Activator.getDefault().getService(Constants.SERVICE_RTTS));
	            
			} catch (Throwable e) {
				e.printStackTrace();
				Logger.getLogger("RootPreferences").warning(new StringBuffer(" performApply() - ").append(e.getMessage()).toString());
				serviceLoaded = false;
			}
		}
			
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Translating/displaying messages by default
		store.setValue(ConstPreferences.DISPLAY_LANGUAGE, true);
		store.setValue(ConstPreferences.DISPLAY_TRANSLATION, true);
				
		IStructuredSelection sel = (IStructuredSelection)mService.getSelection();
		// The stored service is left unchanged when nothing is selected.
		if (sel != null && sel.getFirstElement() != null)
			store.setValue(ConstPreferences.TRANSLATION_SERVICE, (String)sel.getFirstElement());
		
		// The checkbox is stored as shown, even when the plug-in is then disabled because the
		// service failed.
		store.setValue(ConstPreferences.PLUGIN_ENABLED, mEnablePlugin.getSelection());
		if (mEnablePlugin.getSelection() && serviceLoaded)
			Activator.getDefault().enablePlugin();
		else Activator.getDefault().disablePlugin();
		
		// The user language is keyed by the local unique id through the Activator.
		sel = (IStructuredSelection)mReadLanguage.getSelection();
		if (sel != null && sel.getFirstElement() != null)
		    Activator.getDefault().setUserLang(null, Activator.getDefault().getLocalUniqueId(), (String)sel.getFirstElement());
		
		sel = (IStructuredSelection)mDomain.getSelection();
		if (sel != null && sel.getFirstElement() != null)
			store.setValue(ConstPreferences.CURRENT_DOMAIN, (String)sel.getFirstElement());
		
		// Written even when blank, although updateWTSAndLanguages stores only a non-blank address.
		store.setValue(ConstPreferences.WTS_URL, wtsUrl.getText());
    }
    
    /**
     * Initializes states of the controls using default values in the preference store.
     */
    private void   initializeDefaults()
    {
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        
        // Set first so that the domain and service listeners fired below can keep it.
        mReadLanguage.setSelection(new StructuredSelection(store.getString(ConstPreferences.READ_LANGUAGE_DEFAULT)));
        
        // Fires the domain listener, which refills the languages and keeps the default language if
        // the domain offers it.
        mDomain.setSelection(new StructuredSelection(store.getString(ConstPreferences.DEFAULT_DOMAIN)));
        
        mEnablePlugin.setSelection(store.getBoolean(ConstPreferences.PLUGIN_ENABLED_DEFAULT));
        
        // Set after the fields above because this fires the service listener. Its reload keeps
        // the default language selected above when the new list contains it.
        mService.setSelection(new StructuredSelection(store.getString(ConstPreferences.TRANSLATION_SERVICE_DEFAULT)));
        // The reload picked the service's first domain, so the default domain is selected again.
        mDomain.setSelection(new StructuredSelection(store.getString(ConstPreferences.DEFAULT_DOMAIN)));
        
        // The service selection above ran before this line, so a WTS reload there used the address
        // then in the field, not the default.
        wtsUrl.setText(store.getString(ConstPreferences.WTS_URL_DEFAULT));


        mReadLanguage.refresh();	
        mDomain.refresh();
        mService.refresh();
    }
	
    // load languages for RTTS service
    private void loadRTTSLanguages() {
    	// make sure everything is okay/error message, etc.
    	try {		
            // The service must be current before getDomains and getTargetLangsByDomain, which
            // query the current service.
            Activator.getDefault().setCurrentService(
            		Activator.getDefault().getService(Constants.SERVICE_RTTS));

            mDomain.setInput(Activator.getDefault().getDomains());
            
            // The first listed domain replaces the earlier selection whenever the service is
            // reselected.
            String currentDomain = (String)mDomain.getElementAt(0);
            
            // Fires the domain listener, which fills the languages; the lines below then recompute
            // them for this same domain.
            mDomain.setSelection(new StructuredSelection(currentDomain), true);
            
            Set newInputs = Activator.getDefault().getTargetLangsByDomain(currentDomain);
            
            String oldLang = (String)((StructuredSelection)mReadLanguage.getSelection()).getFirstElement();
            
            mReadLanguage.setInput(newInputs);
            if (oldLang != null && newInputs.contains(oldLang)) {
            	mReadLanguage.setSelection(new StructuredSelection(oldLang));
            } else {
            	// An empty language set makes next() throw, and the catch below then disables both
            	// combos and shows the error.
            	mReadLanguage.setSelection(new StructuredSelection(newInputs.iterator().next()));
            }
            
            mDomain.getControl().setEnabled(true);
            // Resizes the combos to fit their new entries.
            mDomain.getControl().pack(true);
            mReadLanguage.getControl().setEnabled(true);
            mReadLanguage.getControl().pack(true);
            
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.getLogger("RootPreferences").warning(e.getMessage());
			// Leaves the old lists in the combos but makes them unusable.
			clear();
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Error","RTTS service currently unavailable");
		}
    }
    
    /**
     * Only disables the two combos; their inputs and selections stay.
     */
    private void clear() {
    	mDomain.getControl().setEnabled(false);
		mReadLanguage.getControl().setEnabled(false);
    }
    
    // load languages for WTS service
    private void loadWTSLanguages() {
    	String wtsUrlString = wtsUrl.getText();
    	
    	// A blank address returns before the current service or the lists are touched.
    	if (wtsUrlString == null || wtsUrlString.trim().equals("")) {
    		MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", "Please provide a valid address of the WTS Server");
			return;
    	}
    	
    	try {
    		ServiceInvoker si = Activator.getDefault().getService(Constants.SERVICE_WTS);
    		// The endpoint is set before the invoker becomes current, so the domain and language
    		// queries go to this address.
    		si.setEndpoint(wtsUrlString);
    		
    		Activator.getDefault().setCurrentService(si);
    		
    		mDomain.setInput(Activator.getDefault().getDomains());
            
            String currentDomain = (String)mDomain.getElementAt(0);
            
            mDomain.setSelection(new StructuredSelection(currentDomain), true);
            
            Set newInputs = Activator.getDefault().getTargetLangsByDomain(currentDomain);
            
            String oldLang = (String)((StructuredSelection)mReadLanguage.getSelection()).getFirstElement();
            
            mReadLanguage.setInput(newInputs);
            if (oldLang != null && newInputs.contains(oldLang)) {
            	mReadLanguage.setSelection(new StructuredSelection(oldLang));
            } else {
            	// Throws on an empty set, which is handled like any other connection failure in
            	// the catch.
            	mReadLanguage.setSelection(new StructuredSelection(newInputs.iterator().next()));
            }
            
            mDomain.getControl().setEnabled(true);
            mDomain.getControl().pack(true);
            mReadLanguage.getControl().setEnabled(true);
            mReadLanguage.getControl().pack(true);
            
        } catch (Throwable e) {
			e.printStackTrace();
			Logger.getLogger("RootPreferences").warning(e.getMessage());
			clear();
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Error","WTS Server Exception: "+e.getMessage());
		}    	
    }

    private void updateWTSAndLanguages() {
    	// Shadows the field; from here on, wtsUrl is the address string.
    	String wtsUrl = this.wtsUrl.getText();
    	IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    	
    	// Returning here skips storing the address and switching the service, but storeValues
    	// still saves the other settings afterwards.
    	if (wtsUrl == null || wtsUrl.trim().equals("")) {
    		MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", "Please provide a valid address of the WTS Server");
			return;
    	}
    	
    	// Saved before the connection attempt, so an address that fails is still kept.
    	store.setValue(ConstPreferences.WTS_URL, wtsUrl);
    	
    	try {
    		ServiceInvoker si = Activator.getDefault().getService(Constants.SERVICE_WTS);
    		si.setEndpoint(wtsUrl);
    		
    		Activator.getDefault().setCurrentService(si);
    		
    		String oldLang = (String)((StructuredSelection)mReadLanguage.getSelection()).getFirstElement();
    		
    		// Uses the stored CURRENT_DOMAIN, which storeValues updates only after this call, so a
    		// domain just chosen on the page is not yet the one used here.
    		Set newInputs = Activator.getDefault().getTargetLangsByDomain(store.getString(ConstPreferences.CURRENT_DOMAIN));
    		
            mReadLanguage.setInput(newInputs);
            if (oldLang != null && newInputs.contains(oldLang)) {
            	mReadLanguage.setSelection(new StructuredSelection(oldLang));
            } else {
            	mReadLanguage.setSelection(new StructuredSelection(newInputs.iterator().next()));
            }
            
            mDomain.getControl().setEnabled(true);
            mDomain.getControl().pack(true);
            mReadLanguage.getControl().setEnabled(true);
            mReadLanguage.getControl().pack(true);
            
        } catch (Throwable e) {
        	// Unlike the load methods, a failure here does not call clear(), so the combos stay as
        	// they were.
        	e.printStackTrace();
			Logger.getLogger("RootPreferences").warning(e.getMessage());
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Error","WTS Server Exception: "+e.getMessage());
		}
    }
    
    
    /**
     * Stores the current values in the preference store.
     */
    protected void performApply()
    {
	// Values are stored before the base class's own apply handling.
	storeValues();
	super.performApply();
    }
    
    /**
     * Initializes states of the controls using default values
     * in the preference store.
     */
    protected void 	performDefaults()
    {
	// Controls are reset before the base class's own default handling.
	initializeDefaults();
	super.performDefaults();
    }
    
    /**
     * Stores the values of the controls back to the preference store.
     */
    public boolean performOk()
    {
	// The result of the base class decides whether the page may close.
	storeValues();
        return super.performOk();
    }


	public Text getWtsUrl() {
		return wtsUrl;
	}


	public void setWtsUrl(Text wtsUrl) {
		this.wtsUrl = wtsUrl;
	}
    
}
