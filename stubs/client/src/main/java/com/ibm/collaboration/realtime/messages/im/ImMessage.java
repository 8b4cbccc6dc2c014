/* Stand-in for the chat client's instant message view over an event's properties. */
package com.ibm.collaboration.realtime.messages.im;

import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.messages.Message;

public class ImMessage extends Message {

	public ImMessage(MessageEvent event) {
		super(event);
	}

	public String getText() {
		return (String) getProperty("text");
	}

	public void setText(String text) {
		setProperty("text", text);
	}

	public String getConversationId() {
		return (String) getProperty("conversationID");
	}

	public String getPartnerUniqueId() {
		return (String) getProperty("partnerUniqueId");
	}

	public String getPartnerContactId() {
		return (String) getProperty("partnerContactId");
	}

	public String getPartnerDisplayName() {
		return (String) getProperty("partnerDisplayName");
	}

	public String getLocalContactId() {
		return (String) getProperty("localContactId");
	}
}
