/* Stand-in for the chat client's transcript area. */
package com.ibm.collaboration.realtime.chatwindow;

public interface TranscriptArea {
	void appendText(String html);
}
