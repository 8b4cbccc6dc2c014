/* Stand-in for the chat client's ImTextReceived message. */
package com.ibm.collaboration.realtime.messages.im;

import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventConstants;

public class ImTextReceivedMessage extends ImMessage {

	public static final String MESSAGE_EVENT_CODE = MessageEventConstants.ImTextReceived;

	public ImTextReceivedMessage(MessageEvent event) {
		super(event);
	}
}
