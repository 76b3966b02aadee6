package boot;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener (pom.xml). The tests start the app again and again in one JVM, and each start
 * (CylevelApplication.onCreate) installs CrashHandler as the JVM's default handler after taking the
 * installed one as the handler to chain to: from the second start on, it would chain to itself and
 * a background thread's crash would recurse until the stack overflows, reporting at each level. A
 * process of the app starts once; after each test the default handler is cleared as a new process
 * finds it.
 */
public class FreshProcessListener extends RunListener {
    @Override
    public void testFinished(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
