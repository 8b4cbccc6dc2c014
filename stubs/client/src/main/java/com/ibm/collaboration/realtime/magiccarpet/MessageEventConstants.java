/* Stand-in for the chat client's event code constants. */
package com.ibm.collaboration.realtime.magiccarpet;

public interface MessageEventConstants {
	String ImTextReceived = "ImTextReceived";
	String ImTextSend = "ImTextSend";
	String ManyToManyTextReceived = "ManyToManyTextReceived";
	String ManyToManyTextSend = "ManyToManyTextSend";
}
