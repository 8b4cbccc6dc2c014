/* Stand-in for the chat client's chat partner: a person and the contact id used in messages. */
package com.ibm.collaboration.realtime.chatwindow;

import com.ibm.collaboration.realtime.people.Person;

public class Partner {

	private final Person person;
	private final String contactId;

	public Partner(Person person, String contactId) {
		this.person = person;
		this.contactId = contactId;
	}

	public Person getPerson() {
		return person;
	}

	public String getContactId() {
		return contactId;
	}
}
