/* Stand-in for the chat client's typed message: a view that reads and writes through to its event. */
package com.ibm.collaboration.realtime.messages;

import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;

public class Message {

	protected final MessageEvent event;

	public Message(MessageEvent event) {
		this.event = event;
	}

	public MessageEvent getMessageEvent() {
		return event;
	}

	public Object getProperty(String name) {
		return event.getProperty(name);
	}

	public void setProperty(String name, Object value) {
		event.setProperty(name, value);
	}
}
