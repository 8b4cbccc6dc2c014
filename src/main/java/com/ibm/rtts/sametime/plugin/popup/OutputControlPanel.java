/*
 * Shows a live translation of whatever is being typed into a chat window's send area, with its
 * back translation in a second tab, and lets the user change the language pair or edit the
 * translation. A background PullTranslation thread, started by init(), wakes every 100 ms and
 * schedules checkSendArea on the UI thread. checkSendArea detects changed input and raises
 * needTranslation; the thread then calls the translation service twice and posts both results back
 * to the UI thread. Source and target languages are kept per conversation through Activator's
 * getUserLang/setUserLang and mirrored into synchronized fields that the thread reads. The thread
 * removes the conversation's cache entry and exits once the panel is disposed.
 */
package com.ibm.rtts.sametime.plugin.popup;

import com.ibm.collaboration.realtime.chatwindow.ImChatWindowHandler;
import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.sametime.plugin.ui.GridUtils;
import com.ibm.rtts.sametime.plugin.ui.LanguageLabelProvider;
import com.ibm.rtts.sametime.plugin.util.MessageHandler;
import com.ibm.rtts.sametime.plugin.util.TCache;
import com.ibm.rtts.webservice.client.ServiceInvoker;

import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * One-column grid: a row of language links or combos at the top, and below it a tab folder holding
 * the translation and back-translation fields.
 */
public class OutputControlPanel extends Composite {
    private ImChatWindowHandler mChatHandler = null;
    /**
     * The last send-area text seen by checkSendArea. Setting it to "" makes the next poll treat
     * the current text as new, so it is translated again; an empty value also makes the background
     * thread drop its result before display.
     */
    private String  mMostRecentInputText;
    private String  mMostRecentTranslatedText;
    private String  mMostRecentReTranslatedText;

    private Text    mOutputField;
    private Text    mBackTransField;
    /**
     * The row currently shown in mChangerContainer: the Edit/Change link row at first, and the
     * language combo row once doChange swaps it in.
     */
    private Composite mSourceChanger;
    private Composite mChangerContainer;
    private ComboViewer mSourceCombo;
    private ComboViewer mTargetCombo;
    private String  mSourceLanguage;
    private String  mTargetLanguage;
    /**
     * Holds the last input/translation pair and any user edit of the translation; the thread
     * publishes it in Activator's last-input map under the conversation id.
     */
    private TCache  mCache = new TCache();
    
    /**
     * Only "Edit" is an anchor; addEditLink's listener compares the event text to "Edit", so that
     * anchor text and the check must change together.
     */
    private final String editText = "<a>Edit</a> translation";
    private final String TRANS_INFO = "Outgoing messages will be translated from ";
    
    private Link    mEditLink = null;
   
    /**
     * Written by the background thread on each translation call.
     */
    private String translatedText = null;
    
    public OutputControlPanel(Composite parent, int style, ImChatWindowHandler handler) {
        super(parent, style);
        mChatHandler = handler;
        
        GridLayout gridLayout = new GridLayout(1/*numColumns*/, false);
        gridLayout.marginBottom = 0;
        gridLayout.marginTop = 0;

        this.setLayout(gridLayout);

        mChangerContainer = new Composite(this, SWT.NONE);
        GridDataFactory.fillDefaults().applyTo(mChangerContainer);
        
        // The target language is the one stored for the first chat partner, and the source
        // language is the one stored for the local user, both scoped to this conversation.
        mTargetLanguage = Activator.getDefault().getUserLang(handler.getConversationId(), handler.getFirstPartner().getPerson().getId());
        mSourceLanguage = Activator.getDefault().getUserLang(handler.getConversationId(), Activator.getDefault().getLocalUniqueId());
            
        mSourceChanger = addShowLanguages(mChangerContainer);

        TabFolder tab = new TabFolder(this, SWT.BORDER);
        GridUtils.setLayoutData(tab, "4x1 fill=hv"); //$NON-NLS-1$
        TabItem ti = new TabItem(tab, SWT.NONE);
        ti.setText("Translation (what will be sent)");
        mOutputField = new Text(tab, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        // The output field is read-only until doEdit runs. Plain Enter sends and sets doit to
        // false so SWT does not also insert a line break; Alt+Enter appends a newline instead.
        // Other modifier combinations do nothing.
        mOutputField.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                System.err.println("keypressed:"+e+" tr="+SWT.TRAVERSE_RETURN);
                if (e.keyCode == '\r') {
                    if (e.stateMask == 0) {
                        e.doit = false;
                        doSend();
                    } else if (e.stateMask == SWT.ALT) {
                        mOutputField.append("\n"); //$NON-NLS-1$
                    }
                }
            }
            // Every key release except Enter records the field's current text in the cache as the
            // user's edit.
            public void keyReleased(KeyEvent e) {
                if (e.keyCode != '\r') {
                    mCache.setModify(mOutputField.getText());
                }
            }
        });
        ti.setControl(mOutputField);

        mBackTransField = new Text(tab, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        ti = new TabItem(tab, SWT.NONE);
        ti.setText("Back Translation");
        ti.setControl(mBackTransField);

        pack();
    }

    /**
     * Replaces the link row with the combo row; the isDisposed guard keeps a second click from
     * disposing a widget twice.
     */
    private void doChange() {
        if (mSourceChanger != null && !mSourceChanger.isDisposed()) {
            mSourceChanger.dispose();
        }
        mSourceChanger = addSetLanguage(mChangerContainer);
    }

    /**
     * Removes the Edit link once editing is on; addSetLanguage checks getEditable, so the link is
     * not recreated later.
     */
    private void doEdit() {
        mOutputField.setEditable(true);
        if (mEditLink != null && !mEditLink.isDisposed()) mEditLink.dispose();
    }
    
    /**
     * An empty send area sends nothing. Clearing mMostRecentInputText first makes any translation
     * still in flight get dropped instead of refilling the output field. The send itself is queued
     * with asyncExec, so it runs after the current key event has finished, and it sends the send
     * area's own text and HTML.
     */
    private void doSend() {
        if (mChatHandler.getSendArea().getText().length() == 0) {
            return;
        }
        mMostRecentInputText = "";
        mMostRecentTranslatedText = "";
        mMostRecentReTranslatedText = "";
    
        Display.getDefault().asyncExec(new Runnable(){
            public void run(){
                mChatHandler.sendText(mChatHandler.getSendArea().getText(), mChatHandler.getSendArea().getHTML());
                mChatHandler.getSendArea().setText("");
        		mOutputField.setText(""); //$NON-NLS-1$
            }
        });
    }
    
    /**
     * Must be called once after construction to start polling; the thread ends by itself when the
     * panel is disposed.
     */
    public void init() {
        Thread t = new Thread(new PullTranslation(mChatHandler));
        t.start();
    }
    
    /**
     * The language fields are set on the UI thread and read by the polling thread, so both sides
     * go through this object's lock.
     */
    private String getSourceLanguage(){
    	String sl = null;
    	synchronized(this){
    		sl = mSourceLanguage;
    	}
    	return sl;
    }
    
    private void setSourceLanguage(String sl){
    	synchronized(this){
    		mSourceLanguage = sl;
    	}
    }
    
    private String getTargetLanguage(){
    	String tl = null;
    	synchronized(this){
    		tl = mTargetLanguage;
    	}
    	return tl;
    }
    
    private void setTargetLanguage(String tl){
    	synchronized(this){
    		mTargetLanguage = tl;
    	}
    }
    
    private Link addEditLink(Composite parent){
    	Link l = new Link(parent, SWT.NONE);
        l.setText(this.editText);
        l.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event e) {
                if("Edit".equals(e.text)) {
                    doEdit();                    
                }
            }
        });
    	return l;
    }

    /**
     * Two-column row: the Edit link followed by the Change link, which swaps in the combo row.
     */
    private Composite addShowLanguages(Composite parent){
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginLeft = 0;
        gridLayout.verticalSpacing = 0;
        container.setLayout(gridLayout);
 
        mEditLink = addEditLink(container);
        Link l = new Link(container, SWT.NONE);
        l.setText("  <a>Change</a> languages");
        l.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event e) {
                doChange();
            }
        });

        container.pack();
        return container;
    }

    /**
     * Four columns: the label, the source combo, " to ", and the target combo. An Edit link added
     * at the end wraps onto a second row.
     */
    private Composite addSetLanguage(Composite parent){
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(4, false);
        gridLayout.horizontalSpacing = 0;
        gridLayout.marginLeft = 0;
        gridLayout.marginBottom = 0;
        gridLayout.verticalSpacing = 0;
        container.setLayout(gridLayout);

        Label l1 = new Label(container, SWT.NONE);        
        l1.setText(TRANS_INFO);
        
        mSourceCombo = new ComboViewer(container, SWT.DROP_DOWN | SWT.READ_ONLY);
        mSourceCombo.setContentProvider(new ArrayContentProvider());
        mSourceCombo.setLabelProvider(new LanguageLabelProvider(container.getDisplay()));
        // Rebuilds the target list for the current domain and the new source language. The old
        // target is kept if it is still offered; otherwise the default read language is used if
        // offered; otherwise the first element of the set. For example, old target "fr" missing
        // but default "en" present selects "en". Both languages are then saved for this
        // conversation, and the input is reset so the text is retranslated.
        mSourceCombo.addSelectionChangedListener(new ISelectionChangedListener() {
        	public void selectionChanged(SelectionChangedEvent event) {
				System.err.println("event:"+event.toString());
        		
                IStructuredSelection sel = (IStructuredSelection) event.getSelection();

                IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
                String current_domain = preferenceStore.getString(ConstPreferences.CURRENT_DOMAIN);
                String sourceLang = (String) sel.getFirstElement();
                
                Set languageOptions = Activator.getDefault().getTargetLangsByDomainAndSourceLang(current_domain, sourceLang);
				
				String  oldLang = (String) ((IStructuredSelection)mTargetCombo.getSelection()).getFirstElement();
        		mTargetCombo.setInput(languageOptions);
            	if (languageOptions.contains(oldLang)) {
                	mTargetCombo.setSelection(new StructuredSelection(oldLang));
            	} else {
            	    String readLang = preferenceStore.getString(ConstPreferences.READ_LANGUAGE_DEFAULT);
                	if (languageOptions.contains(readLang)) {
                		mTargetCombo.setSelection(new StructuredSelection(readLang));
                	} else {
                		mTargetCombo.setSelection(new StructuredSelection(languageOptions.iterator().next()));
                	}
            	}
            	mTargetCombo.refresh();
				String   tolang = (String) ((StructuredSelection)mTargetCombo.getSelection()).getFirstElement();
        		Activator.getDefault().setUserLang(mChatHandler.getConversationId(), mChatHandler.getFirstPartner().getPerson().getId(), tolang);
        		Activator.getDefault().setUserLang(mChatHandler.getConversationId(), Activator.getDefault().getLocalUniqueId(), sourceLang);
				setSourceLanguage(sourceLang);
				setTargetLanguage(tolang);
                mMostRecentInputText = ""; //$NON-NLS-1$
        	}
        });

        Label toTxt = new Label(container, SWT.NONE);
        toTxt.setText(" to ");
        
        mTargetCombo = new ComboViewer(container, SWT.DROP_DOWN | SWT.READ_ONLY);
        mTargetCombo.setContentProvider(new ArrayContentProvider());
        mTargetCombo.setLabelProvider(new LanguageLabelProvider(container.getDisplay()));
        // In a multi-party chat the target is stored with a null person id rather than the first
        // partner's id. The input is reset so the text is retranslated in the new language.
        mTargetCombo.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
    			System.err.println("mtargetlang.event="+event.getSelection()); //$NON-NLS-1$
                String tLang = (String) ((IStructuredSelection) event.getSelection()).getFirstElement();
                if (mChatHandler.isMultiChat()) {
                    Activator.getDefault().setUserLang(mChatHandler.getConversationId(), null, tLang);
                } else {
                    Activator.getDefault().setUserLang(mChatHandler.getConversationId(), mChatHandler.getFirstPartner().getPerson().getId(), tLang);
                }
                setTargetLanguage(tLang);
                mMostRecentInputText = ""; //$NON-NLS-1$
            }
        });

        // The second setInput below replaces this list before the panel is shown.
        mTargetCombo.setInput(Activator.getDefault().getLanguageOptions());
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        // Current per-conversation choices, used to preselect both combos.
        String tLang = Activator.getDefault().getUserLang(mChatHandler.getConversationId(), mChatHandler.getFirstPartner().getPerson().getId());
        String sLang = Activator.getDefault().getUserLang(mChatHandler.getConversationId(), Activator.getDefault().getLocalUniqueId());

        mTargetCombo.setInput(Activator.getDefault().getSourceLangsByDomainAndTargetLang(
        		store.getString(ConstPreferences.CURRENT_DOMAIN), sLang));

        mTargetCombo.setSelection(new StructuredSelection(tLang));

        // The source combo is filled last: its setSelection fires the listener above, which reads
        // and rebuilds mTargetCombo, so that viewer must already exist.
        mSourceCombo.setInput(Activator.getDefault().getLanguageOptions());
        mSourceCombo.setSelection(new StructuredSelection(sLang));
        
        // Keeps the Edit link available in the combo row while the translation is still read-only.
        if (!mOutputField.getEditable()) mEditLink = addEditLink(container);

        container.pack();
        return container;
    }

    // Polls the send area and fetches the translation and back translation in the background.
    private class PullTranslation implements Runnable {

        /**
         * Set by checkSendArea on the UI thread when there is new non-empty input to translate,
         * and read by run() after its sleep; both of those accesses lock OutputControlPanel.class.
         */
        private boolean needTranslation = true;

    	/**
    	 * Session id taken from the chat handler once, and passed with every translation request.
    	 */
    	private String _sid = null;

        public PullTranslation(ImChatWindowHandler h){
        	_sid = MessageHandler.getSessionId(h);
        }
        
        /**
         * Runs on the UI thread. With translation disabled it clears the output; unchanged text
         * does nothing; missing or equal languages copy the input straight into the output; empty
         * input clears both tabs; any other change raises needTranslation.
         */
        private final Runnable checkSendArea = new Runnable() {
        	public void run() {
        		if (isDisposed()) return;
        		getDisplay().asyncExec(null);
        		if (!MessageHandler.getEnableTranslation()) {
        		    mOutputField.setText(""); //$NON-NLS-1$
        		    return;
        		}
        		String text = mChatHandler.getSendArea().getText();
        		if (text == null || text.equals(mMostRecentInputText)) {
        			return;
        		}
        		synchronized(OutputControlPanel.class) {
        			mMostRecentInputText = text;
        		}
        		// For example, with source "en" and target "en", typing "hi" shows "hi" in the
        		// output and no service call is made.
        		if (mSourceLanguage == null || mTargetLanguage == null || mSourceLanguage.equals(mTargetLanguage)) {
				    if (mMostRecentInputText != null) {
				    	mOutputField.setText(mMostRecentInputText);
				    }
        			return;
        		}
                if (mMostRecentInputText != null && mMostRecentInputText.length() != 0) {
        		    synchronized(OutputControlPanel.class) {
        		    	needTranslation = true;
        		    }
        		} else {
        			mMostRecentTranslatedText = ""; //$NON-NLS-1$
                    mOutputField.setText(mMostRecentTranslatedText);
                    mBackTransField.setText(mMostRecentTranslatedText);
        		}
        	}
        };
        
        /**
         * Each pass schedules one check, sleeps about 100 ms to give it time to run, and calls the
         * service only if the check raised the flag. The slow service calls run here rather than
         * on the UI thread.
         */
        public void run() {
            while (true) {
                // Once the panel is gone, the conversation's cache entry is dropped from
                // Activator's map and the thread ends.
                if (isDisposed()) {
                	Activator.getDefault().getLastInputTextMap().remove(mChatHandler.getConversationId());
                	System.err.println("cleaned up");
                	return;
                }
                // Cleared before the check is queued, so a flag from an earlier pass does not
                // trigger another translation of the same text.
                needTranslation = false;
                Display.getDefault().asyncExec(checkSendArea);
                try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					Logger.getLogger("OutputControlPanel").severe(e1.getMessage());
				}
                synchronized(OutputControlPanel.class) {
                	if (!needTranslation) continue;
                }
		        // Read through the locked getters, since a combo listener may change them between
		        // passes.
		        String  slang = getSourceLanguage();
		        String  tlang = getTargetLanguage();
				
				ServiceInvoker engine = Activator.getDefault().getCurrentService();
				IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
				
				translatedText = engine.getTranslation(
												_sid,
												slang, 
												tlang, 
												mMostRecentInputText,
												preferenceStore.getString(ConstPreferences.CURRENT_DOMAIN));

                // Only a non-empty result is cached and published for the conversation; an empty
                // or null one becomes "" and skips the back translation.
                if (translatedText != null && translatedText.length() != 0) {
                    mMostRecentTranslatedText = translatedText;
					mCache.set(mMostRecentInputText, mMostRecentTranslatedText);
                    Activator.getDefault().getLastInputTextMap().put(mChatHandler.getConversationId(), mCache);
                } else {
                    mMostRecentTranslatedText = ""; //$NON-NLS-1$
                }

                // Get Re-Translation
                if (mMostRecentTranslatedText.equals("")){
                    mMostRecentReTranslatedText = "";
                } else {
                    // The language pair is reversed, so the translated text is translated back
                    // into the source language for the Back Translation tab.
                    String trans = engine.getTranslation(
                            _sid,
                            tlang, 
                            slang, 
                            mMostRecentTranslatedText,
                            preferenceStore.getString(ConstPreferences.CURRENT_DOMAIN));

                    if (trans != null && trans.length() != 0) {
                        mMostRecentReTranslatedText = trans;
                    } else {
                        mMostRecentReTranslatedText = "";
                    }
                }
                
		        // Widgets may only be touched on the UI thread. An empty back translation leaves
		        // the previous one in its tab. A translation that arrives after the panel is gone,
		        // or after a send or a cleared send area emptied the input, is dropped.
		        Display.getDefault().asyncExec(new Runnable() {
		            public void run() {
		                if (isDisposed() || mMostRecentInputText.length() == 0) return;
		                mOutputField.setText(mMostRecentTranslatedText);
		                if (mMostRecentReTranslatedText.length() > 0){
		                    mBackTransField.setText(mMostRecentReTranslatedText);
		                }
		            }
		        });
            }
        }
    }
}
