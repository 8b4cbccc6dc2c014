package com.ibm.rtts.sametime.plugin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.collaboration.realtime.client.ChatWindow;
import com.ibm.collaboration.realtime.people.Person;
import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.sametime.plugin.logic.UserLogic;
import com.ibm.rtts.sametime.plugin.popup.OutputControlPanel;
import com.ibm.rtts.webservice.client.ServiceInvoker;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import standin.servers.TranslationServers;

public class ChatJobsTest {

	private static final Person[] BOB = {Ui.BOB};
	private static final Person[] BOB_AND_CAROL = {Ui.BOB, Ui.CAROL};

	@Test
	public void j04_settingsDialogStoresLanguagesAndOpensPreview() {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		assertEquals("fr", Activator.getDefault().getUserLang(w.getConversationId(), "bob"));
		assertEquals("en", Activator.getDefault().getUserLang(w.getConversationId(), "alice"));
		assertTrue(Ui.action(w).isChecked());

		ChatWindow other = Ui.client().openChat(new Person[] {Ui.CAROL});
		Ui.spinUntil("action enabled", () -> Ui.action(other).isEnabled());
		Ui.action(other).setChecked(true);
		Ui.action(other).run();
		Ui.waitForShell("Translation Service Setting").close();
		assertFalse(Ui.action(other).isChecked());
		assertFalse(other.isPopupVisible());
	}

	@Test
	public void j05_previewFollowsTypingEditsSendsAndChangesLanguages() throws Exception {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		List<Text> fields = Ui.find(Ui.find(w.getShell(), OutputControlPanel.class).get(0), Text.class);
		Text translation = fields.get(0);
		Text back = fields.get(1);
		w.setText("Good morning");
		Ui.spinUntil("the preview", () -> translation.getText().equals("Bon matin"));
		Ui.spinUntil("the back translation", () -> back.getText().equals("Good morning"));
		assertTrue("a whole line shows", translation.getSize().y - 2 * translation.getBorderWidth() >= translation.getLineHeight());

		followLink(w, "Edit");
		assertTrue(translation.getEditable());
		pressEnter(translation);
		Ui.spinUntil("the message sent", () -> w.getTranscriptHTML().contains("Bon matin"));

		followLink(w, "Change");
		List<Combo> combos = Ui.find(w.getShell(), Combo.class);
		assertEquals(2, combos.size());
		Ui.choose(combos.get(0), "English");
		Ui.choose(combos.get(1), "German");
		assertEquals("de", Activator.getDefault().getUserLang(w.getConversationId(), "bob"));
		w.setText("Good day");
		Ui.spinUntil("the preview in German", () -> translation.getText().equals("Gut tag"));

		Thread.sleep(300);
		Ui.errors.clear();
		Ui.action(w).setChecked(false);
		Ui.action(w).run();
		assertFalse(w.isPopupVisible());
		submitOverallRating();
		assertTrue(Ui.errors.toString(), Ui.errors.isEmpty());
	}

	@Test
	public void j05b_aLateTranslationIsDroppedAfterSendingAndClosing() throws Exception {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		Text translation = Ui.find(Ui.find(w.getShell(), OutputControlPanel.class).get(0), Text.class).get(0);
		ServiceInvoker service = Activator.getDefault().getCurrentService();
		Semaphore asked = new Semaphore(0);
		Semaphore answer = new Semaphore(0);
		Activator.getDefault().setCurrentService((ServiceInvoker) Proxy.newProxyInstance(ServiceInvoker.class.getClassLoader(),
				new Class[] {ServiceInvoker.class}, (proxy, method, args) -> {
					if (method.getName().equals("getTranslation") && Display.getCurrent() == null) {
						asked.release();
						answer.acquire();
					}
					return method.invoke(service, args);
				}));
		try {
			w.setText("Hello world");
			Ui.spinUntil("the preview's request", () -> asked.tryAcquire());
			pressEnter(translation);
			Ui.spinUntil("the message sent", () -> w.getTranscriptHTML().contains("Bonjour monde"));
			answer.release(2);
			Ui.spinUntil("the back translation's request", () -> asked.tryAcquire());
			long end = System.currentTimeMillis() + 500;
			Ui.spinUntil("the late answer", () -> System.currentTimeMillis() > end);
			assertEquals("", translation.getText());

			w.setText("Good morning");
			Ui.spinUntil("the preview's request", () -> asked.tryAcquire());
			Ui.action(w).setChecked(false);
			Ui.action(w).run();
			answer.release(2);
			Ui.spinUntil("the preview's end", () -> !Activator.getDefault().getLastInputTextMap().containsKey(w.getConversationId()));
			submitOverallRating();
		} finally {
			Activator.getDefault().setCurrentService(service);
		}
	}

	@Test
	public void j06_outgoingCarriesTranslationAndEditedOneIsACorrection() {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		w.setText("Hello world");
		w.sendText(w.getText(), w.getHTML());
		Ui.spinUntil("the translation in the transcript", () -> w.getTranscriptHTML().contains("Bonjour monde"));
		assertTrue(w.getTranscriptHTML().contains("Rate this"));

		Text translation = Ui.find(Ui.find(w.getShell(), OutputControlPanel.class).get(0), Text.class).get(0);
		w.setText("Thanks");
		Ui.spinUntil("the preview", () -> translation.getText().equals("Merci"));
		followLink(w, "Edit");
		translation.setText("Merci beaucoup");
		translation.notifyListeners(SWT.KeyUp, new Event());
		pressEnter(translation);
		Ui.spinUntil("the edited translation sent", () -> w.getTranscriptHTML().contains("Merci beaucoup"));
		Ui.spinUntil("the correction", () -> received("correct").contains("ref=Merci beaucoup"));

		w.sendText("Hello <b>good</b> world", "");
		Ui.spinUntil("the whole line translated", () -> w.getTranscriptHTML().contains("Bonjour bon monde"));
	}

	@Test
	public void j07_outgoingToSeveralUsesTheConversationLanguage() {
		ChatWindow w = Ui.configuredChat(BOB_AND_CAROL, "en", "fr");
		followLink(w, "Change");
		Ui.choose(Ui.find(w.getShell(), Combo.class).get(1), "Spanish");
		w.setText("Hello world");
		w.sendText(w.getText(), w.getHTML());
		Ui.spinUntil("the Spanish translation", () -> w.getTranscriptHTML().contains("Hola mundo"));
	}

	@Test
	public void j08_richTextPartsAreTranslatedAndOriginalsGreyed() {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		w.sendText("<b>Hello world</b>", "");
		Ui.spinUntil("the greyed translation", () -> w.getTranscriptHTML().contains("style=\"color:#999999;color:#999999\""));
		assertTrue(w.getTranscriptHTML().contains("Bonjour monde"));
		assertTrue(w.getTranscriptHTML().contains("<b>Hello world</b>"));
	}

	@Test
	public void j09_incomingIsTranslatedAndFixedLanguageWins() {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		w.receive(Ui.BOB, "Bonjour monde");
		assertTrue(w.getTranscriptHTML(), w.getTranscriptHTML().contains("Hello world [(fr) Bonjour monde]"));

		UserLogic.getUser("bob", "Bob").setFixedLang("de");
		try {
			w.receive(Ui.BOB, "Danke");
			assertTrue(w.getTranscriptHTML().contains("Thanks [(de) Danke]"));
		} finally {
			UserLogic.getUser("bob", "Bob").setFixedLang("");
		}

		Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.DISPLAY_TRANSLATION, false);
		try {
			w.receive(Ui.BOB, "Merci");
			assertTrue(w.getTranscriptHTML().contains("(French) Merci"));
		} finally {
			Activator.getDefault().getPreferenceStore().setValue(ConstPreferences.DISPLAY_TRANSLATION, true);
		}
	}

	@Test
	public void j10_incomingBufferIsShownWithTranslatedPartsAndTag() {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		w.receive(Ui.BOB, "<i>Bonjour monde</i>");
		String html = w.getTranscriptHTML();
		assertTrue(html, html.contains("Hello world<img"));
		assertTrue(html.contains("alt='[French]'"));
		assertTrue(html.contains("<i>Bonjour monde</i>"));
	}

	@Test
	public void j11_incomingFromSeveralIsTranslated() {
		ChatWindow w = Ui.configuredChat(BOB_AND_CAROL, "en", "fr");
		w.receive(Ui.BOB, "Bonjour monde");
		assertTrue(w.getTranscriptHTML(), w.getTranscriptHTML().contains("Hello world [(fr) Bonjour monde]"));
	}

	@Test
	public void j12_ratingLinkIsSubmittedAndOtherLinksAreLeft() {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		w.setText("Good day");
		w.sendText(w.getText(), w.getHTML());
		Ui.spinUntil("the rating links", () -> w.getTranscriptHTML().contains("rate_trans"));
		Matcher m = Pattern.compile("href=\"(http[^\"]*rate_trans[^\"]*score=4[^\"]*)\"").matcher(w.getTranscriptHTML());
		assertTrue(m.find());
		int before = TranslationServers.received.size();
		assertTrue(Ui.client().linkClicked(m.group(1)));
		assertTrue(received("rate").contains("score=4"));
		assertTrue(received("rate").contains("hyp=Bon jour"));
		assertFalse(Ui.client().linkClicked("http://localhost:4455/elsewhere"));
		assertEquals(before + 1, TranslationServers.received.size());
	}

	@Test
	public void j13_closingTheChatWindowAsksForTheOverallRating() {
		ChatWindow w = Ui.configuredChat(BOB, "en", "fr");
		w.getShell().close();
		submitOverallRating();
	}

	private static void submitOverallRating() {
		int before = TranslationServers.received.size();
		Shell rating = Ui.waitForShell("Translation Plugin Overall Rating");
		Ui.click(rating, "Very Nice");
		Ui.click(rating, "Submit");
		assertEquals(before + 1, TranslationServers.received.size());
		assertTrue(received("rate").contains("a=rate_exp"));
		assertTrue(received("rate").contains("score=2"));
	}

	private static String received(String action) {
		List<String> lines = TranslationServers.received;
		String last = lines.isEmpty() ? "" : lines.get(lines.size() - 1);
		assertTrue(last, last.startsWith(action + ":"));
		return last;
	}

	private static void followLink(ChatWindow w, String name) {
		for (Link l : Ui.find(w.getShell(), Link.class)) {
			if (l.getText().contains(">" + name + "<")) {
				Event e = new Event();
				e.text = name;
				l.notifyListeners(SWT.Selection, e);
				return;
			}
		}
		throw new AssertionError("no link " + name);
	}

	private static void pressEnter(Text field) {
		Event e = new Event();
		e.keyCode = '\r';
		e.character = '\r';
		field.notifyListeners(SWT.KeyDown, e);
	}
}
