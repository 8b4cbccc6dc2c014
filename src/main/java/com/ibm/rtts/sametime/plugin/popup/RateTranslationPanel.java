/*
 * The constructor stores the URL parameters and builds a modal shell with a row of five radio
 * buttons and a Submit button. It does not open the shell; callers open it through getShell. A
 * shared listener keeps the score in step with the selected radio button. Submit builds the
 * request from every stored value and the score through HTMLUtil, submits it, and disposes the
 * shell.
 */
package com.ibm.rtts.sametime.plugin.popup;

import com.ibm.rtts.sametime.plugin.util.HTMLUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog asking the user for an overall rating of the plugin, which is submitted to the rating URL.
 */
public class RateTranslationPanel {
    
	private final Shell _shell;

	/**
	 * Starts at 3 to match the radio button preselected below, because a programmatic setSelection
	 * raises no Selection event to update it.
	 */
	private int _score = 3;
	private String _baseURL = "undefined";
	private String _sid = "undefined";
	private String _sLang = "undefined";
	private String _tLang = "undefined";
	private String _domain = "undefined";
	
	public Shell getShell() {
		return _shell;
	}
	
	public RateTranslationPanel(String baseURL, String sid, String domain, String slang, String tlang) {
		// The shell has no parent and is application modal, so it blocks input to other windows of
		// the application while it is open.
		Shell shell = new Shell(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.BORDER | SWT.CLOSE);
		_shell = shell;
		
		_baseURL = baseURL;
		_sid = sid;
		_sLang = slang;
		_tLang = tlang;
		_domain = domain;

		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 10;
		shell.setLayout(gridLayout);
		shell.setText("Translation Plugin Overall Rating");
		GridData gridData = new GridData();

		shell.setLayoutData(gridData);
		
		Label label = new Label(shell, SWT.NONE);
		label.setText("How would you rate your overall experience using the Sametime Translation Plugin?");
	
		Composite bfield = new Composite(shell, SWT.NONE);
		bfield.setLayout(new FillLayout());
		bfield.setLayoutData(new GridData(SWT.CENTER, SWT.END, false, false));
		
		String[] labels = {"Wonderful", "Very Nice", "OK", "Reasonable", "Aweful"};
		Listener l = new Listener() {

			public void handleEvent(Event event) {
				
				// Each radio button carries its score as widget data. The button that loses the
				// selection fires too, and is passed over.
				if (!((Button)event.widget).getSelection()) {
					return;
				}
				Integer score = (Integer)event.widget.getData();
				_score = score.intValue();
			}
		}; 
		
		for (int i=0; i<labels.length; i++) {
			Button b = new Button(bfield, SWT.RADIO);
			b.setText(labels[i]);
			// Scores run from 1 to 5 in button order, so "Wonderful" at i=0 scores 1 and the last
			// label at i=4 scores 5.
			b.setData(new Integer(i+1));
			b.addListener(SWT.Selection, l);
			// The third button, "OK" at i=2, starts selected, which matches the initial score of
			// 3.
			if (i == 2) {
				b.setSelection(true);
			}
		}
		
		Button send = new Button(shell, SWT.PUSH);
		send.setText("Submit");
		send.setLayoutData(new GridData(SWT.CENTER, SWT.END, false, false));
		send.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

            	// Sends the current values and then disposes the dialog, so each instance submits
            	// at most once.
            	HTMLUtil.submitURL(HTMLUtil.experienceURL(_baseURL, _sid, _sLang, _tLang, _domain, _score));				
				_shell.dispose();			

			}});	
	}
}
