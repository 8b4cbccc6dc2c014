/* Stand-in for the WTS client library's server query: asks the WTS server at endpoint ("host" or
 * "host:port") over HTTP. */
package com.ibm.lt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.RemoteException;

public class LTserver {

	static final int DEFAULT_PORT = 4455;

	public static String Information(String endpoint, String what) throws RemoteException {
		return get(endpoint, "info=" + encode(what));
	}

	static String get(String endpoint, String query) throws RemoteException {
		String hostPort = endpoint.indexOf(':') < 0 ? endpoint + ":" + DEFAULT_PORT : endpoint;
		try {
			InputStream in = new URL("http://" + hostPort + "/wts?" + query).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RemoteException("WTS server " + hostPort + " failed", e);
		}
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
