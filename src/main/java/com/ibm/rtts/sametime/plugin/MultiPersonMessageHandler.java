/*
 * Message handler given to MessageHandlerCallback's superclass; it only prints to stderr whether a
 * received group message, a sent group message or any other message arrived, and changes nothing.
 */
package com.ibm.rtts.sametime.plugin;

import com.ibm.collaboration.realtime.messages.DefaultMessageHandler;
import com.ibm.collaboration.realtime.messages.Message;
import com.ibm.collaboration.realtime.messages.im.ManyToManyTextReceivedMessage;
import com.ibm.collaboration.realtime.messages.im.ManyToManyTextSendMessage;

public class MultiPersonMessageHandler extends DefaultMessageHandler {
  public void handleMessage(ManyToManyTextReceivedMessage message) {
     System.err.println("*** Gotcha! RECEIVED");
  }
  public void handleDefaultMessage(Message message) {
     System.err.println("*** Gotcha! DEFAULT");
  }
  
  public void handleMessage(ManyToManyTextSendMessage message) {
    System.err.println("*** Gotcha! SEND");
 }
}
