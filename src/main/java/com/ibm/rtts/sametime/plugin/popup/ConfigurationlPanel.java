/*
 * Builds the translation settings panel shown with a chat window, where the local user picks a
 * translation domain, their own language, and the language each chat participant speaks, plus
 * three checkboxes that switch incoming, outgoing and preview translation. Choices are written to
 * the plugin preference store and to the Activator's per-conversation language map, which is keyed
 * by user id. The constructor builds the widgets, then fills the combos through doUpdateData, and
 * only then registers the selection listeners, so that first fill runs none of the do...Change
 * handlers. A background ChatHandlerListener thread polls the participants each second, swaps in a
 * new mMembers set and posts updateWhoIsSpeaking to the UI thread. Disposing the panel sets that
 * thread's stop flag.
 */
package com.ibm.rtts.sametime.plugin.popup;

import com.ibm.collaboration.realtime.chatwindow.ImChatWindowHandler;
import com.ibm.collaboration.realtime.people.Person;
import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.sametime.plugin.ui.DomainLabelProvider;
import com.ibm.rtts.sametime.plugin.ui.GridUtils;
import com.ibm.rtts.sametime.plugin.ui.LanguageLabelProvider;
import com.ibm.rtts.sametime.plugin.ui.PersonLabelProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class ConfigurationlPanel extends Composite implements IPropertyChangeListener{
	private ImChatWindowHandler mChatHandler = null;
	/**
	 * Holds participant id strings and is the input of mWhoIsSpeaking; the polling thread replaces
	 * it with a new set rather than changing it, which updateWhoIsSpeaking detects by comparing
	 * identity with the combo's input.
	 */
	private HashSet mMembers;
	private ChatHandlerListener mChatListener;
	private ComboViewer mWhoIsSpeaking;	//contains who's speaking

	private ComboViewer mImSpeaking;		//contains the local user's language
	private ComboViewer mTheyreSpeaking;	//contains they're speaking
	private ComboViewer mDomain;
	private Button mEnableIncremental;
	private Button mEnableOutbound;

	public ComboViewer getImSpeaking() {
		return mImSpeaking;
	}

	public void setImSpeaking(ComboViewer imSpeaking) {
		mImSpeaking = imSpeaking;
	}

	public ComboViewer getTheyreSpeaking() {
		return mTheyreSpeaking;
	}

	public void setTheyreSpeaking(ComboViewer theyreSpeaking) {
		mTheyreSpeaking = theyreSpeaking;
	}

	public ConfigurationlPanel(Composite parent, int style, ImChatWindowHandler handler) {
		super(parent, style);
		this.mChatHandler = handler;
		// Stores the local user's id under this conversation id, so saveImSpeaking and
		// updateImSpeaking can later read it back through getLocalUniqueId.
		Activator.getDefault().setLocalUniqueId(handler.getConversationId(), mChatHandler.getLocalPartner().getPerson().getId());				
		mMembers = new HashSet();
		Composite client = this;
		// Three columns per row: a name or label, a text label, then a combo; each checkbox below
		// is followed by two empty labels so the next control starts a new row.
		client.setLayout(new GridLayout(3, false));
		
		//combo for "domain"
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		String serviceType = prefs.getString(ConstPreferences.TRANSLATION_SERVICE);
		// The domain combo is only shown for the RTTS service; otherwise it is still created,
		// inside an invisible zero-size composite, so mDomain is never null and the domain code
		// below runs the same way.
		if(serviceType.equals(ConstPreferences.SERVICE_NAME_RTTS)){
			Label domainLabel = new Label(client, SWT.NONE);
			domainLabel.setText("Translation Domain:");
			mDomain = new ComboViewer(client, SWT.SINGLE|SWT.READ_ONLY);
			mDomain.setContentProvider(new ArrayContentProvider());
			mDomain.setLabelProvider(new DomainLabelProvider());
			GridUtils.setLayoutData(mDomain.getControl(), "2x1 fill=h");
			
		} else{
			// hidden composite so the domain combo exists without being shown; it goes with the
			// panel
			final Composite hiddenComposite = new Composite(Display.getDefault().getShells()[0], SWT.NONE);
			addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					hiddenComposite.dispose();
				}
			});
			hiddenComposite.setSize(0, 0);
			hiddenComposite.setVisible(false);
			Label domainLabel = new Label(hiddenComposite, SWT.NONE);
			domainLabel.setText("Translation Domain:");
			mDomain = new ComboViewer(hiddenComposite, SWT.SINGLE|SWT.READ_ONLY);
			mDomain.setContentProvider(new ArrayContentProvider());
			mDomain.setLabelProvider(new DomainLabelProvider());
			GridUtils.setLayoutData(mDomain.getControl(), "2x1 fill=h");
					
		}
		
		// Local user is speaking...
		Label me = new Label(client, SWT.NONE);
		me.setText(mChatHandler.getLocalPartner().getPerson().getDisplayName());
		GridUtils.setLayoutData(me, "fill=h");
		
		Label iAmSpeaking = new Label(client, SWT.NONE);
		iAmSpeaking.setText(" is speaking: ");
		
		mImSpeaking = new ComboViewer(client, SWT.SINGLE|SWT.READ_ONLY);
		mImSpeaking.setContentProvider(new ArrayContentProvider());
		mImSpeaking.setLabelProvider(new LanguageLabelProvider(parent.getDisplay()));
		// Kept as an ArrayList because updateImSpeaking casts the input of mImSpeaking to
		// ArrayList and takes element 0 as its fallback.
		ArrayList imSpeakingChoices = new ArrayList();
		imSpeakingChoices.addAll(Activator.getDefault().getLanguageOptions());
		mImSpeaking.setInput(imSpeakingChoices);
		
		GridUtils.setLayoutData(mImSpeaking.getControl(), "fill=h");
		
		// Who is speaking?
		mWhoIsSpeaking = new ComboViewer(client, SWT.SINGLE|SWT.READ_ONLY);
		mWhoIsSpeaking.setContentProvider(new ArrayContentProvider());
		mWhoIsSpeaking.setLabelProvider(new PersonLabelProvider(mChatHandler));
		// The combo starts on the empty mMembers set; updateWhoIsSpeaking seeds it with the first
		// participant.
		mWhoIsSpeaking.setInput(mMembers);
		GridUtils.setLayoutData(mWhoIsSpeaking.getControl(), "fill=h");

		Label isSpeaking = new Label(client, SWT.NONE);
		isSpeaking.setText("  is speaking: ");

		mTheyreSpeaking = new ComboViewer(client, SWT.SINGLE | SWT.READ_ONLY);
		mTheyreSpeaking.setContentProvider(new ArrayContentProvider());
		mTheyreSpeaking
				.setLabelProvider(new LanguageLabelProvider(parent.getDisplay()));
		// A TreeSet copy gives a sorted list and a Set input; updateTheyreSpeaking and
		// doImSpeakingChange cast this input to Set.
		mTheyreSpeaking.setInput(new TreeSet(imSpeakingChoices));
		GridUtils.setLayoutData(mTheyreSpeaking.getControl(), "fill=h");		
		mDomain.setInput(Activator.getDefault().getDomains());
		mDomain.refresh();
		
		Button enableInbound = new Button(this, SWT.CHECK);
		enableInbound.setText("Translate Incoming Message");
		enableInbound.setSelection(true);		//enabled by default
		// Each checkbox starts checked and its preference is forced to true whenever a panel is
		// built, overwriting any value stored before.
		Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.INBOUND_ENABLED, true);
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		mEnableOutbound = new Button(this, SWT.CHECK);
		mEnableOutbound.setText("Translate Outgoing Message");
		mEnableOutbound.setSelection(true);
		Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.OUTBOUND_ENABLED, true);

		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		mEnableIncremental = new Button(this, SWT.CHECK);
		mEnableIncremental.setText("Preview Translation");
		mEnableIncremental.setSelection(true);		
		Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.PREVIEW_ENABLED, true);
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);		
		client.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				doUnlink();
			}
		});
		
		// Runs before any selection listener exists, so the selections it sets programmatically
		// trigger none of the change handlers; it also returns at once if the panel is not visible
		// yet.
		doUpdateData();
		doLink();

		
		mImSpeaking.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						doImSpeakingChange();
					}
		});
		
		mTheyreSpeaking.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						doTheyreSpeakingChange();
					}
		});


		mWhoIsSpeaking.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				doWhoIsSpeakingChange();
			}
		});	
		
		mDomain.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				doDomainChange();
			}
		});		

		mEnableIncremental.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}
			public void widgetSelected(SelectionEvent event) {
				doEnableIncChange();				
			}
		});
				
		mEnableOutbound.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}
			public void widgetSelected(SelectionEvent event) {
				Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.OUTBOUND_ENABLED, mEnableOutbound.getSelection());
				// Unchecking outgoing translation clears and disables the preview box; checking it
				// again only re-enables preview and leaves it unchecked.
				if(mEnableOutbound.getSelection()){
					mEnableIncremental.setEnabled(true);					
				}else{
					mEnableIncremental.setSelection(false);
					mEnableIncremental.setEnabled(false);
				}
			}
		});
						
		enableInbound.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}
			public void widgetSelected(SelectionEvent event) {
				Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.INBOUND_ENABLED, enableInbound.getSelection());
			}
		});
		
	}
	
	/**
	 * Starts the participant polling thread; doUnlink stops it only through the flag, so the
	 * thread ends after its current one-second sleep.
	 */
	private void doLink() {
		mChatListener = new ChatHandlerListener();
		mChatListener.start();
	}

	private void doEnableIncChange() {
		Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.PREVIEW_ENABLED, mEnableIncremental.getSelection());
	}	
	
	private void doUnlink() {
		mChatListener.setStop(true);
	}


	/**
	 * Writes the domain first, then the local language, then the selected participant's language,
	 * and finally registers this chat handler in the Activator map under the conversation id.
	 */
	public void savePreferenceValue() {
		saveDomain();
		saveImSpeaking();
		saveTheyreSpeaking();
		
		String conversationId = mChatHandler.getConversationId();		
		Activator.getDefault().getChatHandlerMap().put(conversationId, mChatHandler);	
	}
	
	
	/**
	 * Shows the stored language of the newly chosen participant; nothing changes when the id is
	 * not found or no language is stored for it.
	 */
	private void doWhoIsSpeakingChange() {
		IStructuredSelection whoIsSpeakingSelection = (IStructuredSelection) mWhoIsSpeaking.getSelection();
		Person person = PersonLabelProvider.findPerson(mChatHandler, (String)whoIsSpeakingSelection.getFirstElement());

		if(person == null) {
			return;
		}
		String id = person.getId();
		
		String langSpoken = Activator.getDefault().getUserLang(mChatHandler.getConversationId(), id);

		if (langSpoken != null)
			mTheyreSpeaking.setSelection(new StructuredSelection(langSpoken));
	}
	
	/**
	 * An empty domain selection yields a null first element, which is passed to the store as is.
	 */
	private void saveDomain() {
		IStructuredSelection sel = (IStructuredSelection)mDomain.getSelection();
		Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.CURRENT_DOMAIN, (String)sel.getFirstElement());
	}	
	
	/**
	 * Replaces the local language choices with the target languages of the new domain and picks a
	 * selection: the old language if still offered, else READ_LANGUAGE_DEFAULT if offered, else
	 * the set's first element. Example: old "fr", new set {de, es}, default "es" gives "es".
	 */
	private void doDomainChange(){
		IStructuredSelection sel = (IStructuredSelection)mDomain.getSelection();
		Set languageOptions = Activator.getDefault().getTargetLangsByDomain((String)(sel.getFirstElement()));
		//set the language options
		String oldLang = (String)((IStructuredSelection)mImSpeaking.getSelection()).getFirstElement();		
		mImSpeaking.setInput(languageOptions);
		
		//get the language selection
		StructuredSelection newSelection = null;
		if(languageOptions.contains(oldLang)){
			//was good
			newSelection = new StructuredSelection(oldLang);
		} else{
				//try to refer to the language from the preference
				IPreferenceStore store = Activator.getDefault().getPreferenceStore();
				String readLang = store.getString(ConstPreferences.READ_LANGUAGE_DEFAULT);
				if(languageOptions.contains(readLang)){
					//was good
					newSelection = new StructuredSelection(readLang);
				}else{
						// Takes the first element of the new set; an empty set makes
						// iterator().next() throw NoSuchElementException.
						newSelection = new StructuredSelection(
							((Set)mImSpeaking.getInput()).iterator().next());
				}
		}
		// The domain must be stored before the selection below, because setSelection fires
		// doImSpeakingChange, which reads CURRENT_DOMAIN from the store to compute the source
		// languages.
		saveDomain();
		mImSpeaking.setSelection( newSelection );		
		mImSpeaking.refresh();		
	}
	
	/**
	 * Stores the selected participant's language; it returns without writing if either combo has
	 * no selection or the id matches no person.
	 */
	private void saveTheyreSpeaking() {
		IStructuredSelection whoIsSpeakingSelection = (IStructuredSelection)mWhoIsSpeaking.getSelection();
		
		if (whoIsSpeakingSelection.isEmpty())
			return;

		IStructuredSelection theyreSpeakingSelection = (IStructuredSelection)mTheyreSpeaking.getSelection();
		
		if (theyreSpeakingSelection.isEmpty())
			return;
		Person person = PersonLabelProvider.findPerson(mChatHandler, (String)whoIsSpeakingSelection.getFirstElement());
		if (person == null) {
			return;
		}
		String lang = (String)theyreSpeakingSelection.getFirstElement();
		Activator.getDefault().setUserLang(mChatHandler.getConversationId(), person.getId(), lang);

	}

	/**
	 * Same lookup as saveTheyreSpeaking, run whenever the language chosen for the selected
	 * participant changes.
	 */
	private void doTheyreSpeakingChange() {
		IStructuredSelection whoIsSpeakingSelection = (IStructuredSelection)mWhoIsSpeaking.getSelection();
		
		if (whoIsSpeakingSelection.isEmpty())
			return;

		IStructuredSelection theyreSpeakingSelection = (IStructuredSelection)mTheyreSpeaking.getSelection();
		
		if (theyreSpeakingSelection.isEmpty())
			return;

		
		Person person = PersonLabelProvider.findPerson(mChatHandler, (String)whoIsSpeakingSelection.getFirstElement());

		if(person == null) {
			return;
		}
		String id = person.getId();
		Activator.getDefault().setUserLang(mChatHandler.getConversationId(), id,  (String)theyreSpeakingSelection.getFirstElement());
	}
	

	
	/**
	 * Stores the local language under the id recorded in the constructor; with no selection
	 * nothing is written.
	 */
	private void saveImSpeaking() {
		IStructuredSelection imSpeakingSelection = (IStructuredSelection)mImSpeaking.getSelection();
		
		if(imSpeakingSelection.isEmpty())
			return;

		String lang = (String)imSpeakingSelection.getFirstElement();
		Activator.getDefault().setUserLang(mChatHandler.getConversationId(), Activator.getDefault().getLocalUniqueId(), lang);		
	}

	/**
	 * Restricts the other party's choices to the source languages that translate into the new
	 * local language for the current domain, then stores the local language.
	 */
	private void doImSpeakingChange() {
		IStructuredSelection imSpeakingSelection = (IStructuredSelection)mImSpeaking.getSelection();
		
		if(imSpeakingSelection.isEmpty())
			return;

		String lang = (String)imSpeakingSelection.getFirstElement();

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		IStructuredSelection sel = (IStructuredSelection)mTheyreSpeaking.getSelection();
		String oldLang = (String)sel.getFirstElement();
		
		// CURRENT_DOMAIN is read from the store, so it reflects the last saveDomain call and not
		// only the combo.
		Set newLangs = Activator.getDefault().getSourceLangsByDomainAndTargetLang(store.getString(ConstPreferences.CURRENT_DOMAIN), lang);
		mTheyreSpeaking.setInput(newLangs);
		
		//if there is a good old language selection, let's keep it.
		if(oldLang != null && newLangs.contains(oldLang)){
			// setSelection fires doTheyreSpeakingChange, which stores the chosen language for the
			// selected participant.
			mTheyreSpeaking.setSelection(new StructuredSelection(oldLang));
		}else{ //if not, get the first element from the list
			// Falls back to the first language of the new set when the old one is missing or not
			// offered; an empty set throws here.
			mTheyreSpeaking.setSelection( new StructuredSelection(
					((Set)mTheyreSpeaking.getInput()).iterator().next()));			
		}
		mTheyreSpeaking.refresh();			
		saveImSpeaking();
	}

	private void doUpdateData() {
		if(!this.isVisible()) 
    		return;
		
		// Order matters: a participant must be selected before updateTheyreSpeaking, and
		// updateImSpeaking sets the input of mTheyreSpeaking that updateTheyreSpeaking then checks
		// against.
		updateWhoIsSpeaking();
		updateImSpeaking();
		updateTheyreSpeaking();
		updateDomain();
		
	}
	
	/**
	 * If the combo still shows the initial set, seeds it with the first participant when empty or
	 * selects any member when nothing is selected; otherwise points the combo at the replaced set
	 * and keeps the old selection or picks the first member.
	 */
	private void updateWhoIsSpeaking() {
		if(mWhoIsSpeaking.getInput() == mMembers) {
			if(mMembers.isEmpty()) {
				// A null or empty participant array leaves the combo empty.
				Person[] participants = mChatHandler.getParticipants();
				
				if(participants == null) {
					return;
				}
				if(participants.length == 0) {
					return;
				}
				
				String userId = participants[0].getId();
				mMembers.add(userId);
				
				mWhoIsSpeaking.setInput(mMembers);
				mWhoIsSpeaking.refresh();
				mWhoIsSpeaking.setSelection(new StructuredSelection(userId));
			} 
			else {
				ISelection sel = mWhoIsSpeaking.getSelection();
				if(sel.isEmpty())
					mWhoIsSpeaking.setSelection(new StructuredSelection(mMembers.iterator().next()));
			}
		} else {
			if(mMembers == null || mMembers.isEmpty()) {
				return;
			}
			ISelection sel = mWhoIsSpeaking.getSelection();
			// The selection is read before setInput because setting new input can clear it.
			mWhoIsSpeaking.setInput(mMembers);
			if(sel.isEmpty() && mMembers.size() > 0) {
				sel = new StructuredSelection(mMembers.iterator().next());
			}
			mWhoIsSpeaking.setSelection(sel);
			mWhoIsSpeaking.refresh();
		}	
	}

	private void updateImSpeaking() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String imSpeaking = Activator.getDefault().getUserLang(mChatHandler.getConversationId(), Activator.getDefault().getLocalUniqueId());
	
		IStructuredSelection sel = (IStructuredSelection) mImSpeaking.getSelection();
		// Keeps the stored local language if it matches the current selection; otherwise uses it
		// only if the list contains it, else the list's first entry.
		if(!sel.isEmpty() && imSpeaking.equals(sel.getFirstElement()))
			imSpeaking = (String)sel.getFirstElement();
		else
		{
			ArrayList al = (ArrayList)mImSpeaking.getInput();
			if(!al.contains(imSpeaking)){
				imSpeaking = (String) al.get(0);
			}
		}
		Set newLangs = Activator.getDefault().getSourceLangsByDomainAndTargetLang(
				store.getString(ConstPreferences.CURRENT_DOMAIN), imSpeaking);
		mTheyreSpeaking.setInput(newLangs);		
		mImSpeaking.setSelection(new StructuredSelection(imSpeaking));
		// Writes under the local partner's person id, the same id stored through setLocalUniqueId
		// in the constructor.
		Activator.getDefault().setUserLang(mChatHandler.getConversationId(), mChatHandler.getLocalPartner().getPerson().getId(), imSpeaking);			
	}
	
	private void updateDomain(){
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String domain = store.getString(ConstPreferences.CURRENT_DOMAIN);
		// Passing false only stops the combo from scrolling to the item; once listeners exist,
		// this selection still fires doDomainChange.
		mDomain.setSelection(new StructuredSelection(domain), false);		
	}
	
	/**
	 * Picks the selected participant's language: a non-empty combo selection wins, otherwise the
	 * stored language if it is not blank and is offered, otherwise the first offered language; the
	 * result is both stored and selected.
	 */
	private void updateTheyreSpeaking() {
		IStructuredSelection whoIsSpeakingSelection = (IStructuredSelection)mWhoIsSpeaking.getSelection();

		if(whoIsSpeakingSelection.isEmpty())
			return;
		
		Person person = PersonLabelProvider.findPerson(mChatHandler, (String)whoIsSpeakingSelection.getFirstElement());

		IStructuredSelection sel = (IStructuredSelection) mTheyreSpeaking.getSelection();
		
	
		// Read before the null check on person; it is only used when the combo already has a
		// selection.
		String theyreSpeaking = (String)sel.getFirstElement();
		
		if (person == null) {
			return;
		}
		else {
			if(sel.isEmpty()) {
				String s = Activator.getDefault().getUserLang(mChatHandler.getConversationId(), person.getId());
				
				if(s != null && ! s.trim().equals(""))
					theyreSpeaking = s;
				
				Set langSet = (Set)mTheyreSpeaking.getInput();
				// A null stored language leaves theyreSpeaking null, which fails the contains test
				// and falls to the first offered language.
				if(!langSet.contains(theyreSpeaking)){
					theyreSpeaking = (String)langSet.iterator().next();
				}
			}
			else 
				theyreSpeaking = (String)sel.getFirstElement();

		}
			
		Activator.getDefault().setUserLang(mChatHandler.getConversationId(), person.getId(), theyreSpeaking);
		mTheyreSpeaking.setSelection(new StructuredSelection(theyreSpeaking));
	}
	
	/**
	 * Any property change reruns the full refresh, whichever property changed.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		doUpdateData();
	}

	// polls the chat participants once a second and refreshes the member combo on change
	class ChatHandlerListener extends Thread {

		/**
		 * Volatile so that setStop, called from the UI thread's dispose listener, is seen by the
		 * polling loop.
		 */
		private volatile boolean mStop;

		public void run() {
			while (!isStop()) {
				checkUpdate();
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					Logger.getLogger("ConfigurationPanel").severe(e.getMessage());
				}
			}
		}
			
	

		private void checkUpdate() {
			HashSet newMembers = new HashSet();
			Person[] participants = mChatHandler.getParticipants();
			
			if(participants == null)
				return;
			
			for(int i = 0; i < participants.length; ++i) {
				String id = participants[i].getId();
				newMembers.add(id);
			}
			
			// Checking containment both ways compares the ids as sets, so a change in order or a
			// repeated id does not count as a change and causes no UI work.
			if(mMembers.containsAll(newMembers) && newMembers.containsAll(mMembers)) {
				return;
			}
			
			mMembers = newMembers;
			
			// Widgets must be changed on the display thread; isDisposed here is the panel's own
			// method, since Thread has none, so the update is dropped if the panel has been closed
			// meanwhile.
			ConfigurationlPanel.this.mWhoIsSpeaking.getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (!isDisposed()) updateWhoIsSpeaking();
				}
			});
		}

		public boolean isStop() {
			return mStop;
		}

		public void setStop(boolean stop) {
			this.mStop = stop;
		}		
	}

}
