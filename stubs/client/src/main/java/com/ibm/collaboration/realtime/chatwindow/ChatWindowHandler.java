/* Stand-in for the chat client's chat window handle. */
package com.ibm.collaboration.realtime.chatwindow;

public interface ChatWindowHandler {
	String getConversationId();

	Partner getLocalPartner();
}
