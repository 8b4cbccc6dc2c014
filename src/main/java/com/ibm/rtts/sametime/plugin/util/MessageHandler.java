/*
 * Static helpers that rewrite incoming instant messages with language tags or machine
 * translations, using options read from the plugin's preference store. The receive entry points
 * build an ImTextReceivedMessage from the event and look up the partner's language. The first
 * overload prefers a fixed per-user value and falls back to the per-session value; the buffer
 * overload uses the session values for both partner and local user. The message is then either
 * tagged with its language or sent down the HTML or plain-text translation path, depending on
 * whether the text contains markup. Translation calls go to the active service with a session id
 * built from the conversation, local and partner ids plus the configured domain, and results are
 * written back through setText or into the event's buffer list.
 */
package com.ibm.rtts.sametime.plugin.util;

import com.ibm.collaboration.realtime.chatwindow.ImChatWindowHandler;
import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.messages.im.ImMessage;
import com.ibm.collaboration.realtime.messages.im.ImTextReceivedMessage;
import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.sametime.plugin.data.LangUser;
import com.ibm.rtts.sametime.plugin.logic.UserLogic;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;

public class MessageHandler {
	

	public static boolean getEnableTranslation(){
		return Activator.getDefault().getPreferenceStore().getBoolean(ConstPreferences.PLUGIN_ENABLED);
	}

	public static boolean getIncomingTranslationEnabled(){
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		// True only when both the inbound flag and the checked flag are set; either one being off
		// disables incoming translation.
		if(( prefs.getBoolean(ConstPreferences.INBOUND_ENABLED))&&(prefs.getBoolean(ConstPreferences.PLUGIN_CHECKED))) {
			return true;
		}
		return false;
	}
	
	public static int getTranslationPlacement(){
		return Activator.getDefault().getPreferenceStore().getInt(ConstPreferences.TRANSLATION_PLACEMENT);
	}
	
	public static String getUserLang(String sessionId, String uid){
		return Activator.getDefault().getUserLang(sessionId,uid);
	}
	
	public static boolean getDisplayTranslation(){
		return Activator.getDefault().getPreferenceStore().getBoolean(ConstPreferences.DISPLAY_TRANSLATION);
	}
	
	public static boolean getDisplayLanguage(){
		return Activator.getDefault().getPreferenceStore().getBoolean(ConstPreferences.DISPLAY_LANGUAGE);
	}
	
	/**
	 * For HTML, prefixes an image tag carrying the language image URL and the readable name as alt
	 * text; for plain text, prefixes "(name) ". Either way the message text is overwritten.
	 */
	public static void doTagLanguage(ImMessage trm, String text, String lang) {
		String newText;
		String langName = LabelUtils.codeToText(lang);		
		String langURL = Activator.getDefault().getLanguageImageURLString(lang);
		if (HTMLUtil.isHTML(text)) {
			newText = (new StringBuffer()).append("<img src='").append(langURL).append("' alt='").append(langName).append("'>").append(text).toString();
		} else {
			newText = (new StringBuffer()).append("(").append(langName).append(") ").append(text).toString();
		}
		trm.setText(newText);
	}
	
	/**
	 * The tag uses the partner's session language, with the readable name in brackets as alt text,
	 * and is inserted at index 0 so it comes before every entry already in the list.
	 */
	public static void addLanguageTag(ImMessage trm, ArrayList al) {
		String lang=Activator.getDefault().getUserLang(trm.getConversationId(), trm.getPartnerUniqueId());
		String langName = LabelUtils.codeToText(lang);
		String langURL = Activator.getDefault().getLanguageImageURLString(lang);
		String html = (new StringBuffer()).append("<img src='").append(langURL).append("' alt='[").append(langName).append("]'>").toString();
		al.add(0,html);
	}

	public static void doDisplayTranslation(ImMessage trm, String text, String lang) {
		String newText;
		// fromLanguage is the local user's language in this conversation, and it is passed on as
		// the target of the translation.
		String fromLanguage=getUserLang(trm.getConversationId(),Activator.getDefault().getLocalUniqueId());
		// The message is left unchanged when partner and local user share a language; lang must be
		// non-null here, which doDisplayMessageReceived checks before calling.
		if (lang.equals(fromLanguage)) {
			return;
		}

		if(HTMLUtil.isHTML(text)) {
			newText = doDisplayTranslationHTML(getSessionId(trm), text, lang, fromLanguage);
		} else {
			newText = doDisplayTranslationTXT(getSessionId(trm), text, lang, fromLanguage);
		}
		trm.setText(newText);		
	}
                
    /**
     * Same routing as doDisplayTranslation, but the caller supplies source and target languages
     * and there is no same-language check.
     */
    public static void translateMessage(ImMessage trm, String text, String sLang, String tLang) {
		String newText;
		if(HTMLUtil.isHTML(text)){
			newText = doDisplayTranslationHTML(getSessionId(trm),text, sLang, tLang);
		}else {
			newText = doDisplayTranslationTXT(getSessionId(trm), text, sLang, tLang);
		}
		trm.setText(newText);		
	}


	public static String doDisplayTranslationHTML(String sid, String text, String lang, String readLanguage) {
		String newText;
		// Only the trimmed, markup-free text is sent to the service; the original HTML is kept for
		// merging the result back in.
		String textOnly = HTMLUtil.removeMarkup(text).trim();
		String preSpan = "<span";
		String postSpan = "</span>";			
		String langName = lang;    	
		String langURL = Activator.getDefault().getLanguageImageURLString(lang);

		String domain = Activator.getDefault().getPreferenceStore().getString(ConstPreferences.CURRENT_DOMAIN);
		String translatedText = Activator.getDefault().getCurrentService().getTranslation(sid, lang, readLanguage, textOnly, domain);


		// A null or empty result from the service counts as a failed translation.
		if(translatedText != null && translatedText.length() > 0){
			// On success the translation is wrapped with rating data (local id, both languages,
			// domain, original and translated text) and merged into the original HTML at the
			// configured placement.
			String ratedTranslation = HTMLUtil.addRating("\u21e6",1,translatedText, Activator.getDefault().getLocalUniqueId(), lang, readLanguage, domain, text, translatedText);
			newText = HTMLUtil.integrateTranslationHTML(text, preSpan,postSpan,langName, langURL, ratedTranslation, getTranslationPlacement());
		}else {
			String altText="translation failed";

			// Failure output is the language image followed by a span titled "translation failed"
			// around the stripped text, so the original words still show.
			newText = (new StringBuffer()).append("<img src='").append(langURL).append("' alt='").append(langName).append("'>").toString();
			// preSpan has no closing '>', which lets the title attribute be appended before the
			// tag is closed.
			newText = (new StringBuffer(newText)).append(preSpan).toString();
			newText = (new StringBuffer(newText)).append(" title='").append(altText).append("'>").toString();
			newText = (new StringBuffer(newText)).append(textOnly).toString(); 
			newText = (new StringBuffer(newText)).append(postSpan).toString(); 
		}
		return newText;
	}

	public static String doDisplayTranslationTXT(String sid, String text, String lang, String readLanguage) {
		String newText;
		// The service receives the untrimmed text, but the trimmed text is what gets displayed.
		String nativeText = text.trim();        			
		String langName = lang;    	

		String domain = Activator.getDefault().getPreferenceStore().getString(ConstPreferences.CURRENT_DOMAIN);
		String translatedText = Activator.getDefault().getCurrentService().getTranslation(sid, lang, readLanguage, text, domain);
			
		if(translatedText != null && translatedText.length() > 0){
			newText = HTMLUtil.integrateTranslationTXT(nativeText, langName, translatedText, getTranslationPlacement());
		}else {        			
			// The fallback labels with the raw language code, not a readable name: lang "de" and
			// text "Hallo " give "(de) Hallo".
			newText = (new StringBuffer()).append("(").append(langName).append(") ").toString();
			newText = (new StringBuffer(newText)).append(nativeText).toString(); 
		}     
		return newText;
	}
	
	public static String getSessionId(ImMessage msg) {
		// The session id has the form "conversation:localContact:partnerContact"; the
		// window-handler overload builds the same three-part shape from the window's partners.
		String sid=(new StringBuffer()).append(msg.getConversationId()).append(":")
						.append(msg.getLocalContactId()).append(":").append(msg.getPartnerContactId()).toString();
		return sid;
	}

	public static String getSessionId(ImChatWindowHandler msg) {
		String sid= (new StringBuffer()).append(msg.getConversationId()).append(":")
				.append(msg.getLocalPartner().getContactId()).append(":")
				.append(msg.getFirstPartner().getPerson().getId()).toString();
		return sid;
	}


	// Replaces the inner content of the last message div in the transcript with newMsg.
	public static String replaceLastMessage(String transcriptAreaContent, String newMsg) {
		// Example: for "...<div class=\"message\">old</div>", index2 points at "</div", the first
		// half is cut after its last '>', and the result is "<div class=\"message\">" + newMsg +
		// "</div>".
		int index1 = transcriptAreaContent.lastIndexOf("<div class=\"message"); 
		int index2 = transcriptAreaContent.indexOf("</",index1);

		String firstHalf = transcriptAreaContent.substring(0,index2);
		String secondHalf= transcriptAreaContent.substring(index2);

		int index3 = firstHalf.lastIndexOf(">");
		firstHalf = firstHalf.substring(0, index3+1);

		firstHalf = (new StringBuffer(firstHalf)).append(newMsg).toString();
		String newTranscriptAreaContent = (new StringBuffer(firstHalf)).append(secondHalf).toString();
		return newTranscriptAreaContent;
	}	
	
	public static void doDisplayMessageReceived(MessageEvent me) {
		ImTextReceivedMessage trm = new ImTextReceivedMessage(me);
		String text = trm.getText();
		LangUser user = UserLogic.getUser(trm.getPartnerUniqueId(), trm.getPartnerDisplayName());
		// A fixed language set on the user wins; a null or empty value falls back to the language
		// stored for this session.
		String lang = user.getFixedLang();
		if (lang == null || lang.equals("")) {
			lang = Activator.getDefault().getUserLang(trm.getConversationId(), trm.getPartnerUniqueId());
		}
		// If neither source yields a language, the message is left untouched.
		if (lang != null && lang.length() > 0) {
			if(getDisplayTranslation()) {
				MessageHandler.doDisplayTranslation(trm, text, lang);
			} else {
				MessageHandler.doTagLanguage(trm, text, lang);
			}	

		}
	}
	
	/**
	 * Escapes the five HTML-special characters and copies all other characters unchanged; null
	 * input returns null.
	 */
	private static String escapeHTML(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the service result as is, which may be null; slang is the source language and tlang
	 * the target.
	 */
	public static String translateText(String sid, String text, String slang, String tlang) {
		String translatedText = Activator.getDefault().getCurrentService().getTranslation(sid, slang, tlang, text, Activator.getDefault().getPreferenceStore().getString(ConstPreferences.CURRENT_DOMAIN));
		return translatedText;
	}
	

	public static void doDisplayMessageReceived(MessageEvent me, ArrayList al) {
		ImTextReceivedMessage trm = new ImTextReceivedMessage(me);
		// The source is the partner's language and the target is the local user's language in this
		// conversation.
		String slang=Activator.getDefault().getUserLang(trm.getConversationId(), trm.getPartnerUniqueId());
		String tlang=Activator.getDefault().getUserLang(trm.getConversationId(),Activator.getDefault().getLocalUniqueId());
		String sid= getSessionId(trm);
		// nl is a shallow copy whose HTML slots are replaced by escaped translations, while al
		// keeps the originals and greys them.
		ArrayList nl=(ArrayList) al.clone();
		boolean didTranslation=false;
		for(int i = 0; i < al.size(); i ++) {
			Object o = al.get(i);
			if(o instanceof String) {
				String s = (String) o;
				if(HTMLUtil.isHTML(s)) {
					// Every HTML string in al is greyed, even when no translation is attempted or
					// the translation fails.
					al.set(i,HTMLUtil.addStyle(s, "color:#999999"));

					String text = HTMLUtil.removeMarkup(s);
					// Translation is skipped when stripping returned the same string object or
					// left nothing.
					if(text != s && text != null &&	! "".equals(text)) {	
						String tr = translateText(sid, text, slang, tlang);				
						if(tr != null) {
							// The translation is escaped because it goes into a list of HTML
							// fragments.
							nl.set(i, escapeHTML(tr));
							didTranslation=true;
						}
					} 
					
				}
			}

		}
		// The language tag lands in front of the greyed originals.
		MessageHandler.addLanguageTag(trm, al);
		if(didTranslation) {
			// Inserting in reverse at index 0 keeps nl's order: nl [A, B] with al [tag, a, b]
			// gives [A, B, tag, a, b].
			for(int i=0; i<nl.size();i ++) {
				al.add(0,nl.get(nl.size()-i-1));
			}
		}
		// The raw message keys are dropped and the assembled list is stored under "buffer".
		Map propMap=me.getPropertiesMap();
		propMap.remove("bytes");
		propMap.remove("text");
		propMap.remove("msgType");
		propMap.remove("msgSubtype");
		propMap.put("buffer",al);
	}
}
