/*
 * When the chat window asks for the popup contents, createControl records the local user's id for
 * the conversation in the Activator. It then builds a one-column client composite, fills it with
 * an output control panel that is initialised at once, and returns the client as the popup body.
 * getInitialSize reports the same preferred height the action delegate passes when it creates the
 * popup area.
 */
package com.ibm.rtts.sametime.plugin.popup;

import com.ibm.collaboration.realtime.chatwindow.ChatWindowHandler;
import com.ibm.collaboration.realtime.chatwindow.ImChatWindowHandler;
import com.ibm.collaboration.realtime.chatwindow.addon.PopupAddOn;
import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ui.GridUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * PopupAddOn container holding the translation output controls of a chat window.
 */
public class TranslationPopupAddOn  implements PopupAddOn {

	/**
	 * Popup height in pixels, used both as the initial size here and when the delegate creates the
	 * popup area.
	 */
	public static final int PREFERRED_HEIGHT = 130;
	
	private ImChatWindowHandler mChatHandler = null;
	private Composite mClient;
	private Composite mOutputPanel;
	
	public TranslationPopupAddOn() {
	} 
	/**
	 * @see com.ibm.collaboration.realtime.chatwindow.addon.PopupAddOn#getName()
	 */
	public String getName() {
		return null;
	}	
	/**
	 * @see com.ibm.collaboration.realtime.chatwindow.addon.PopupAddOn#getInitialSize()
	 */
	public int getInitialSize() {
		return PREFERRED_HEIGHT;
	}
	
	/**
	 * @see com.ibm.collaboration.realtime.chatwindow.addon.PopupAddOn#createControl(com.ibm.collaboration.realtime.chatwindow.ChatWindowHandler, org.eclipse.swt.widgets.Composite)
	 */
	public Composite createControl(ChatWindowHandler handler, Composite parent) {	
		
		String localUniqueId = handler.getLocalPartner().getPerson().getId();
		// The local user's id is stored under this conversation's id before any controls are
		// built.
		Activator.getDefault().setLocalUniqueId(handler.getConversationId(), localUniqueId);		
		// This cast assumes the popup is always created for an IM chat window, and any other
		// handler type throws ClassCastException.
		mChatHandler = (ImChatWindowHandler)handler;


		mClient = new Composite(parent, SWT.NONE);
		mClient.setLayout(new GridLayout(1,true));

		mOutputPanel = new OutputControlPanel(mClient, SWT.NONE, mChatHandler);
		GridUtils.setLayoutData(mOutputPanel, "fill=hv");
		((OutputControlPanel)mOutputPanel).init();
		
		mChatHandler.getSendArea().addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {}
		});
		
		return mClient;
	}
}
