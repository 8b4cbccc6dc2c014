/*
 * Checks the plug-in's text and HTML helpers with JUnit: how a translation is placed beside the
 * original, how markup is stripped and styles merged, and how rating links encode their
 * parameters. It also checks the sample HTMLUtil.main prints, language-code names and UserLogic's
 * comma encoding. The expected strings are exact, so any change in spacing or parameter order
 * breaks these tests.
 */
package com.ibm.rtts.sametime.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rtts.sametime.plugin.logic.UserLogic;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HTMLUtilTest {

	@Test
	public void plainTextPlacementPutsTranslationOrOriginalFirst() {
		assertEquals("Bonjour [(en) Hello]", HTMLUtil.integrateTranslationTXT("Hello", "en", "Bonjour", 2));
		assertEquals("(en) Hello [Bonjour]", HTMLUtil.integrateTranslationTXT("Hello", "en", "Bonjour", 3));
		// Placement 7 yields an empty string. Placements 2 and 3 differ in which of translation
		// and original comes first.
		assertEquals("", HTMLUtil.integrateTranslationTXT("Hello", "en", "Bonjour", 7));
	}

	@Test
	public void htmlPlacementShowsFlagNameAndGreyedOriginal() {
		String html = HTMLUtil.integrateTranslationHTML("<span>Hello</span>", "<span class=\"left\"", "</span>", "en", "file:/en.gif", "Bonjour", 2);
		assertEquals("<span class=\"left\" style=\"color:#000000\">Bonjour</span> <span class=\"left\">"
				+ "<img src=\"file:/en.gif\" alt=\"[English]\"> <span style=\"color:#999999\">Hello</span></span>", html);
		// Placement 0 builds a hover span. The quote in c'est must be escaped inside the
		// onMouseOut script but shown as is in the visible text.
		String hover = HTMLUtil.integrateTranslationHTML("it's", "<span", "</span>", "en", "u", "c'est", 0);
		assertTrue(hover, hover.contains("onMouseOut=\"innerHTML='c\\'est';\">c'est</span>"));
	}

	@Test
	public void markupIsRemovedAndStylesAppended() {
		assertTrue(HTMLUtil.isHTML("<b>x</b>"));
		assertFalse(HTMLUtil.isHTML("x < y"));
		assertEquals("a b", HTMLUtil.removeMarkup("<b>a</b><i>b</i>"));
		assertEquals("plain", HTMLUtil.removeMarkup("plain"));
		// Called with false, removeMarkup keeps the <3 in this input.
		assertEquals("I <3 you", HTMLUtil.removeMarkup("I <3 you", false));
		assertNull(HTMLUtil.removeMarkup(null));
		assertEquals("<p style=\"color:red;color:#999999\">x</p>", HTMLUtil.addStyle("<p style=\"color:red\">x</p>", "color:#999999"));
		assertEquals("<b>x</b>", HTMLUtil.addStyle("<b>x</b>", "color:#999999"));
	}

	@Test
	public void ratingLinksCarryTheEncodedTexts() {
		// Parameters come in a fixed order, with score before hyp and input. Values are
		// form-encoded, so the space becomes + and & becomes %26.
		String url = HTMLUtil.ratingURL("http://r", "s1", "en", "fr", "general", "a b", "c&d", "4");
		assertEquals("http://r?a=rate_trans&user=s1&f=en&t=fr&d=general&score=4&hyp=c%26d&input=a+b", url);
		assertEquals("http://r?a=rate_exp&user=s1&f=en&t=fr&d=it&score=2", HTMLUtil.experienceURL("http://r", "s1", "en", "fr", "it", 2));
		String rated = HTMLUtil.addRating("*", 1, "Bonjour ", "s1", "en", "fr", "general", " Hello ", "Bonjour ");
		assertTrue(rated, rated.startsWith("Bonjour<span"));
		for (int score = 1; score <= 5; score++) {
			assertTrue(rated.contains("rttsws/rate?a=rate_trans&user=s1&f=en&t=fr&d=general&score=" + score + "&hyp=Bonjour&input=Hello"));
		}
	}

	@Test
	public void mainPrintsTheSampleWithoutMarkup() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a failing main still
		// leaves later output going to the console.
		System.setOut(new PrintStream(buf, true));
		try {
			HTMLUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("sasha are you?", buf.toString().trim());
	}

	@Test
	public void languageNamesAndUserFieldsRoundTrip() {
		assertEquals("French", LabelUtils.codeToText("fr"));
		assertEquals("Traditional Chinese", LabelUtils.codeToText("zh_TW"));
		assertEquals("xx", LabelUtils.codeToText("xx"));
		assertEquals("a%2Cb%2C", UserLogic.encode("a,b,"));
		assertEquals("a,b,", UserLogic.decode("a%2Cb%2C"));
	}
}
