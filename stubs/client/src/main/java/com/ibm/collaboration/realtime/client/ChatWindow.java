/* Stand-in for the chat client's chat window: toolbar of contributed chat actions, transcript,
 * popup area, send area, and a "message from" field per partner standing for the other side. Sent
 * and received lines become message events that pass the contributed callbacks before they show. */
package com.ibm.collaboration.realtime.client;

import com.ibm.collaboration.realtime.chat.actions.ChatWindowAction;
import com.ibm.collaboration.realtime.chatwindow.ImChatWindowHandler;
import com.ibm.collaboration.realtime.chatwindow.Partner;
import com.ibm.collaboration.realtime.chatwindow.SendArea;
import com.ibm.collaboration.realtime.chatwindow.TranscriptArea;
import com.ibm.collaboration.realtime.chatwindow.addon.PopupAddOn;
import com.ibm.collaboration.realtime.magiccarpet.MessageEvent;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventCallbackAdapter;
import com.ibm.collaboration.realtime.messages.MessageHandlerPreCallback;
import com.ibm.collaboration.realtime.magiccarpet.MessageEventConstants;
import com.ibm.collaboration.realtime.people.Person;
import com.ibm.collaboration.realtime.util.DataMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ChatWindow implements ImChatWindowHandler, TranscriptArea, SendArea {

	private final ChatClient client;
	private final Partner local;
	private final Partner[] partners;
	private final String conversationId;
	private final Shell shell;
	private final Browser browser;
	private final StringBuffer transcript = new StringBuffer();
	private final Composite popupArea;
	private final Text sendField;
	private final List actions = new ArrayList();
	private Control popup;

	public ChatWindow(ChatClient client, Person me, Person[] with, String conversationId) {
		this.client = client;
		this.local = new Partner(me, me.getId());
		this.partners = new Partner[with.length];
		for (int i = 0; i < with.length; i++) {
			partners[i] = new Partner(with[i], with[i].getId());
		}
		this.conversationId = conversationId;

		shell = new Shell(Display.getDefault());
		shell.setText("Chat - " + names());
		shell.setLayout(new GridLayout(1, false));

		ToolBarManager toolBar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		IConfigurationElement[] ces = ChatClient.elements("chatActions");
		for (int i = 0; i < ces.length; i++) {
			ChatWindowAction action = (ChatWindowAction) ChatClient.create(ces[i]);
			action.setChatWindowHandler(this);
			action.setText(ces[i].getAttribute("label"));
			action.setToolTipText(ces[i].getAttribute("tooltip"));
			actions.add(action);
			toolBar.add(action);
		}
		toolBar.createControl(shell);

		browser = new Browser(shell, SWT.BORDER);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		browser.addLocationListener(new LocationAdapter() {
			public void changing(LocationEvent event) {
				if (event.location.startsWith("http")) {
					event.doit = !ChatWindow.this.client.linkClicked(event.location);
				}
			}
		});
		browser.setText("<html><body></body></html>");

		popupArea = new Composite(shell, SWT.NONE);
		popupArea.setLayout(new GridLayout(1, false));
		GridData pd = new GridData(GridData.FILL_HORIZONTAL);
		pd.exclude = true;
		popupArea.setLayoutData(pd);
		popupArea.setVisible(false);

		Composite send = new Composite(shell, SWT.NONE);
		send.setLayout(new GridLayout(2, false));
		send.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sendField = new Text(send, SWT.BORDER | SWT.SINGLE);
		sendField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sendField.addListener(SWT.DefaultSelection, e -> sendText(getText(), getHTML()));
		Button sendButton = new Button(send, SWT.PUSH);
		sendButton.setText("Send");
		sendButton.addListener(SWT.Selection, e -> sendText(getText(), getHTML()));

		for (int i = 0; i < partners.length; i++) {
			final Person from = partners[i].getPerson();
			new Label(send, SWT.NONE).setText("Message from " + from.getDisplayName() + ":");
			new Label(send, SWT.NONE);
			final Text field = new Text(send, SWT.BORDER | SWT.SINGLE);
			field.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Button receive = new Button(send, SWT.PUSH);
			receive.setText("Receive");
			receive.addListener(SWT.Selection, e -> {
				receive(from, field.getText());
				field.setText("");
			});
		}
		shell.setSize(760, 640);
		shell.open();
	}

	private String names() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < partners.length; i++) {
			sb.append(i > 0 ? ", " : "").append(partners[i].getPerson().getDisplayName());
		}
		return sb.toString();
	}

	public List getActions() {
		return actions;
	}

	public String getTranscriptHTML() {
		return transcript.toString();
	}

	// ImChatWindowHandler

	public String getConversationId() {
		return conversationId;
	}

	public Partner getLocalPartner() {
		return local;
	}

	public Partner getFirstPartner() {
		return partners[0];
	}

	public Person[] getParticipants() {
		Person[] people = new Person[partners.length];
		for (int i = 0; i < partners.length; i++) {
			people[i] = partners[i].getPerson();
		}
		return people;
	}

	public boolean isMultiChat() {
		return partners.length > 1;
	}

	public Shell getShell() {
		return shell;
	}

	public TranscriptArea getTranscriptArea() {
		return this;
	}

	public SendArea getSendArea() {
		return this;
	}

	public boolean isPopupVisible() {
		return popup != null && !popup.isDisposed();
	}

	public void createPopupMessageArea(String addOnId, int height) {
		IConfigurationElement[] ces = ChatClient.elements("popupAddOns");
		for (int i = 0; i < ces.length; i++) {
			if (addOnId.equals(ces[i].getAttribute("id"))) {
				PopupAddOn addOn = (PopupAddOn) ChatClient.create(ces[i]);
				popup = addOn.createControl(this, popupArea);
				popup.setLayoutData(new GridData(GridData.FILL_BOTH));
				GridData pd = (GridData) popupArea.getLayoutData();
				pd.exclude = false;
				pd.heightHint = height;
				popupArea.setVisible(true);
				shell.layout(true, true);
			}
		}
	}

	public void closePopup(String addOnId) {
		if (isPopupVisible()) {
			popup.dispose();
		}
		((GridData) popupArea.getLayoutData()).exclude = true;
		popupArea.setVisible(false);
		shell.layout(true, true);
	}

	// TranscriptArea

	public void appendText(String html) {
		transcript.append(html);
		browser.setText("<html><body>" + transcript + "</body></html>");
	}

	// SendArea

	public String getText() {
		return sendField.getText();
	}

	public String getHTML() {
		return escape(sendField.getText());
	}

	public void setText(String text) {
		sendField.setText(text);
	}

	public void addTraverseListener(TraverseListener listener) {
		sendField.addTraverseListener(listener);
	}

	/** Sends a line; one that starts with '<' goes as rich text, a buffer of HTML parts. */
	public void sendText(String text, String html) {
		if (text == null || text.length() == 0) {
			return;
		}
		MessageEvent e = event(isMultiChat() ? MessageEventConstants.ManyToManyTextSend
				: MessageEventConstants.ImTextSend, getFirstPartner());
		if (text.startsWith("<")) {
			e.setProperty("buffer", new Object[] {command(0xDE), text, command(0x82)});
		} else {
			e.setProperty("text", text);
		}
		dispatch(e, local.getPerson());
		sendField.setText("");
	}

	/**
	 * A line from a partner. In a one-to-one chat a line that starts with '<' arrives as the
	 * buffered sequence: a 0xDE command, the HTML, a 0x82 command.
	 */
	public void receive(Person from, String line) {
		Partner p = partners[0];
		for (int i = 0; i < partners.length; i++) {
			if (partners[i].getPerson() == from) {
				p = partners[i];
			}
		}
		if (isMultiChat()) {
			MessageEvent e = event(MessageEventConstants.ManyToManyTextReceived, p);
			e.setProperty("text", line);
			dispatch(e, from);
		} else if (line.startsWith("<")) {
			dispatch(commandEvent(p, 0xDE), from);
			MessageEvent part = event(MessageEventConstants.ImTextReceived, p);
			part.setProperty("text", line);
			dispatch(part, from);
			dispatch(commandEvent(p, 0x82), from);
		} else {
			MessageEvent e = event(MessageEventConstants.ImTextReceived, p);
			e.setProperty("text", line);
			dispatch(e, from);
		}
	}

	private MessageEvent event(String code, Partner partner) {
		MessageEvent e = new MessageEvent(code);
		e.setProperty("conversationID", conversationId);
		e.setProperty("partnerUniqueId", partner.getPerson().getId());
		e.setProperty("partnerContactId", partner.getContactId());
		e.setProperty("partnerDisplayName", partner.getPerson().getDisplayName());
		e.setProperty("localContactId", local.getContactId());
		return e;
	}

	private MessageEvent commandEvent(Partner partner, int first) {
		MessageEvent e = event(MessageEventConstants.ImTextReceived, partner);
		e.setProperty("msgType", "data");
		e.setProperty("msgSubtype", "command");
		e.setProperty("bytes", new byte[] {(byte) first});
		return e;
	}

	private static DataMessage command(int first) {
		DataMessage d = new DataMessage();
		d.msgType = "data";
		d.msgSubtype = "command";
		d.bytes = new byte[] {(byte) first};
		return d;
	}

	private void dispatch(MessageEvent e, Person from) {
		List matching = new ArrayList();
		for (Iterator it = client.getCallbacks().iterator(); it.hasNext();) {
			MessageEventCallbackAdapter cb = (MessageEventCallbackAdapter) it.next();
			MessageEvent[] filter = cb.getMessageEventFilter();
			for (int i = 0; i < filter.length; i++) {
				if (e.matches(filter[i].getMessageEventCode())) {
					matching.add(cb);
					break;
				}
			}
		}
		boolean show = true;
		for (Iterator it = matching.iterator(); it.hasNext() && show;) {
			MessageEventCallbackAdapter cb = (MessageEventCallbackAdapter) it.next();
			show = cb.beforeProcessing(e);
			if (cb instanceof MessageHandlerPreCallback) {
				((MessageHandlerPreCallback) cb).handle(e);
			}
		}
		if (show) {
			String content = content(e);
			if (content.length() > 0) {
				appendText("<div class=\"message\"><b>" + escape(from.getDisplayName()) + ":</b> " + content + "</div>");
			}
		}
		for (Iterator it = matching.iterator(); it.hasNext();) {
			((MessageEventCallbackAdapter) it.next()).afterProcessing(e);
		}
	}

	/** richText when set, else the buffer's strings and images, else the text. */
	private static String content(MessageEvent e) {
		if (e.getProperty("richText") != null) {
			return (String) e.getProperty("richText");
		}
		Object buffer = e.getProperty("buffer");
		if (buffer != null) {
			List parts = buffer instanceof List ? (List) buffer : Arrays.asList((Object[]) buffer);
			StringBuffer sb = new StringBuffer();
			for (Iterator it = parts.iterator(); it.hasNext();) {
				Object o = it.next();
				if (o instanceof String) {
					sb.append(o);
				} else if (o instanceof DataMessage && "image".equals(((DataMessage) o).msgSubtype)) {
					sb.append("<img src=\"").append(((DataMessage) o).filename).append("\">");
				}
			}
			return sb.toString();
		}
		String text = (String) e.getProperty("text");
		if (text == null) {
			return "";
		}
		return text.startsWith("<") ? text : escape(text);
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
