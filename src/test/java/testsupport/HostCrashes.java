/*
 * When the test run starts, sets a JVM-wide default handler that prints an uncaught exception's
 * thread name and stack trace to standard error. Threads that have their own handler keep it.
 */
package testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's default handler for uncaught exceptions, as a device has one. Without it, the crash
 * reporter's handler (AppCenter Crashes) ends the whole test JVM with exit code 10 when background
 * work left over from one test throws in another; with it, the crash is printed and the run goes on.
 */
public class HostCrashes extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            error.printStackTrace();
        });
    }
}
