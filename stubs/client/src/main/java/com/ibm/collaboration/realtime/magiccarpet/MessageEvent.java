/* Stand-in for the chat client's message event: an event code and a map of named properties. */
package com.ibm.collaboration.realtime.magiccarpet;

import java.util.HashMap;
import java.util.Map;

public class MessageEvent {

	private final String code;
	private final Map properties = new HashMap();

	public MessageEvent(String code) {
		this.code = code;
	}

	public String getMessageEventCode() {
		return code;
	}

	public String getMessageEventCodeString() {
		return code;
	}

	public boolean matches(String eventCode) {
		return code.equals(eventCode);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Map getPropertiesMap() {
		return properties;
	}

	public String toString() {
		return code + properties.keySet();
	}
}
