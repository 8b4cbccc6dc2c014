/* Stand-in for the chat client's ManyToManyTextReceived message. */
package com.ibm.collaboration.realtime.messages.im;

import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventConstants;

public class ManyToManyTextReceivedMessage extends ImMessage {

	public static final String MESSAGE_EVENT_CODE = MessageEventConstants.ManyToManyTextReceived;

	public ManyToManyTextReceivedMessage(MessageEvent event) {
		super(event);
	}
}
