/*
 * Intercepts incoming one-to-one text events when both translation switches are on and the
 * conversation has an active panel. Data-command events whose first byte is one of two marker
 * values open and close a per-conversation buffer. Byte and text parts arriving in between are
 * collected in a static map, held back by returning false, and handed over as a list to
 * MessageHandler when the closing marker arrives. Plain text outside any open buffer is given to
 * MessageHandler directly and then passes on.
 */
package com.ibm.rtts.sametime.plugin;

import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventCallbackAdapter;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventConstants;
import com.ibm.collaboration.realtime.messages.im.ImTextReceivedMessage;
import com.ibm.rtts.sametime.plugin.util.MessageHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class TranslationMessageEventCallback extends MessageEventCallbackAdapter {

  /**
   * Maps a conversation id to the list of parts collected so far. It is static, so it is shared by
   * every instance, and an entry exists only between a start marker and an end marker.
   */
  private static HashMap convIdToBuffer = new HashMap();

  public boolean beforeProcessing(MessageEvent messageEvent) {

    System.err.println("TMEC.beforeProcessing: " + messageEvent);

    if (!MessageHandler.getEnableTranslation() || !MessageHandler.getIncomingTranslationEnabled()){
        return true; // aka pass up
        }
    
    String type = (String) messageEvent.getProperty("msgType");
    String subtype = (String) messageEvent.getProperty("msgSubtype");

    String convId = (String) messageEvent.getProperty("conversationID");
    if (!Activator.getDefault().getActivePanels().containsKey(convId)) {

      System.err.println("conversation id not in active panel");

      return true;
    }

    System.err.println("TMEC.beforeProcessing: msgType:" + type + " subtype:"
        + subtype);
    if (messageEvent.matches(MessageEventConstants.ImTextReceived)) {

      if (messageEvent.getProperty("bytes") != null) {
        
        if ("data".equals(type) && "command".equals(subtype)) {
          byte[] b = (byte[]) messageEvent.getProperty("bytes");

          // buffer start
          if (b.length > 0 && b[0] == (byte) 0xDE) {
            ArrayList al = new ArrayList();
            convIdToBuffer.put(convId, al);

            // buffer end
          } else if (b.length > 0 && b[0] == (byte) 0x82) {
            ArrayList al = (ArrayList) convIdToBuffer.remove(convId);
            MessageHandler.doDisplayMessageReceived(messageEvent, al);
            return true;
          }
        } else {
          // Non-command byte parts are stored only while a buffer is open; they reach the false
          // return below either way.
          if (convIdToBuffer.containsKey(convId)) {

            ArrayList al = (ArrayList) convIdToBuffer.get(convId);
            al.add(messageEvent.getProperty("bytes"));

          }
        }
        // Start markers, unknown commands and byte parts are all suppressed here, whether or not a
        // buffer was open.
        return false;

      } else {

        // Text that arrives while a buffer is open is added to the list and held back, like byte
        // parts.
        if (convIdToBuffer.containsKey(convId)) {

          // append the text to the conversation's buffer
          ArrayList al = (ArrayList) convIdToBuffer.get(convId);
          al.add(messageEvent.getProperty("text"));

          return false;
        }

        // Unbuffered plain text is handed over for display translation, then allowed to pass on.
        MessageHandler.doDisplayMessageReceived(messageEvent);

      }

    }

    return true;
  }

  @Override
  public MessageEvent[] getMessageEventFilter() {
    MessageEvent[] ev = { new MessageEvent(
        ImTextReceivedMessage.MESSAGE_EVENT_CODE) };
    return ev;
  }

  @Override
  public String getSource() {
    // Returns a fixed identifier for this callback.
    return "com.ibm.rtts.sametime.plugin.receive";
  }

}
