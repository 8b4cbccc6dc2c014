/* Stand-in for the chat client's mini app contract: shown in the client's main window. */
package com.ibm.collaboration.realtime.miniapp;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractMiniApp {
	public abstract void init() throws Exception;

	public abstract Control createControl(Composite parent);
}
