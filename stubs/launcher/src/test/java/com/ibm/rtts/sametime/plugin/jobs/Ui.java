package com.ibm.rtts.sametime.plugin.jobs;

import static org.junit.Assert.fail;

import com.ibm.collaboration.realtime.client.ChatClient;
import com.ibm.collaboration.realtime.client.ChatWindow;
import com.ibm.collaboration.realtime.people.Person;
import com.ibm.rtts.sametime.plugin.popup.ConfigurationlPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Drives the stand-in client's windows the way a person does, on the display thread. */
class Ui {

	static final Person ALICE = new Person("alice", "Alice");
	static final Person BOB = new Person("bob", "Bob");
	static final Person CAROL = new Person("carol", "Carol");

	static ChatClient client;

	/** What the display thread threw while the tests waited. */
	static final List<RuntimeException> errors = new ArrayList<>();

	static ChatClient client() {
		if (client == null) {
			client = new ChatClient(ALICE, new Person[] {BOB, CAROL});
			client.open();
		}
		return client;
	}

	static void spinUntil(String what, BooleanSupplier condition) {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			boolean busy;
			try {
				busy = display.readAndDispatch();
			} catch (RuntimeException e) {
				e.printStackTrace();
				errors.add(e);
				busy = true;
			}
			if (!busy) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	static Shell shell(String title) {
		Shell[] shells = Display.getDefault().getShells();
		for (int i = 0; i < shells.length; i++) {
			if (!shells[i].isDisposed() && shells[i].isVisible() && title.equals(shells[i].getText())) {
				return shells[i];
			}
		}
		return null;
	}

	static Shell waitForShell(String title) {
		spinUntil("window " + title, () -> shell(title) != null);
		return shell(title);
	}

	static <T> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control c : ((Composite) root).getChildren()) {
				found.addAll(find(c, type));
			}
		}
		return found;
	}

	static void click(Control root, String text) {
		for (Button b : find(root, Button.class)) {
			if (b.getText().replace("&", "").trim().equals(text)) {
				b.setSelection(true);
				b.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		fail("no button " + text);
	}

	/** The text field of the preference page that holds the WTS server address. */
	static Text wtsAddress(Composite root) {
		for (Text t : find(root, Text.class)) {
			Control[] siblings = t.getParent().getChildren();
			if (siblings[0] instanceof Label && ((Label) siblings[0]).getText().equals("WTS Server Address:")) {
				return t;
			}
		}
		throw new AssertionError("no WTS address field");
	}

	static void choose(Combo combo, String label) {
		combo.select(java.util.Arrays.asList(combo.getItems()).indexOf(label));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Runs the action that blocks in a modal dialog, answering the dialog titled title; its message. */
	static String answerDialog(String title, Runnable opensDialog) {
		final String[] message = {null};
		Display display = Display.getDefault();
		display.timerExec(200, new Runnable() {
			public void run() {
				Shell dialog = shell(title);
				if (dialog == null) {
					display.timerExec(200, this);
					return;
				}
				StringBuffer sb = new StringBuffer();
				for (Label l : find(dialog, Label.class)) {
					sb.append(l.getText()).append(' ');
				}
				message[0] = sb.toString();
				dialog.close();
			}
		});
		opensDialog.run();
		spinUntil("dialog " + title, () -> message[0] != null);
		return message[0];
	}

	static Action action(ChatWindow w) {
		return (Action) w.getActions().get(0);
	}

	/**
	 * Opens a chat, waits for the plug-in to enable its action, and answers the settings dialog
	 * with the languages given (Ok), which opens the preview popup.
	 */
	static ChatWindow configuredChat(Person[] with, String myLang, String theirLang) {
		ChatWindow w = client().openChat(with);
		spinUntil("the translation action enabled", () -> action(w).isEnabled());
		action(w).setChecked(true);
		action(w).run();
		Shell settings = waitForShell("Translation Service Setting");
		ConfigurationlPanel panel = find(settings, ConfigurationlPanel.class).get(0);
		panel.getImSpeaking().setSelection(new StructuredSelection(myLang));
		panel.getTheyreSpeaking().setSelection(new StructuredSelection(theirLang));
		click(settings, "Ok");
		spinUntil("the preview popup", () -> w.isPopupVisible());
		return w;
	}
}
