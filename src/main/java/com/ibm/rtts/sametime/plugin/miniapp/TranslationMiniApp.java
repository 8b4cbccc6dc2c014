/*
 * Supplies a mini-app whose init does nothing and whose control is a single empty bordered
 * composite placed inside the given parent.
 */
package com.ibm.rtts.sametime.plugin.miniapp;

import com.ibm.collaboration.realtime.miniapp.AbstractMiniApp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TranslationMiniApp extends AbstractMiniApp {

	@Override
	public void init() throws Exception {		
 	}

	@Override
	public Control createControl(Composite parent) {
		Composite comp = new Composite(parent,SWT.BORDER);
		return comp;
	}

}
