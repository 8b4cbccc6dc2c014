/* Stand-in for the chat client's person: a unique id and a display name. */
package com.ibm.collaboration.realtime.people;

public class Person {

	private final String id;
	private final String displayName;

	public Person(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
