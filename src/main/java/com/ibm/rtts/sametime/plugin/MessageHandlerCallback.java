/*
 * Translates chat text as events pass through the client. Outgoing one-to-one and group messages
 * are translated, and incoming group messages can be too. beforeProcessing sends each event to a
 * handler by its event code. The two send handlers check the active-panel map and the preference
 * flags, then pass the source and target languages to formatAndSend. formatAndSend rewrites either
 * the event's HTML "buffer" property or its text, rich-text and byte properties, and posts a grey
 * translated copy to the chat transcript on the SWT display thread. Every path returns true, so
 * events always go on to normal processing.
 */
package com.ibm.rtts.sametime.plugin;

import com.ibm.collaboration.realtime.chatwindow.ImChatWindowHandler;
import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.messages.MessageHandlerPreCallback;
import com.ibm.collaboration.realtime.messages.im.ImMessage;
import com.ibm.collaboration.realtime.messages.im.ImTextReceivedMessage;
import com.ibm.collaboration.realtime.messages.im.ImTextSendMessage;
import com.ibm.collaboration.realtime.messages.im.ManyToManyTextReceivedMessage;
import com.ibm.collaboration.realtime.messages.im.ManyToManyTextSendMessage;
import com.ibm.collaboration.realtime.util.DataMessage;
import com.ibm.rtts.sametime.plugin.util.HTMLUtil;
import com.ibm.rtts.sametime.plugin.util.LabelUtils;
import com.ibm.rtts.sametime.plugin.util.MessageHandler;
import com.ibm.rtts.sametime.plugin.util.TCache;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

/**
 * Registered as a pre-processing callback, so beforeProcessing can change an event's properties
 * before the client acts on it.
 */
public class MessageHandlerCallback extends MessageHandlerPreCallback {

  private Logger _log = Logger.getLogger("MessageHandlerCallback");

  public MessageHandlerCallback() {
    // The superclass receives a MultiPersonMessageHandler, which only logs the messages it is
    // given.
    super(new MultiPersonMessageHandler());
  }

  /**
   * Only logs; no event is changed after processing.
   */
  public void afterProcessing(MessageEvent messageEvent) {
    System.err.println("afterProcessing " + messageEvent);
  }

  public boolean beforeProcessing(MessageEvent messageEvent) {

    System.err.println("beforeProcessing " + messageEvent.getMessageEventCodeString());
    // ImTextReceived events are listed in getMessageEventFilter but have no branch here, so they
    // fall through to true unchanged.
    if (ManyToManyTextSendMessage.MESSAGE_EVENT_CODE.equals(messageEvent.getMessageEventCode())) {
      return handleManyToManyTextSendEvent(messageEvent);
    } else if (ImTextSendMessage.MESSAGE_EVENT_CODE
        .equals(messageEvent.getMessageEventCode())) {
      return handleImTextSendEvent(messageEvent);
    } else if (ManyToManyTextReceivedMessage.MESSAGE_EVENT_CODE.equals(messageEvent
        .getMessageEventCode())) {
      return handleManyToManyTextReceivedEvent(messageEvent);

    }
    return true;
  }

  /**
   * Rewrites incoming group text in place only when translation is enabled, the conversation has
   * an active panel, the text is non-null, the sender is not the local user, and both languages
   * are known and differ ignoring case. For example, "fr" to "en" is translated, while "EN" and
   * "en" are left alone.
   */
  private boolean handleManyToManyTextReceivedEvent(MessageEvent messageEvent) {
    ManyToManyTextReceivedMessage msg = new ManyToManyTextReceivedMessage(messageEvent);

    if (!MessageHandler.getEnableTranslation()) {
      return true;
    }

    if (!Activator.getDefault().getActivePanels().containsKey(msg.getConversationId())) {
      // conversation id not in active panel
      return true;
    }

    String text = msg.getText();

    if (text == null) {
      return true;
    }

    String fromId = msg.getPartnerUniqueId();
    // If the local unique id is null, every sender is treated as remote and may be translated.
    if (Activator.getDefault().getLocalUniqueId() != null
        && Activator.getDefault().getLocalUniqueId().equals(fromId)) {
      // msg is sent by myself;
      return true;
    }

    String fromLang = Activator.getDefault().getUserLang(msg.getConversationId(), fromId);
    // The local user's language is looked up with a null conversation id, unlike the sender's,
    // which is looked up per conversation.
    String toLang = Activator.getDefault().getUserLang(null, Activator.getDefault().getLocalUniqueId());

    if (fromLang != null && toLang != null && !fromLang.equalsIgnoreCase(toLang)) {

      // With display translation turned off, the message passes through untranslated even when the
      // languages differ.
      if (MessageHandler.getDisplayTranslation()) {
        String newText = MessageHandler.doDisplayTranslationTXT(MessageHandler.getSessionId(msg),
            text, fromLang, toLang);
        msg.setText(newText);
      }
    }

    return true;

  }

  /**
   * For outgoing group messages, translation runs only if the panel is active and both
   * OUTBOUND_ENABLED and PLUGIN_CHECKED are true. The target language is requested with a null
   * user id, so it is not tied to one partner.
   */
  private boolean handleManyToManyTextSendEvent(MessageEvent evt) {
    ManyToManyTextSendMessage msg = new ManyToManyTextSendMessage(evt);

    // get current conversation id from msg
    String conversationId = msg.getConversationId();
    // get current preference properties
    if (!Activator.getDefault().getActivePanels().containsKey(conversationId)) {
      System.err.println("handleManytoManyTextSend: conversation not active: " + conversationId);
      return true;
    }

    IPreferenceStore store = Activator.getDefault().getPreferenceStore();

    if (store.getBoolean(ConstPreferences.OUTBOUND_ENABLED)
        && store.getBoolean(ConstPreferences.PLUGIN_CHECKED)) {

      // Learn source and target language
      String sLang = Activator.getDefault().getUserLang(msg.getConversationId(),
          Activator.getDefault().getLocalUniqueId());
      // Note: target needs to be all if multi user
      String tLang = Activator.getDefault().getUserLang(msg.getConversationId(), null);

      System.err.println("text=" + msg.getText());

      // trim or format text
      return formatAndSend(msg, evt, sLang, tLang);
    } else {
      System.err.println("handleManytoManyTextSend: outbound or pluging not enabled: "
          + conversationId);
    }
    return true;
  }

  /**
   * Follows the same gating as the group-send handler, but the target language is the partner's
   * language in this conversation.
   */
  private boolean handleImTextSendEvent(MessageEvent evt) {

    ImTextSendMessage msg = new ImTextSendMessage(evt);

    // get current conversation id from msg
    String conversationId = msg.getConversationId();
    // get current preference properties
    if (!Activator.getDefault().getActivePanels().containsKey(conversationId)) {
      System.err.println("conversation id not in active panel");

      return true;
    }

    IPreferenceStore store = Activator.getDefault().getPreferenceStore();

    if (store.getBoolean(ConstPreferences.OUTBOUND_ENABLED)
        && store.getBoolean(ConstPreferences.PLUGIN_CHECKED)) {
      System.err.println("** msg unique id=" + msg.getPartnerUniqueId());
      // Learn source and target language
      String sLang = Activator.getDefault().getUserLang(msg.getConversationId(),
          Activator.getDefault().getLocalUniqueId());
      String tLang = Activator.getDefault()
          .getUserLang(msg.getConversationId(), msg.getPartnerUniqueId());
      return formatAndSend(msg, evt, sLang, tLang);
    } else {
      System.err.println("preference store missing info");
    }
    return true;
  }

  // Utility method called from two event types; translates the outgoing message,
  // updates the event and appends the translation to the transcript. Always returns true.
  private boolean formatAndSend(ImMessage msg, MessageEvent evt, String sLang, String tLang) {

    // debug
    Map props = evt.getPropertiesMap();
    // Dumps the property keys before any change; the loop near the end dumps keys and values
    // afterwards, so the two outputs show what this method rewrote.
    Iterator it = props.keySet().iterator();
    while (it.hasNext()) {
      System.err.println("prop=" + it.next());
    }

    {
      // A null text together with a "buffer" property marks a structured HTML message, which takes
      // the first branch; every other message takes the plain-text branch.
      String text = msg.getText();
      String conversationId = msg.getConversationId();

      String domain = Activator.getDefault().getPreferenceStore()
          .getString(ConstPreferences.CURRENT_DOMAIN);

      // The same session id is used for translation requests, correction submission and rating
      // markup.
      String sid = MessageHandler.getSessionId(msg);

      // display placement of the translation
      int placement = Activator.getDefault().getPreferenceStore()
          .getInt(ConstPreferences.TRANSLATION_PLACEMENT);

      // Prepare names and URL, we have logic for both imagines and text, therefore we run both ways.
      String tlangName = LabelUtils.codeToText(tLang);
      // Names and image URLs are built for both languages because the output carries an image and
      // alt text as its language label.
      String tlangURL = Activator.getDefault().getLanguageImageURLString(tLang);

      String slangName = LabelUtils.codeToText(sLang);
      String slangURL = Activator.getDefault().getLanguageImageURLString(sLang);

      // subordinate html msg buffer
      if (text == null && msg.getProperty("buffer") != null) {

        Object[] arr = (Object[]) msg.getProperty("buffer");
        // The buffer is copied into a mutable list, and buffer_copy is a shallow clone, so the
        // same index refers to the same entry in both while translating.
        ArrayList buffer = new ArrayList(Arrays.asList(arr));

        ArrayList buffer_copy = (ArrayList) buffer.clone();

        boolean didTranslation = false;
        System.err.println("** buffer.length " + arr.length);

        // Only String entries that HTMLUtil sees as HTML are handled. The original is restyled
        // grey in buffer, and its markup-free text is translated into buffer_copy at the same
        // index. Other entries stay as they are in both lists.
        for (int i = 0; i < buffer.size(); i++) {
          Object o = buffer.get(i);

          // clear text only, and only html text at that,
          if (o instanceof String) {
            String oo = (String) o;
            if (HTMLUtil.isHTML(oo)) {

              buffer.set(i, HTMLUtil.addStyle(oo, "color:#999999"));

              String t = HTMLUtil.removeMarkup(oo);
              // Uses a reference comparison, so the entry is skipped when removeMarkup returns the
              // very same String object, and also when the result is null or empty.
              if (t != oo && t != null && !"".equals(t)) {

                String newStr = MessageHandler.translateText(sid, t, sLang, tLang);
                if (newStr != null) {
                  buffer_copy.set(i, newStr);
                  didTranslation = true;
                }

              }

            }
          }
        }

        /*
         * Translation done. Modify the buffer to display translation. That way we only do the
         * highlighting and translation stuff once.
         */
        if (didTranslation) {
          // Drops the first and last entries of the copy and assumes there are at least two. The
          // source-language image HTML and its DataMessage are then appended in their place.
          buffer_copy.remove(0);
          buffer_copy.remove(buffer_copy.size() - 1);

          // Image bytes go in a DataMessage whose filename is the image URL, which is the same URL
          // the img tag references.
          byte[] imageBytes = Activator.getDefault().getImageBytes(slangURL);

          // make a buffer with a single image displayed
          String html = "<img src='" + slangURL + "' alt='["
              + slangName + "]'" + ">";
          // images sent via DataMessage protocol.

          DataMessage dataMsg = new DataMessage();
          dataMsg.msgType = "data";
          dataMsg.msgSubtype = "image";
          dataMsg.bytes = imageBytes;
          dataMsg.filename = slangURL;

          // use exact same structure, but drop first and last node, we insert custom labels and code

          buffer_copy.add(html);
          buffer_copy.add(dataMsg);

          // Example: buffer [A, B, C] with HTML B becomes copy [B'], then [B', img, data], and
          // buffer ends as [A, B', img, data, grey B, C].
          buffer.addAll(1, buffer_copy);
          msg.setProperty("buffer", buffer.toArray());

          StringBuffer trans_buf = new StringBuffer();

          // add image ( a language indicator) to the front
          trans_buf.append("<img src='" + tlangURL + "' alt='["
              + tlangName + "]'" + ">");

          // Stops two short of the end so the appended img HTML and DataMessage are left out of
          // the transcript text; only String entries are joined.
          for (int i = 0; i < buffer_copy.size() - 2; i++) {
            Object o = buffer_copy.get(i);

            if (o instanceof String) {
              trans_buf.append(o);
            }

          }

          String ttext = "<div class=\"messageCont\"  dir=\"ltr\"><span class=\"left\" style=\"color:#999999\">" + trans_buf.toString()
              + "</span></div>";

          // final is needed so the anonymous Runnable can capture the value. The transcript is an
          // SWT widget, so the append is queued on the display thread rather than done here.
          final String richOutput = HTMLUtil.addStyle(ttext, "color:#999999");

          final ImChatWindowHandler handler = (ImChatWindowHandler) Activator.getDefault()
              .getChatHandlerMap().get(conversationId);
          if (handler != null) {
            Display.getDefault().asyncExec(new Runnable() {
              public void run() {
                handler.getTranscriptArea().appendText(richOutput);
              }
            });
          } else {
            System.err.println("No handler");
          }
        }
      } else {

        // regular system message

        // remove white space
        text = HTMLUtil.removeMarkup(text, false);

        // If nothing remains once markup is removed, no translation is made and nothing goes to
        // the transcript; the event is left as it was.
        if (text != null && !text.equals("")) {
          {

            String translation = null;

            {

              // NORMAL CASE.
              TCache t = (TCache) Activator.getDefault().getLastInputTextMap()
                  .get(conversationId);
              // The last-input cache holds text the user already translated and maybe corrected. A
              // missing entry or different text means a fresh service call. A match reuses the
              // cached translation, clears the entry so it applies to one message only, and
              // submits a correction when the cache reports it was modified.
              if (t == null || !text.equals(t.text)) {

                // NOT CORRECTED, or nothing known at all, so just translate the original
                // text.
                translation = Activator.getDefault().getCurrentService().getTranslation(sid,
                    sLang, tLang, text, domain);

              } // CORRECTED INPUT
              else {
                translation = t.trans;

                // null out the cache for next msg
                Activator.getDefault().getLastInputTextMap().remove(conversationId);

                // submit correction; this is just a diff check that can block submission.
                if (t.modified()) {
                  Activator.getDefault()
                      .getCurrentService()
                      .submitCorrection(sid, sLang, tLang, domain, t.text, "", t.trans);
                }
              }

            }

            // A failed request is replaced by an error sentence, which is then inserted into the
            // message and transcript exactly like a translation.
            if (translation == null) {

              translation = "error: translation request failed, please try again later";

            }

            // special case to handle
            String itext = msg.getText();

            // The partner contact id is passed to the rating markup built into the outgoing HTML.
            String uid = msg.getPartnerContactId();

            String rateUp = HTMLUtil.addRating("⇦", 1, translation, uid,
                  sLang, tLang, domain, text, translation);
            
            // Builds the outgoing HTML from the original message text, labelled with the
            // source-language image and carrying the rating link, placed according to the
            // placement preference.
            String newHtmlText = HTMLUtil.integrateTranslationHTML(
                          itext,
                          "<span class=\"left\"",
                          "</span>",
                          sLang,
                          Activator.getDefault().getLanguageImageURLString(sLang),
                          rateUp, placement);

            // plain text equation

            String newtext = HTMLUtil.integrateTranslationTXT(itext, tLang, translation, placement);
            // only replace msg text if the event supports it, some dont (ManyToManyTextSend)

            try {

              // Group-send events get only the "text" property. Other events also get HTML: as
              // UTF-8 "bytes" when a bytes property exists, otherwise as "richText".
              if (!ManyToManyTextSendMessage.MESSAGE_EVENT_CODE
                  .equals(evt.getMessageEventCode())) {
                System.err.println("** html:" + newHtmlText);

                if (evt.getProperty("bytes") != null) {

                  // getBytes with a charset name declares UnsupportedEncodingException, but UTF-8
                  // is a charset every Java platform must support.
                  byte[] b = newHtmlText.getBytes("utf-8");
                  evt.setProperty("bytes", b);

                }

                else {

                  evt.setProperty("richText", newHtmlText);
                }
              }

              evt.setProperty("text", newtext);

              System.err.println("** html: " + evt.getProperty("bytes"));

            } catch (UnsupportedEncodingException e1) {
              e1.printStackTrace();
              _log.warning("handleImTextSendEvent() - " + e1.getMessage());
            }

            // The transcript copy shows the translation in grey with the target-language image,
            // wrapped by addRating with index 2, while the outgoing HTML uses index 1.
            final String richOutput = HTMLUtil.addRating("➚", 2, "<div class=\"messageCont\"  dir=\"ltr\">" + HTMLUtil.integrateTranslationHTML(translation,
                "<span class=\"left\" style=\"color:#999999\"",
                "</span>",
                tLang,
                tlangURL,
                "",
                placement) + "</div>", sid, sLang, tLang, domain, text, translation);

            // append the translation to the transcript area
            final ImChatWindowHandler handler = (ImChatWindowHandler) Activator.getDefault()
                .getChatHandlerMap().get(conversationId);
            if (handler != null) {
              Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                  handler.getTranscriptArea().appendText(richOutput);
                }
              });
            } else {
              System.err.println("No handler");
            }

          }

        }

      }

    }

    props = evt.getPropertiesMap();
    it = props.keySet().iterator();
    while (it.hasNext()) {
      Object key = it.next();
      System.err.println("prop=" + key + " value=" + props.get(key));
    }

    // Always true, so the rewritten event is sent even when translation failed or no chat handler
    // was found.
    return true;
  }

  /**
   * Lists four event codes, one-to-one and group for send and receive, which the client uses to
   * decide which events reach beforeProcessing.
   */
  public MessageEvent[] getMessageEventFilter() {

    MessageEvent[] evt = { new MessageEvent(
        ImTextSendMessage.MESSAGE_EVENT_CODE),
        new MessageEvent(ManyToManyTextSendMessage.MESSAGE_EVENT_CODE),
        new MessageEvent(ManyToManyTextReceivedMessage.MESSAGE_EVENT_CODE),
        new MessageEvent(ImTextReceivedMessage.MESSAGE_EVENT_CODE)

    };
    return evt;

  }

}
