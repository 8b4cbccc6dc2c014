/* Stand-in for the chat client's message handler: each typed message goes to its overload, and
 * every overload not overridden falls back to handleDefaultMessage. */
package com.ibm.collaboration.realtime.messages;

import com.ibm.collaboration.realtime.messages.im.ManyToManyTextReceivedMessage;
import com.ibm.collaboration.realtime.messages.im.ManyToManyTextSendMessage;

public class DefaultMessageHandler {

	public void handleMessage(ManyToManyTextReceivedMessage message) {
		handleDefaultMessage(message);
	}

	public void handleMessage(ManyToManyTextSendMessage message) {
		handleDefaultMessage(message);
	}

	public void handleDefaultMessage(Message message) {
	}
}
