/* Stand-in for the chat client's instant messaging window handle. */
package com.ibm.collaboration.realtime.chatwindow;

import com.ibm.collaboration.realtime.people.Person;

import org.eclipse.swt.widgets.Shell;

public interface ImChatWindowHandler extends ChatWindowHandler {
	Person[] getParticipants();

	Partner getFirstPartner();

	boolean isMultiChat();

	Shell getShell();

	TranscriptArea getTranscriptArea();

	SendArea getSendArea();

	void sendText(String text, String html);

	boolean isPopupVisible();

	void createPopupMessageArea(String addOnId, int height);

	void closePopup(String addOnId);
}
