/* Stand-in for the chat client's chat window toolbar action: a JFace action that knows its window. */
package com.ibm.collaboration.realtime.chat.actions;

import com.ibm.collaboration.realtime.chatwindow.ChatWindowHandler;

import org.eclipse.jface.action.Action;

public abstract class ChatWindowAction extends Action {

	private ChatWindowHandler chatWindowHandler;

	protected ChatWindowAction(int style) {
		super(null, style);
	}

	public ChatWindowHandler getChatWindowHandler() {
		return chatWindowHandler;
	}

	public void setChatWindowHandler(ChatWindowHandler handler) {
		chatWindowHandler = handler;
	}
}
