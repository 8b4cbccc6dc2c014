package standin.launcher;

import org.junit.runner.RunWith;

/** The jobs of the plug-in, run in the stand-in chat client's framework. */
@RunWith(InFramework.class)
@InFramework.Tests({
	"com.ibm.rtts.sametime.plugin.jobs.StartAndPreferencesTest",
	"com.ibm.rtts.sametime.plugin.jobs.ChatJobsTest",
	"com.ibm.rtts.sametime.plugin.jobs.UserTableTest",
})
public class PluginJobsTest {
}
