/* Stand-in for the chat client's message callback base: the client calls beforeProcessing for each
 * event matching getMessageEventFilter, shows the event unless it answered false, then calls
 * afterProcessing. */
package com.ibm.collaboration.realtime.magiccarpet;

public abstract class MessageEventCallbackAdapter {

	public boolean beforeProcessing(MessageEvent messageEvent) {
		return true;
	}

	public void afterProcessing(MessageEvent messageEvent) {
	}

	public abstract MessageEvent[] getMessageEventFilter();

	public String getSource() {
		return getClass().getName();
	}
}
