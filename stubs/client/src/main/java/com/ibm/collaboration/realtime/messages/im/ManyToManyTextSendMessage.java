/* Stand-in for the chat client's ManyToManyTextSend message. */
package com.ibm.collaboration.realtime.messages.im;

import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventConstants;

public class ManyToManyTextSendMessage extends ImMessage {

	public static final String MESSAGE_EVENT_CODE = MessageEventConstants.ManyToManyTextSend;

	public ManyToManyTextSendMessage(MessageEvent event) {
		super(event);
	}
}
