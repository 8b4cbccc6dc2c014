package standin.launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

import standin.servers.TranslationServers;

/**
 * Runs the named test classes inside the program's own framework, started through the launcher:
 * they are installed as a fragment of the plug-in bundle, with JUnit and the stand-in servers
 * (started here on loopback) delegated to this class path.
 */
public class InFramework extends Runner {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Tests {
		String[] value();
	}

	private final Description description;
	private final List<Runner> runners = new ArrayList<>();
	private final Framework framework;

	public InFramework(Class<?> suite) throws Exception {
		try {
			new TranslationServers(4455).start();
		} catch (BindException alreadyRunning) {
		}
		File target = new File(System.getProperty("bundles.dir")).getParentFile();
		File bundles = new File(target, "test-bundles");
		if (bundles.exists()) {
			for (File f : bundles.listFiles()) {
				f.delete();
			}
		}
		bundles.mkdirs();
		for (File jar : new File(System.getProperty("bundles.dir")).listFiles()) {
			Files.createLink(new File(bundles, jar.getName()).toPath(), jar.toPath());
		}
		writeFragment(new File(target, "test-classes"), new File(bundles, "zz-plugin-tests.jar"));
		Map<String, String> config = new HashMap<>();
		config.put("osgi.parentClassloader", "app");
		config.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,junit.*,org.hamcrest,org.hamcrest.*,standin.servers");
		framework = Launcher.start(new File(target, "instance-" + System.currentTimeMillis()), bundles, config);
		Bundle host = Launcher.find(framework.getBundleContext(), "com.ibm.rtts.sametime.plugin");
		description = Description.createSuiteDescription(suite);
		for (String name : suite.getAnnotation(Tests.class).value()) {
			Runner r = new BlockJUnit4ClassRunner(host.loadClass(name));
			runners.add(r);
			description.addChild(r.getDescription());
		}
	}

	private static void writeFragment(File classes, File jar) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-ManifestVersion", "2");
		a.putValue("Bundle-SymbolicName", "com.ibm.rtts.sametime.plugin.tests");
		a.putValue("Bundle-Version", "1.0.0");
		a.putValue("Fragment-Host", "com.ibm.rtts.sametime.plugin");
		Path root = classes.toPath();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf);
				Stream<Path> files = Files.walk(root)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				String name = root.relativize(p).toString().replace(File.separatorChar, '/');
				if (Files.isRegularFile(p) && !name.startsWith("standin/")) {
					out.putNextEntry(new ZipEntry(name));
					out.write(Files.readAllBytes(p));
					out.closeEntry();
				}
			}
		}
	}

	public Description getDescription() {
		return description;
	}

	public void run(RunNotifier notifier) {
		try {
			for (Runner r : runners) {
				r.run(notifier);
			}
		} finally {
			try {
				framework.stop();
				framework.waitForStop(30000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
