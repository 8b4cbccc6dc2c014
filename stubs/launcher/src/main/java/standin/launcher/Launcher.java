/* Launcher of the stand-in chat client: starts Equinox with the bundles of a folder (jars without
 * an OSGi manifest are wrapped as bundles while they are installed), then hands the main thread to
 * the client bundle's window code. Options: -instance DIR (preferences and plug-in state),
 * -bundles DIR, and the client's own (-user id:Name, -partner id:Name). */
package standin.launcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.module.ModuleDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class Launcher {

	public static final String CLIENT_BUNDLE = "com.ibm.collaboration.realtime";

	/** The packages the JDK's modules export to everyone. */
	private static final Set<String> JDK_PACKAGES = new TreeSet<>();

	static {
		ModuleLayer.boot().modules().forEach(mod -> JDK_PACKAGES.addAll(mod.getDescriptor().exports().stream()
				.filter(x -> !x.isQualified()).map(ModuleDescriptor.Exports::source).toList()));
	}

	public static void main(String[] args) throws Exception {
		File home = new File(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		File instance = new File(System.getProperty("user.home"), ".translation-client");
		File bundles = new File(home, "bundles");
		List<String> clientArgs = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-instance")) {
				instance = new File(args[++i]);
			} else if (args[i].equals("-bundles")) {
				bundles = new File(args[++i]);
			} else {
				clientArgs.add(args[i]);
			}
		}
		Framework framework = start(instance, bundles, new HashMap<String, String>());
		try {
			Bundle client = find(framework.getBundleContext(), CLIENT_BUNDLE);
			client.loadClass("com.ibm.collaboration.realtime.client.ChatClient")
					.getMethod("run", String[].class).invoke(null, (Object) clientArgs.toArray(new String[0]));
		} finally {
			framework.stop();
			framework.waitForStop(30000);
		}
		System.exit(0);
	}

	/** Starts a framework whose instance area is instance, with every jar of bundles installed and started. */
	public static Framework start(File instance, File bundles, Map<String, String> extra) throws Exception {
		Map<String, String> config = new HashMap<>();
		config.put("osgi.instance.area", instance.toURI().toString());
		config.put("org.osgi.framework.storage", new File(instance, ".osgi").getAbsolutePath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		config.put("org.osgi.framework.system.packages.extra", "javax.servlet.jsp,org.jdom,org.jdom.input");
		config.putAll(extra);
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		List<Bundle> installed = new ArrayList<>();
		File[] jars = bundles.listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for (File jar : jars) {
			byte[] bytes = wrapIfNeeded(jar);
			if (bytes != null) {
				installed.add(context.installBundle(jar.toURI().toString(), new ByteArrayInputStream(bytes)));
			}
		}
		for (Bundle b : installed) {
			if (b.getHeaders().get("Fragment-Host") == null) {
				b.start(Bundle.START_ACTIVATION_POLICY);
			}
		}
		return framework;
	}

	public static Bundle find(BundleContext context, String symbolicName) {
		for (Bundle b : context.getBundles()) {
			if (symbolicName.equals(b.getSymbolicName())) {
				return b;
			}
		}
		throw new IllegalStateException("no bundle " + symbolicName);
	}

	/**
	 * The jar as it is when it is a bundle; else the jar with a manifest that exports its packages
	 * (importing those the JDK has) and imports the rest dynamically; null for a jar with no classes.
	 */
	static byte[] wrapIfNeeded(File file) throws IOException {
		try (JarFile jar = new JarFile(file)) {
			Manifest mf = jar.getManifest();
			if (mf != null && mf.getMainAttributes().getValue("Bundle-SymbolicName") != null) {
				return readAll(new FileInputStream(file));
			}
			Set<String> packages = new TreeSet<>();
			for (JarEntry e : java.util.Collections.list(jar.entries())) {
				String n = e.getName();
				if (n.endsWith(".class") && n.indexOf('/') > 0 && !n.startsWith("META-INF/")) {
					packages.add(n.substring(0, n.lastIndexOf('/')).replace('/', '.'));
				}
			}
			if (packages.isEmpty()) {
				return null;
			}
			Matcher m = Pattern.compile("^(.*?)-(\\d+(?:\\.\\d+)*)").matcher(file.getName());
			String name = m.find() ? m.group(1) : file.getName().replace(".jar", "");
			String version = m.group(2) == null ? "0.0.0" : osgiVersion(m.group(2));
			if (name.equals("batik-css")) {
				name = "org.apache.batik.css";
			}
			StringBuffer exports = new StringBuffer();
			StringBuffer imports = new StringBuffer();
			for (String p : packages) {
				StringBuffer sb = JDK_PACKAGES.contains(p) ? imports : exports;
				sb.append(sb.length() > 0 ? "," : "").append(p);
				if (sb == exports) {
					sb.append(";version=\"").append(version).append('"');
				}
			}
			Manifest wrapped = new Manifest();
			Attributes a = wrapped.getMainAttributes();
			a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
			a.putValue("Bundle-ManifestVersion", "2");
			a.putValue("Bundle-SymbolicName", name);
			a.putValue("Bundle-Version", version);
			if (exports.length() > 0) {
				a.putValue("Export-Package", exports.toString());
			}
			if (imports.length() > 0) {
				a.putValue("Import-Package", imports.toString());
			}
			a.putValue("DynamicImport-Package", "*");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (JarOutputStream jos = new JarOutputStream(out, wrapped)) {
				for (JarEntry e : java.util.Collections.list(jar.entries())) {
					if (e.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) {
						continue;
					}
					jos.putNextEntry(new ZipEntry(e.getName()));
					if (!e.isDirectory()) {
						jos.write(readAll(jar.getInputStream(e)));
					}
					jos.closeEntry();
				}
			}
			return out.toByteArray();
		}
	}

	/** "1.3.04" gives "1.3.4", "1.17" gives "1.17.0". */
	static String osgiVersion(String v) {
		String[] parts = (v + ".0.0").split("\\.");
		return Integer.parseInt(parts[0]) + "." + Integer.parseInt(parts[1]) + "." + Integer.parseInt(parts[2]);
	}

	static byte[] readAll(InputStream in) throws IOException {
		try (in) {
			return in.readAllBytes();
		}
	}
}
