/*
 * Turns participant ids in a chat window into display names for a JFace viewer. getText casts each
 * element to a String id and asks the static findPerson to search the window's current
 * participants. When nobody matches, it falls back to LabelProvider's default text for the id.
 */
package com.ibm.rtts.sametime.plugin.ui;

import com.ibm.collaboration.realtime.chatwindow.ImChatWindowHandler;
import com.ibm.collaboration.realtime.people.Person;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows a chat participant's id as that person's display name.
 */
public class PersonLabelProvider extends LabelProvider {

	private ImChatWindowHandler mHandler;

	public PersonLabelProvider(ImChatWindowHandler handler) {
		mHandler = handler;
	}

	public String getText(Object element) {
		Person person = findPerson(mHandler, (String) element);
		return person == null ? super.getText(element) : person.getDisplayName();
	}

	/**
	 * The participant with the given id, or null.
	 */
	public static Person findPerson(ImChatWindowHandler handler, String id) {
		Person[] participants = handler.getParticipants();
		// A null participant array counts as empty, and a null id matches nobody, so both cases
		// return null.
		for (int i = 0; participants != null && i < participants.length; i++) {
			if (participants[i].getId().equals(id)) {
				return participants[i];
			}
		}
		return null;
	}
}
