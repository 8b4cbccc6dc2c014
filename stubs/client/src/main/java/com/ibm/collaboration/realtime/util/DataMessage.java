/* Stand-in for the chat client's data part of a buffered rich message (an image, say). */
package com.ibm.collaboration.realtime.util;

public class DataMessage {
	public String msgType;
	public String msgSubtype;
	public byte[] bytes;
	public String filename;
}
