/* Stand-in for the chat client's pre-processing callback that also hands many-to-many messages to
 * a DefaultMessageHandler, each as its own type. */
package com.ibm.collaboration.realtime.messages;

import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventCallbackAdapter;
import com.ibm.collaboration.realtime.messages.im.ManyToManyTextReceivedMessage;
import com.ibm.collaboration.realtime.messages.im.ManyToManyTextSendMessage;

public abstract class MessageHandlerPreCallback extends MessageEventCallbackAdapter {

	private final DefaultMessageHandler handler;

	public MessageHandlerPreCallback(DefaultMessageHandler handler) {
		this.handler = handler;
	}

	public void handle(MessageEvent event) {
		if (event.matches(ManyToManyTextReceivedMessage.MESSAGE_EVENT_CODE)) {
			handler.handleMessage(new ManyToManyTextReceivedMessage(event));
		} else if (event.matches(ManyToManyTextSendMessage.MESSAGE_EVENT_CODE)) {
			handler.handleMessage(new ManyToManyTextSendMessage(event));
		}
	}
}
