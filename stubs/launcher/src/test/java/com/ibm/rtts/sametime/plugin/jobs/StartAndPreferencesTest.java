package com.ibm.rtts.sametime.plugin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.collaboration.realtime.client.ChatWindow;
import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.sametime.plugin.prefs.RootPreferencesInitializer;
import com.ibm.rtts.webservice.client.impl.ServiceInvokerRTTS;
import com.ibm.rtts.webservice.client.impl.ServiceInvokerWTS;

import java.util.Arrays;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndPreferencesTest {

	private final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	@Test
	public void j01_startActivatesThePluginWithItsDefaults() {
		assertEquals(Bundle.ACTIVE, FrameworkUtil.getBundle(Activator.class).getState());
		assertEquals("RTTS", store.getString(ConstPreferences.TRANSLATION_SERVICE));
		assertTrue(store.getBoolean(ConstPreferences.PLUGIN_ENABLED));
		assertEquals("general", store.getString(ConstPreferences.CURRENT_DOMAIN));
		assertEquals(2, store.getInt(ConstPreferences.TRANSLATION_PLACEMENT));
		assertEquals("localhost:4455", store.getString(ConstPreferences.WTS_URL));
	}

	@Test
	public void j01b_displayChoicesOutliveTheDefaultsOfTheNextStart() {
		store.setValue(ConstPreferences.DISPLAY_TRANSLATION, false);
		store.setValue(ConstPreferences.DISPLAY_LANGUAGE, false);
		new RootPreferencesInitializer().initializeDefaultPreferences();
		assertFalse(store.getBoolean(ConstPreferences.DISPLAY_TRANSLATION));
		assertFalse(store.getBoolean(ConstPreferences.DISPLAY_LANGUAGE));
		store.setValue(ConstPreferences.DISPLAY_TRANSLATION, true);
		store.setValue(ConstPreferences.DISPLAY_LANGUAGE, true);
	}

	@Test
	public void j02a_wtsWithoutAddressOrServerGivesErrorDialogs() {
		PreferenceDialog dialog = Ui.client().openPreferences(false);
		Text address = Ui.wtsAddress(dialog.getShell());
		address.setText("");
		String blank = Ui.answerDialog("Error", () -> select(dialog.getShell(), "RTTS", "WTS"));
		assertTrue(blank, blank.contains("Please provide a valid address of the WTS Server"));
		address.setText("localhost:1");
		String down = Ui.answerDialog("Error", () -> select(dialog.getShell(), "RTTS", "WTS"));
		assertTrue(down, down.contains("WTS Server Exception"));
		assertFalse(store.getBoolean(ConstPreferences.PLUGIN_ENABLED));
		dialog.close();
	}

	@Test
	public void j02b_pageStoresServiceAndLanguage() {
		setEnabled(true);
		Ui.configuredChat(new com.ibm.collaboration.realtime.people.Person[] {Ui.BOB}, "en", "fr");
		store.setValue(ConstPreferences.WTS_URL, "localhost:1");
		PreferenceDialog dialog = Ui.client().openPreferences(false);
		Ui.wtsAddress(dialog.getShell()).setText("localhost:4455");
		select(dialog.getShell(), "RTTS", "WTS");
		select(dialog.getShell(), "English", "French");
		Ui.click(dialog.getShell(), "Apply and Close");
		assertEquals("WTS", store.getString(ConstPreferences.TRANSLATION_SERVICE));
		assertTrue(Activator.getDefault().getCurrentService() instanceof ServiceInvokerWTS);
		assertEquals("localhost:4455", store.getString(ConstPreferences.WTS_URL));
		assertEquals("fr", Activator.getDefault().getUserLang(null, Activator.getDefault().getLocalUniqueId()));
		assertTrue(store.getBoolean(ConstPreferences.PLUGIN_ENABLED));

		dialog = Ui.client().openPreferences(false);
		Ui.click(dialog.getShell(), "Restore Defaults");
		Ui.click(dialog.getShell(), "Apply and Close");
		assertEquals("RTTS", store.getString(ConstPreferences.TRANSLATION_SERVICE));
		assertTrue(Activator.getDefault().getCurrentService() instanceof ServiceInvokerRTTS);
		assertEquals("general", store.getString(ConstPreferences.CURRENT_DOMAIN));
		assertEquals("en", Activator.getDefault().getUserLang(null, Activator.getDefault().getLocalUniqueId()));
	}

	@Test
	public void j03_enableBoxEnablesAndDisablesTheChatAction() {
		ChatWindow w = Ui.client().openChat(new com.ibm.collaboration.realtime.people.Person[] {Ui.BOB});
		Ui.spinUntil("action enabled", () -> Ui.action(w).isEnabled());
		setEnabled(false);
		assertFalse(Ui.action(w).isEnabled());
		assertFalse(store.getBoolean(ConstPreferences.PLUGIN_ENABLED));
		setEnabled(true);
		assertTrue(Ui.action(w).isEnabled());
		w.getShell().dispose();
	}

	@Test
	public void j14_miniAppShowsInTheMainWindow() {
		boolean shown = false;
		for (Composite c : Ui.find(Ui.client().getShell(), Composite.class)) {
			shown |= c.getClass() == Composite.class && (c.getStyle() & SWT.BORDER) != 0;
		}
		assertTrue(shown);
	}

	private void setEnabled(boolean enabled) {
		PreferenceDialog dialog = Ui.client().openPreferences(false);
		Button box = null;
		for (Button b : Ui.find(dialog.getShell(), Button.class)) {
			if (b.getText().equals("Enable Plug-in")) {
				box = b;
			}
		}
		box.setSelection(enabled);
		Ui.click(dialog.getShell(), "Apply and Close");
	}

	/** Selects the item labelled choice in the combo that offers an item labelled known. */
	static void select(Composite root, String known, String choice) {
		for (Combo c : Ui.find(root, Combo.class)) {
			if (Arrays.asList(c.getItems()).contains(known)) {
				Ui.choose(c, choice);
				return;
			}
		}
		throw new AssertionError("no combo offers " + known);
	}
}
