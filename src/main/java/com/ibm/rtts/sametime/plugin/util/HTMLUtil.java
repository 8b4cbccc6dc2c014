/*
 * Static string helpers for translated text. They strip tags, add CSS to style attributes, and
 * escape text for inline script handlers. They also merge original and translated text in one of
 * four placement modes, and build and submit rating URLs. integrateTranslationHTML relies on
 * addStyle and toAttributeScriptString, and addRating builds its links through ratingURL from the
 * bundle's rating URL. No state is kept between calls.
 */
package com.ibm.rtts.sametime.plugin.util;

import com.ibm.rtts.sametime.plugin.ConstPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class HTMLUtil {

    public HTMLUtil() {
        super();
    }
    
    /**
     * True only when the whole string starts with '<' and ends with '>', because matches() must
     * cover all of it and the "<.*>" branch takes in the other two. Text before or after the tags,
     * or a line break (which '.' does not match), gives false. For example, "<b>hi</b>" is true
     * and "hi <b>x</b>" is false.
     */
    public static boolean isHTML(String text) {
        Pattern p = Pattern.compile("<.*>.*</.*>|<.*/>|<.*>");
        return p.matcher(text).matches();
    }
    
    /**
     * Keeps only the text between each '>' and the next '<'. With addSpace, a space goes before
     * each kept piece, and the leading one is removed at the end. Null is returned as is. Example:
     * "a<b>c" builds " a c" and returns "a c"; with addSpace false it returns "ac".
     */
    public static String removeMarkup(String html, boolean addSpace) {
        if(html == null)
            return html;
        
        StringBuffer sb = new StringBuffer();
        int s = 0, e = 0; 

        while(e>=0) {
            s = html.indexOf("<", e);
            // s is moved to the end only if some '<' lies at or before e. Text with no '<' at all
            // keeps s at -1 and ends in the e==0 branch below.
            if(s < 0 && html.lastIndexOf("<", e) >= 0) s = html.length();  // text after the last tag
            if(e < s) {
                if(addSpace)
                    sb.append(' ');
                sb.append(html.substring(e, s));
            }
            if(s == html.length()) break;
                    
            // One past the next '>' from e. indexOf gives -1 when none is left, which makes e 0.
            e = html.indexOf(">", e)+1;
            
            // e is 0 only when no '>' remains. Example: "a<b" keeps "<b" and returns "a<b".
            if(e==0) {
                if(s >= 0) sb.append(html.substring(s));  // a '<' that opens no tag is text
                break;
            }
        }
        
        // When text was kept, the leading space that addSpace adds is cut off.
        if(sb.length()==0) return html; // nothing's changed; there was no markup
        else if(sb.charAt(0)==' ') 
            return sb.substring(1, sb.length());
        else
            return sb.toString();
    }
    
    /**
     * Same as removeMarkup(html, true).
     */
    public static String removeMarkup(String html) {
        return removeMarkup(html, true);
    }
    
    /**
     * 
     * @param text HTML text with presumed "text to process" start identified by <span.
     * @param style CSS declarations to add to the style attributes
     */
    public static String addStyle(String text, String style) {
        // Searches a lower-cased copy for style=" and uses the same offsets on text. It appends
        // ";" plus style before each attribute's closing quote. p marks how far text has been
        // copied. Example: <span style="color:red">hi with style X becomes <span
        // style="color:red;X">hi.
        int s = 0, e = 0, p = 0;
        
        String t = text.toLowerCase();
        
        StringBuffer sb = new StringBuffer();
        while(true) {
            s = t.indexOf("style=\"", e);
            
            if(s == -1)  // nothing found; style attribute not found; got it all
            {
                // Only when no style attribute was found (e still 0) and text starts with a
                // lower-case "<span" is a new attribute inserted after those five characters.
                // Example: "<span>hi" becomes <span style="X">hi. Any other text without a style
                // attribute comes back unchanged.
                if(e==0 && text.startsWith("<span")) {
                	sb.append("<span style=\"").append(style).append("\"");
                	e = 5;
                }
                sb.append(text.substring(e, text.length()));
                break;
            }
            
            // s+7 skips style=" so the search starts inside the value.
            e = t.indexOf("\"", s+7);    // closing quote of the style attribute
            
            if(e != -1) {
                sb.append(text.substring(p, e)).append(";").append(style);  // append at the end of the attribute
                p = e;
            }
            else {
                System.err.println("** UH OH, poorly terminated style attribute");  // it better not happen
                sb.append(text.substring(s, text.length()));
                break;
            }       
        }
        
        return sb.toString();
    }
    
    
    /**
     * Replace all occurrences of " with &quot;  and ' with \\' for a given text
     * 
     * @param txt
     * 
     * @return Clean text.
     */
    public static String removeQuotes(String txt) {
        if(txt == null)
            return "";
            
        int o = -2;
    
        while(true) {
            o = txt.indexOf("\"");
            if(o < 0) break;
            txt = new StringBuffer(txt.substring(0,o)).append("&quot;").append(txt.substring(o+1)).toString();
        }
        o = -2;
        while(true) {
            // o starts at -2 so the first search begins at 0. After the quote at o becomes \', it
            // sits at o+1, so searching from o+2 skips it. Example: it's becomes it\'s.
            o = txt.indexOf("\'", o+2);
            if(o < 0) break;
            txt = new StringBuffer(txt.substring(0,o)).append("\\\'").append(txt.substring(o+1)).toString();
        }
        return txt;
    }
    
    

    /**
     * preSpan must be an opening tag that still lacks its closing '>', since each case appends
     * attributes or '>' to it. postSpan is its closing tag. The hover modes render one span whose
     * onMouseOver and onMouseOut handlers swap its innerHTML between the two texts. The append
     * modes close the first span and reopen preSpan, greying the original through addStyle. Any
     * other placement just joins preSpan and postSpan.
     */
    public static String integrateTranslationHTML(String text, String preSpan, String postSpan, String langName, String langURL, String translatedText, int translationPlacement) {
    	
    	// The escaped copies are used only inside the handler attributes. The visible copies below
    	// are inserted as given, as markup.
    	String cleanNativeText = toAttributeScriptString(text);
    	String cleanTranslatedText = toAttributeScriptString(translatedText);
    	String iconText = new StringBuffer("<img src=\"").append(langURL).append("\" alt=\"" + "[" + LabelUtils.codeToText(langName) + "]").append("\">").toString();
    	// escaping the quotes for use inside the attribute
    	String quotesRemovedIconText = toAttributeScriptString(iconText);
    	
    	
    	String newText = preSpan;
        switch(translationPlacement) {
            // Shows the translation. Hovering shows the icon with the original, and leaving
            // restores the translation.
            case ConstPreferences.TRANSLATION_PLACEMENT_REPLACE_TRANSLATED_PRIMARY : 
                newText = new StringBuffer(newText).append(" onMouseOver=\"innerHTML=\'").append(quotesRemovedIconText).append(cleanNativeText).append("\';\"").toString();
                newText = new StringBuffer(newText).append(" onMouseOut=\"innerHTML=\'").append(cleanTranslatedText).append("\';\">").toString();
                newText = new StringBuffer(newText).append(translatedText).toString();
                break;
            // Shows the icon with the original. Hovering shows the translation, and leaving
            // restores the icon and the original.
            case ConstPreferences.TRANSLATION_PLACEMENT_REPLACE_NATIVE_PRIMARY : 
                newText = new StringBuffer(newText).append(" onMouseOver=\"innerHTML=\'").append(cleanTranslatedText).append("\';\"").toString();
                newText = new StringBuffer(newText).append(" onMouseOut=\"innerHTML=\'").append(quotesRemovedIconText).append(cleanNativeText).append("\';\">").toString();
                newText = new StringBuffer(newText).append(iconText).toString();
                newText = new StringBuffer(newText).append(text).toString();
                break;
            // The translation goes in black in the first span, then a second span holds the icon
            // and the greyed original.
            case ConstPreferences.TRANSLATION_PLACEMENT_APPEND_TRANSLATED_PRIMARY : 
            	newText = new StringBuffer(newText).append(" style=\"").append("color:#000000\">").toString();
                newText = new StringBuffer(newText).append(translatedText).toString();
                newText = new StringBuffer(newText).append(postSpan).append(" ").append(preSpan).append(">").append(iconText).append(" ").append(addStyle(text, "color:#999999")).toString();
                break;
            // The icon and greyed original go in the first span, then the translation goes in a
            // second span.
            case ConstPreferences.TRANSLATION_PLACEMENT_APPEND_NATIVE_PRIMARY :
                newText = new StringBuffer(newText).append(">").toString();
                newText = new StringBuffer(newText).append(iconText).append(" ").toString();
                newText = new StringBuffer(newText).append(addStyle(text, "color:#999999")).toString();
                newText = new StringBuffer(newText).append(postSpan).append(" ").append(preSpan).append(">").append(translatedText).toString();
                break;
        }
        newText = new StringBuffer(newText).append(postSpan).toString();

        return newText;
    }


    /**
     * Wraps text with no translation: preSpan closed by '>', then the text, then postSpan.
     */
    public static String integrateTranslationHTML(String text, String preSpan, String postSpan) {
        String newText = new StringBuffer(preSpan).append(">").append(text).append(postSpan).toString();
        return newText;
    }

    /**
     * Encodes text as the content of a single-quoted script string that is
     * placed inside a double-quoted HTML attribute.
     */
    private static String toAttributeScriptString(String txt) {
        // Backslash, apostrophe and line breaks are escaped for the single-quoted script string. &
        // " < > become entities for the double-quoted attribute. The browser decodes entities
        // before running the handler, so the script gets the original characters. Null gives an
        // empty string.
        if(txt == null)
            return "";
        StringBuffer sb = new StringBuffer(txt.length() + 16);
        for(int i = 0; i < txt.length(); i++) {
            char c = txt.charAt(i);
            switch(c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }



    /**
     * Plain-text merge. Example: text "hola", langName "es" and translatedText "hello" give "hello
     * [(es) hola]" in the translated-primary modes and "(es) hola [hello]" in the native-primary
     * modes. Any other placement gives "".
     */
    public static String integrateTranslationTXT(String text, String langName, String translatedText, int translationPlacement) {
        String newText = "";
        switch(translationPlacement) {
            case ConstPreferences.TRANSLATION_PLACEMENT_REPLACE_TRANSLATED_PRIMARY : 
            case ConstPreferences.TRANSLATION_PLACEMENT_APPEND_TRANSLATED_PRIMARY :
                newText = new StringBuffer(newText).append(translatedText).toString(); 
                newText = new StringBuffer(newText).append(" [(").append(langName).append(") ").append(text).append("]").toString();
                break;
                
            case ConstPreferences.TRANSLATION_PLACEMENT_REPLACE_NATIVE_PRIMARY : 
            case ConstPreferences.TRANSLATION_PLACEMENT_APPEND_NATIVE_PRIMARY : 
                newText = new StringBuffer(newText).append("(").append(langName).append(") ").append(text).toString();
                newText = new StringBuffer(newText).append(" [").append(translatedText).append("]").toString();
                break;
        }
        return newText;
    }


    /**
     * Only hyp and input are URL-encoded as UTF-8; the other values are appended as given. If
     * encoding fails, a warning is logged and "" is returned.
     */
    public static String ratingURL(String baseURL, String sessionId, String flang, String toLang, String domain, String input, String hyp, String rating) {
    	String r="";
    	try {
	        r = new StringBuffer(baseURL).append("?a=rate_trans").append("&user=").append(sessionId)
	                 .append("&f=").append(flang).append("&t=").append(toLang).append("&d=").append(domain)
	                 .append("&score=").append(rating).append("&hyp=").append(URLEncoder.encode(hyp, "UTF-8")).append("&input=").append(URLEncoder.encode(input, "UTF-8"))
	                 .toString();
        } catch (UnsupportedEncodingException e) {
        	Logger.getLogger("HTMLUtil").log(Level.WARNING, "Error: encoding url", e);
        }
        
        return r;
    }


    /**
     * Same layout as ratingURL but with a=rate_exp and an int score. No text parameters are sent,
     * so nothing is encoded.
     */
    public static String experienceURL(String baseURL, String sessionId, String flang, String toLang, String domain, int rating) {
        return new StringBuffer(baseURL).append("?a=rate_exp").append("&user=").append(sessionId)
                 .append("&f=").append(flang).append("&t=").append(toLang).append("&d=").append(domain)
                 .append("&score=").append(rating)
                 .toString();
    }


     
    /**
     * Appends a "Rate this" row of five links, scored 1 to 5, to the trimmed htmlOutput. pic goes
     * before the links when pos is 1 and after them when pos is 2. Any other pos, or an empty
     * bundle URL, returns htmlOutput unchanged.
     */
    public static String addRating(String pic, int pos, String htmlOutput, String sid, String slang, String tlang, String domain, String text, String translation) {
        
        String bu = ConstPreferences.mBundle.getString("DEFAULT_RTTS_RATING_URL");
        
        if(bu==null || "".equals(bu))
                return htmlOutput;
        
        
        String ret = htmlOutput;
        
        String pre = "<span class=\"left\" style=\"color:#342D7E\">";
        
        String post = "</span>";
    
        
        text = text.trim();
        translation = translation.trim();
       
       // Each href comes from ratingURL on the bundle URL, so RatingURLTester's "url" test holds
       // for it. Each onClick bolds the chosen link.
       String script = new StringBuffer(" Rate this: <a ").
                                      append(" onClick=\"this.style.fontWeight='bold'\" ").
                                                                  append("href=\'").append(ratingURL(bu, sid, slang, tlang, domain, text, translation, "1")).append("\'>").append("1</a>").
                                        append(" <a onClick=\"this.style.fontWeight='bold'\" href=\"").append(ratingURL(bu, sid, slang, tlang, domain, text, translation, "2")).append("\">").append("2</a>").
                                        append(" <a onClick=\"this.style.fontWeight='bold'\" href=\"").append(ratingURL(bu, sid, slang, tlang, domain, text, translation, "3")).append("\">").append("3</a>").
                                        append(" <a onClick=\"this.style.fontWeight='bold'\" href=\"").append(ratingURL(bu, sid, slang, tlang, domain, text, translation, "4")).append("\">").append("4</a>").
                                        append(" <a onClick=\"this.style.fontWeight='bold'\" href=\"").append(ratingURL(bu, sid, slang, tlang, domain, text, translation, "5")).append("\">").append("5</a>").
                                        toString();   
        
        if(pos == 1)
            ret = new StringBuffer(htmlOutput.trim()).append(pre).append(pic).append(script).append(post).toString();
        else
        if(pos == 2)
            ret = new StringBuffer(htmlOutput.trim()).append(pre).append(script).append(pic).append(post).toString();
    
        return ret;
    }
    
    /**
     * Requests url and reads the whole UTF-8 response into a local buffer, which is not returned.
     * Malformed URLs and I/O errors are printed, not thrown. The reader is closed in finally
     * whether or not reading succeeded.
     */
    public static void submitURL(String url) {
        BufferedReader is = null;
        URL u;
        StringBuffer ret = new StringBuffer();
        try {
            u = new URL(url);
            is = new BufferedReader(new InputStreamReader((InputStream)u.getContent(),"UTF-8"));
            String line = null;
            while((line = is.readLine())!=null) {
                ret.append(line);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void main(String[] arg) {
        // Prints "sasha are you?", the text between the tags joined by single spaces.
        System.out.println(removeMarkup("<hi>sasha<how/>are you?</bla></>"));
    }
}
