/* Stand-in for the WTS client library's engine for one language pair on a WTS server. */
package com.ibm.lt;

import java.rmi.RemoteException;

public class LTengine {

	private final String endpoint;
	private final String pair;

	private LTengine(String endpoint, String pair) {
		this.endpoint = endpoint;
		this.pair = pair;
	}

	public static LTengine GetService(String endpoint, String pair) {
		return new LTengine(endpoint, pair);
	}

	public Object jltBeginTranslation(String options) throws RemoteException {
		return options;
	}

	public String jltTranslate(Object handle, String text) throws RemoteException {
		return LTserver.get(endpoint, "pair=" + LTserver.encode(pair) + "&text=" + LTserver.encode(text));
	}

	public void jltEndTranslation(Object handle) throws RemoteException {
	}
}
