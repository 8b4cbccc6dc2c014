/*
 * Provides a check-box chat window action that turns translation on or off for one conversation.
 * Turning it on opens a settings dialog. The Ok button saves the settings and may open the
 * translation popup. Turning it off closes the popup. The Activator's active-panels map, keyed by
 * conversation id, records which conversations have translation on. Closing the chat window or
 * switching translation off removes the entry and, if rating is enabled, shows the rating dialog.
 * The constructor registers the action for enable events, and activate and deactivate switch its
 * enabled state.
 */
package com.ibm.rtts.sametime.plugin.popup;

import com.ibm.collaboration.realtime.chat.actions.ChatWindowAction;
import com.ibm.collaboration.realtime.chatwindow.ImChatWindowHandler;
import com.ibm.collaboration.realtime.people.Person;
import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.sametime.plugin.util.MessageHandler;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OpenTranslationActionDelegate extends ChatWindowAction {
	
	public OpenTranslationActionDelegate() {
		// Check-box style makes the action a toggle, and run reads isChecked to choose between
		// opening the dialog and closing the popup.
		super(IAction.AS_CHECK_BOX);
		// The contains check keeps this instance from being registered twice in the subscriber
		// list.
		if (!Activator.getDefault().getEnableEventSubscribes().contains(this)) {
			Activator.getDefault().getEnableEventSubscribes().add(this);
		}
		// Applies the stored enabled preference on a separate thread, so the constructor returns
		// without waiting for it.
		Thread checkButtonThread = new Thread(new PerformOnce());
		checkButtonThread.start();
	}

	/**
	 * Acts only on a real change, so listeners never get an enabled event when the state is
	 * already enabled.
	 */
	public void activate() {
		if (!isEnabled()) {
			setEnabled(true);
			firePropertyChange("enabled", Boolean.FALSE, Boolean.TRUE);
		}
	}
	
	public void deactivate() {
		if (isEnabled()) {
			setEnabled(false);
			firePropertyChange("enabled", Boolean.TRUE, Boolean.FALSE);
		}
	}

	public void run() {

		final ImChatWindowHandler handler = (ImChatWindowHandler)getChatWindowHandler();
		Person[] participants = handler.getParticipants();
		// A window with no participants gets no dispose listener, dialog or popup change.
		if (participants == null || participants.length == 0) {
			return;
		}

		final String conversationId = handler.getConversationId();
		
		try {
			// When the chat window is disposed while its conversation is still marked active, the
			// entry is removed and the rating dialog may be shown. Anything thrown while adding
			// the listener is printed, and run carries on.
			handler.getShell().addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					if (Activator.getDefault().getActivePanels().containsKey(conversationId)) {
						Activator.getDefault().getActivePanels().remove(conversationId);

						if (Activator.getDefault().getRatingEnabled()) {
							showGetRating(handler);
						}
					}
				}
			});
		}
		catch (Throwable t) {
			t.printStackTrace();
		}

		// The dialog opens only if the popup is not already showing and the action is now checked;
		// in every other case the popup is closed.
		if (!handler.isPopupVisible() && isChecked()) {
			
			IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
			// With the plugin disabled the dialog is skipped, and the conversation is not marked
			// active.
			if (!preferenceStore.getBoolean(ConstPreferences.PLUGIN_ENABLED)) {
				return;
			}
			
			if (!Activator.getDefault().getActivePanels().containsKey(conversationId)) {
				// Only the key matters; the empty string is a placeholder value.
				Activator.getDefault().getActivePanels().put(conversationId, "");
			}	
			
			final Shell shell = new Shell(handler.getShell());
			GridLayout gridLayout = new GridLayout();
			shell.setLayout(gridLayout);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.CENTER;
			shell.setLayoutData(gridData);
			shell.setText("Translation Service Setting");
			shell.setSize(300, 400);
			// Tells shellClosed whether Ok or the window's own close control ended the dialog,
			// because both paths end in the same close event.
			shell.setData("close_by_button", Boolean.FALSE);
			
			shell.addShellListener(new ShellListener() {

				public void shellActivated(ShellEvent e) {}

				public void shellClosed(ShellEvent e) {

					IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
					
					// A close without Ok unchecks the action, stores the unchecked state and
					// unmarks the conversation. A close through Ok stores the checked state, and
					// it opens the popup only when both preview and outbound are enabled.
					if (!(Boolean)shell.getData("close_by_button")) {
						setChecked(false);
						preferenceStore.setValue(ConstPreferences.PLUGIN_CHECKED, false);
						Activator.getDefault().getActivePanels().remove(handler.getConversationId());
					}
					else {

						preferenceStore.setValue(ConstPreferences.PLUGIN_CHECKED, true);
						
						if (preferenceStore.getBoolean(ConstPreferences.PREVIEW_ENABLED) &&
								preferenceStore.getBoolean(ConstPreferences.OUTBOUND_ENABLED)) {

							// The popup height passed here is the same 130 that the add-on reports
							// as its initial size.
							handler.createPopupMessageArea("com.ibm.rtts.sametime.plugin.popup", TranslationPopupAddOn.PREFERRED_HEIGHT);
														
							// Marks the conversation again if the entry has been removed while the
							// dialog was open.
							if (!Activator.getDefault().getActivePanels().containsKey(handler.getConversationId())) {
								Activator.getDefault().getActivePanels().put(handler.getConversationId(), "");
							}
						}
					}
				}

				public void shellDeactivated(ShellEvent e) {}

				public void shellDeiconified(ShellEvent e) {}

				public void shellIconified(ShellEvent e) {}
			});
					
			// Places the dialog 200 pixels left of and 30 pixels above the mouse pointer.
			shell.setLocation(
					Display.getCurrent().getCursorLocation().x - 200, 
					Display.getCurrent().getCursorLocation().y - 30);
			shell.open();
			
			final ConfigurationlPanel inputSetting = new ConfigurationlPanel(shell, SWT.NONE, handler);

			Composite container = new Composite(shell, SWT.NONE);			
			FillLayout layout = new FillLayout();
			// The wide side margins keep the single Ok button narrow and centred in its row.
			layout.marginWidth = 130;
			container.setLayout(layout);
			
			Button okButton = new Button(container, SWT.PUSH);
			okButton.setText("      Ok      ");
			okButton.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {}

				public void widgetSelected(SelectionEvent e) {
					// set output settings
					shell.setData("close_by_button", true);
					inputSetting.savePreferenceValue();
					shell.close();
				}
			});

			// pack resizes the shell to fit its contents, which replaces the 300 by 400 size set
			// earlier.
			shell.pack();
		}
		else {
			// Switching translation off closes the popup, unmarks the conversation and may ask for
			// a rating.
			handler.closePopup("com.ibm.rtts.sametime.plugin.popup");
			Activator.getDefault().getActivePanels().remove(conversationId);
			if (Activator.getDefault().getRatingEnabled()) {
				showGetRating(handler);
			}
		}

	}

	/**
	 * The source language is the local user's language in this conversation, and the target
	 * language is the first participant's, or "undefined" if there are none. The dialog is built
	 * and placed at once, but it is opened later through asyncExec on the chat window's display.
	 */
	private void showGetRating(final ImChatWindowHandler handler) {
		// show rating form
		String sLang = Activator.getDefault().getUserLang(handler.getConversationId(), Activator.getDefault().getLocalUniqueId());
		
		Person[] p = handler.getParticipants();
			
		String tLang = "undefined";
		if (p != null && p.length > 0) {
			tLang = Activator.getDefault().getUserLang(handler.getConversationId(), p[0].getId());
		}
		
		String domain = Activator.getDefault().getPreferenceStore().getString(
				ConstPreferences.CURRENT_DOMAIN);
		
		String sid = MessageHandler.getSessionId(handler);
		
		String baseURL = Activator.getDefault().getRatingURL();
		final RateTranslationPanel rtp = new RateTranslationPanel(baseURL, sid, domain, sLang, tLang);
		
		rtp.getShell().setLocation(
				handler.getShell().getDisplay().getCursorLocation().x - 200,
				handler.getShell().getDisplay().getCursorLocation().y - 30);
		
		handler.getShell().getDisplay().asyncExec(new Runnable(){

			public void run() {
				rtp.getShell().open();
				rtp.getShell().setVisible(true);
				rtp.getShell().pack();
				rtp.getShell().layout();
				rtp.getShell().setFocus();
			}});	
	}
}
