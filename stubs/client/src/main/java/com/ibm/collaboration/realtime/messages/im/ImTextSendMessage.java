/* Stand-in for the chat client's ImTextSend message. */
package com.ibm.collaboration.realtime.messages.im;

import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventConstants;

public class ImTextSendMessage extends ImMessage {

	public static final String MESSAGE_EVENT_CODE = MessageEventConstants.ImTextSend;

	public ImTextSendMessage(MessageEvent event) {
		super(event);
	}
}
