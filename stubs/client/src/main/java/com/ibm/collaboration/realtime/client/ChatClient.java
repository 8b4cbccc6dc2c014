/* Stand-in for the chat client's main window (its contact list): preferences, chats with one
 * partner or several, and the contributed mini apps. It loads what plug-ins contribute to its
 * extension points. */
package com.ibm.collaboration.realtime.client;

import com.ibm.collaboration.realtime.browser.BrowserListener;
import com.ibm.collaboration.realtime.miniapp.AbstractMiniApp;
import com.ibm.collaboration.realtime.people.Person;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLAnchorElement;

public class ChatClient {

	public static final String NAMESPACE = "com.ibm.collaboration.realtime.";

	private final Person local;
	private final Person[] partners;
	private final List callbacks = new ArrayList();
	private Shell shell;
	private int conversations;

	public ChatClient(Person local, Person[] partners) {
		this.local = local;
		this.partners = partners;
		IConfigurationElement[] ces = elements("messageCallbacks");
		for (int i = 0; i < ces.length; i++) {
			callbacks.add(create(ces[i]));
		}
	}

	/** Runs the client on this thread until its main window is closed. */
	public static void run(String[] args) {
		Person local = new Person("alice", "Alice");
		List partners = new ArrayList();
		for (int i = 0; i + 1 < args.length; i += 2) {
			String[] idName = args[i + 1].split(":", 2);
			Person p = new Person(idName[0], idName.length > 1 ? idName[1] : idName[0]);
			if (args[i].equals("-user")) {
				local = p;
			} else if (args[i].equals("-partner")) {
				partners.add(p);
			}
		}
		if (partners.isEmpty()) {
			partners.add(new Person("bob", "Bob"));
			partners.add(new Person("carol", "Carol"));
		}
		Display display = Display.getDefault();
		Shell shell = new ChatClient(local, (Person[]) partners.toArray(new Person[0])).open();
		while (!shell.isDisposed()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		display.dispose();
	}

	public Shell open() {
		shell = new Shell(Display.getDefault());
		shell.setText("Chat Client - " + local.getDisplayName());
		shell.setLayout(new GridLayout(1, false));
		new Label(shell, SWT.NONE).setText("Signed in as " + local.getDisplayName());
		button(shell, "Preferences...", new Runnable() {
			public void run() {
				openPreferences(true);
			}
		});
		for (int i = 0; i < partners.length; i++) {
			final Person[] one = {partners[i]};
			button(shell, "Chat with " + partners[i].getDisplayName(), new Runnable() {
				public void run() {
					openChat(one);
				}
			});
		}
		if (partners.length > 1) {
			button(shell, "Multi-person chat", new Runnable() {
				public void run() {
					openChat(partners);
				}
			});
		}
		Composite miniApps = new Composite(shell, SWT.NONE);
		miniApps.setLayout(new GridLayout(1, false));
		miniApps.setLayoutData(new GridData(GridData.FILL_BOTH));
		IConfigurationElement[] ces = elements("miniApps");
		for (int i = 0; i < ces.length; i++) {
			AbstractMiniApp app = (AbstractMiniApp) create(ces[i]);
			try {
				app.init();
				app.createControl(miniApps).setLayoutData(new GridData(GridData.FILL_BOTH));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		shell.setSize(320, 360);
		shell.open();
		return shell;
	}

	private static void button(Composite parent, String text, final Runnable action) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		b.addListener(SWT.Selection, e -> action.run());
	}

	public ChatWindow openChat(Person[] with) {
		return new ChatWindow(this, local, with, "conv" + (++conversations) + "-" + local.getId());
	}

	/** The preference dialog with the pages contributed to org.eclipse.ui.preferencePages. */
	public PreferenceDialog openPreferences(boolean block) {
		PreferenceManager manager = new PreferenceManager();
		IConfigurationElement[] ces = Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.preferencePages");
		for (int i = 0; i < ces.length; i++) {
			IPreferencePage page = (IPreferencePage) create(ces[i]);
			page.setTitle(ces[i].getAttribute("name"));
			// Workbench pages get init(null) here, whereas the Eclipse workbench's own preference
			// dialog hands each page the workbench, so a page whose init dereferences its argument
			// fails under this stub.
			if (page instanceof IWorkbenchPreferencePage) {
				((IWorkbenchPreferencePage) page).init(null);
			}
			manager.addToRoot(new PreferenceNode(ces[i].getAttribute("id"), page));
		}
		PreferenceDialog dialog = new PreferenceDialog(shell, manager);
		dialog.setBlockOnOpen(block);
		dialog.open();
		return dialog;
	}

	public Shell getShell() {
		return shell;
	}

	List getCallbacks() {
		return callbacks;
	}

	/**
	 * Hands a link click to the contributed browser listeners whose enablement holds for the link;
	 * true when one of them prevented the default (following the link).
	 */
	public boolean linkClicked(final String url) {
		final boolean[] prevented = {false};
		final HTMLAnchorElement anchor = (HTMLAnchorElement) dom(new Class[] {HTMLAnchorElement.class, EventTarget.class}, "getHref", url, null);
		Event event = (Event) dom(new Class[] {Event.class}, "getTarget", anchor, prevented);
		IConfigurationElement[] ces = elements("browserListeners");
		for (int i = 0; i < ces.length; i++) {
			try {
				IConfigurationElement[] enablement = ces[i].getChildren("enablement");
				if (enablement.length == 0 || ExpressionConverter.getDefault().perform(enablement[0])
						.evaluate(new EvaluationContext(null, anchor)) == EvaluationResult.TRUE) {
					((BrowserListener) create(ces[i])).handleEvent(event);
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return prevented[0];
	}

	/** A DOM node or event: the one getter answers value, preventDefault sets prevented[0]. */
	private static Object dom(Class[] types, final String getter, final Object value, final boolean[] prevented) {
		// Only the named getter, getCurrentTarget, preventDefault, getType and the Object methods
		// act. Every other DOM method answers false, zero or null, so a listener calling
		// getBubbles or getCancelable gets false, unlike a click event dispatched by a browser's
		// DOM, which bubbles and is cancelable.
		return Proxy.newProxyInstance(ChatClient.class.getClassLoader(), types, (proxy, m, a) -> {
			if (m.getName().equals(getter) || m.getName().equals("getCurrentTarget")) {
				return value;
			} else if (m.getName().equals("preventDefault")) {
				prevented[0] = true;
			} else if (m.getName().equals("toString")) {
				return getter + "=" + value;
			} else if (m.getName().equals("hashCode")) {
				return System.identityHashCode(proxy);
			} else if (m.getName().equals("equals")) {
				return proxy == a[0];
			} else if (m.getName().equals("getType")) {
				return "click";
			} else if (m.getReturnType() == boolean.class) {
				return Boolean.FALSE;
			} else if (m.getReturnType() == short.class) {
				return (short) 0;
			} else if (m.getReturnType() == long.class) {
				return 0L;
			}
			return null;
		});
	}

	static IConfigurationElement[] elements(String point) {
		return Platform.getExtensionRegistry().getConfigurationElementsFor(NAMESPACE + point);
	}

	static Object create(IConfigurationElement ce) {
		try {
			return ce.createExecutableExtension("class");
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
