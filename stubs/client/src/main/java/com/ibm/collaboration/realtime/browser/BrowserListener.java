/* Stand-in for the chat client's transcript browser listener: told of link clicks as DOM events. */
package com.ibm.collaboration.realtime.browser;

import org.w3c.dom.events.Event;

public abstract class BrowserListener {
	public abstract void handleEvent(Event event);
}
