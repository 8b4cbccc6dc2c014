/* Stand-in translation servers, all on one loopback port (4455 unless given as the argument):
 * RTTS and BabelFish SOAP (Axis's server engine) under .../services/<name>, the rating and
 * correction addresses /rttsws/rate and /rttsws/correct, the web page translator /tr and the WTS
 * server /wts. */
package standin.servers;

import com.ibm.rtts.webservice.ServiceTypeBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;

public class TranslationServers {

	/** The WTS server's language ids where they differ from the glossary's codes. */
	private static final String[][] WTS_IDS = {{"zh", "cn"}, {"ja", "jp"}};

	/** The rating and correction requests received, one line each, as printed. */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private final HttpServer http;
	private final AxisServer axis;

	public TranslationServers(int port) throws IOException {
		axis = new AxisServer(new FileProvider(TranslationServers.class.getResourceAsStream("server-config.wsdd")));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4455;
		new TranslationServers(port).start();
		System.out.println("translation servers listening on localhost:" + port);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.contains("/services/")) {
				soap(ex, path.substring(path.lastIndexOf('/') + 1));
			} else if (path.endsWith("/rate") || path.endsWith("/correct")) {
				String line = path.substring(path.lastIndexOf('/') + 1) + ": " + q;
				System.out.println(line);
				received.add(line);
				reply(ex, 200, "text/plain", "OK");
			} else if (path.equals("/tr")) {
				String[] lp = q.get("lp").split("_");
				String t = Glossary.get().translate(q.get("trtext"), lp[0], lp[1]);
				reply(ex, 200, "text/html; charset=UTF-8", "<html><body><div style=padding:10px;>"
						+ t.replace("&", "&amp;").replace("<", "&lt;") + "</div></body></html>");
			} else if (path.equals("/wts") && "services".equals(q.get("info"))) {
				reply(ex, 200, "text/plain; charset=UTF-8", wtsPairs());
			} else if (path.equals("/wts") && q.containsKey("pair")) {
				String pair = q.get("pair");
				String from = wtsId(pair.substring(0, 2), 1, 0);
				String to = wtsId(pair.substring(2, 4), 1, 0);
				reply(ex, 200, "text/plain; charset=UTF-8", Glossary.get().translate(q.get("text"), from, to));
			} else {
				reply(ex, 404, "text/plain", "not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 400, "text/plain", String.valueOf(e));
		}
	}

	/** The general domain's pairs in WTS ids, such as "enfr fren encn cnen". */
	private static String wtsPairs() throws IOException {
		Set<String> pairs = new LinkedHashSet<>();
		for (ServiceTypeBean st : Glossary.get().getServiceTypes()) {
			if ("general".equals(st.getDomainName())) {
				pairs.add(wtsId(st.getSourceLanguage(), 0, 1) + wtsId(st.getTargetLanguage(), 0, 1));
			}
		}
		return String.join(" ", pairs);
	}

	/** Looks the id up in column from of WTS_IDS and gives column to; other ids pass unchanged. */
	private static String wtsId(String id, int from, int to) {
		for (String[] ids : WTS_IDS) {
			if (ids[from].equals(id)) {
				return ids[to];
			}
		}
		return id;
	}

	private void soap(HttpExchange ex, String service) throws IOException {
		MessageContext mc = new MessageContext(axis);
		mc.setTargetService(service);
		mc.setProperty(MessageContext.TRANS_URL, "http://localhost" + ex.getRequestURI().getPath());
		mc.setRequestMessage(new Message(ex.getRequestBody(), false,
				ex.getRequestHeaders().getFirst("Content-Type"), null));
		Message response;
		int status = 200;
		try {
			axis.invoke(mc);
			response = mc.getResponseMessage();
		} catch (AxisFault fault) {
			response = new Message(fault);
			response.setMessageContext(mc);
			status = 500;
		}
		ex.getResponseHeaders().set("Content-Type", response.getContentType(mc.getSOAPConstants()));
		ex.sendResponseHeaders(status, 0);
		OutputStream out = ex.getResponseBody();
		try {
			response.writeTo(out);
		} catch (javax.xml.soap.SOAPException e) {
			throw new IOException(e);
		}
		out.close();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
