/* Stand-in for the chat client's send area. */
package com.ibm.collaboration.realtime.chatwindow;

import org.eclipse.swt.events.TraverseListener;

public interface SendArea {
	String getText();

	String getHTML();

	void setText(String text);

	void addTraverseListener(TraverseListener listener);
}
