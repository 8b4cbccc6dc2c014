/* Stand-in for the chat client's popup add-on contract: a control shown between transcript and
 * send area. */
package com.ibm.collaboration.realtime.chatwindow.addon;

import com.ibm.collaboration.realtime.chatwindow.ChatWindowHandler;

import org.eclipse.swt.widgets.Composite;

public interface PopupAddOn {
	String getName();

	int getInitialSize();

	Composite createControl(ChatWindowHandler handler, Composite parent);
}
