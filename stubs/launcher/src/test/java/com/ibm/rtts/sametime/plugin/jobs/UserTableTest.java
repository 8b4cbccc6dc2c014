package com.ibm.rtts.sametime.plugin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.data.LangUser;
import com.ibm.rtts.sametime.plugin.logic.UserLogic;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class UserTableTest {

	@Test
	public void j15_userTableOutlivesAPluginRestart() throws Exception {
		UserLogic.getUser("dave", "Dave").setFixedLang("ja");
		File list = new File(Activator.getDefault().getStateLocation().toFile(), "users.lst");
		Bundle plugin = FrameworkUtil.getBundle(Activator.class);
		plugin.stop();
		assertTrue(Files.readAllLines(list.toPath()).contains("dave,Dave,0,ja"));
		plugin.start();
		assertEquals("ja", ((LangUser) Activator.getDefault().getUserInfo().get("dave")).getFixedLang());
	}

	@Test
	public void j15_storedModeAndEmptyFieldsAreReadBack() throws Exception {
		File list = new File(Activator.getDefault().getStateLocation().toFile(), "users.lst");
		Bundle plugin = FrameworkUtil.getBundle(Activator.class);
		plugin.stop();
		Files.write(list.toPath(), Arrays.asList("erin,Erin,2,fr", "frank,,1,de", "gus,Gus,0,"));
		plugin.start();
		HashMap users = Activator.getDefault().getUserInfo();
		assertFalse(users.containsKey("erin"));
		assertEquals("de", ((LangUser) users.get("frank")).getFixedLang());
		assertEquals("Gus", ((LangUser) users.get("gus")).getUserName());
	}
}
