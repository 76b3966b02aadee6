package app.context2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Each process's entry hands AppState the application and the process description first thing
 * (BaseProcessEntry.setupApplication); the app then asks AppState which process it runs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void mainProcessAgain() {
        ShadowApplication.setProcessName(app.getPackageName());
        // And the fore process's AppState: the next tests run in it.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
    }

    private void startProcess(String name) {
        ShadowApplication.setProcessName(name);
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
    }

    @Test
    public void theMainProcessEntryMakesAppStateTheMainUiProcess() {
        startProcess("com.norratra.venus");
        assertSame(app, AppState.getContext());
        assertEquals("com.norratra.venus", AppState.getPackageName());
        assertEquals("com.norratra.venus", AppState.getProcessName());
        assertSame(Thread.currentThread(), AppState.getMainThread());
        assertTrue(AppState.isMainProcess());
        assertTrue(AppState.isForeProcess());
        assertTrue(AppState.isUiProcess());
        assertTrue(AppState.isCoreProcess());
        assertTrue(AppState.isMultiProcess());
        assertFalse(AppState.isSupportProcess());
        assertFalse(AppState.isPushProcess());
        assertFalse(AppState.isSpecialProcess());
    }

    @Test
    public void otherProcessesAreToldApartByTheirType() {
        startProcess("com.norratra.venus.support");
        assertTrue(AppState.isSupportProcess());
        assertTrue(AppState.isMasterProcess());
        assertTrue(AppState.isPersistentProcess());
        assertTrue(AppState.isMultiProcess());
        assertFalse(AppState.isForeProcess());

        startProcess("com.norratra.venus.message");
        assertTrue(AppState.isPushProcess());
        assertTrue(AppState.isDaemonProcess());
        assertTrue(AppState.isCoreProcess());
        assertFalse(AppState.isSupportProcess());

        startProcess("com.zaltatro.crash");
        assertTrue(AppState.isSpecialProcess());
        assertFalse(AppState.isCoreProcess());
    }

    @Test
    public void onlyTheFirstProcessAfterInstallIsAFirstLaunchAndItStaysSo() {
        startProcess("com.norratra.venus");
        assertTrue(AppState.isFirstLaunch());
        assertTrue(AppState.isFirstLaunch());

        startProcess("com.norratra.venus");
        assertFalse(AppState.isFirstLaunch());
    }
}
