package app.boot.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.lantador.LantaDorSingleton;
import app.phase.PhaseManager;

import com.norratra.cylevel.CylevelApplication;
import com.zaltatro.common.app.state.EyeballState;
import com.zaltatro.common.app.state.EyeballStateManager;
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.AppStartPrivacyActivity;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.janus.app.JanusApplication;
import com.zaltatro.lantador.LantaDorLauncher;

import net.jaltador.small.Small;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import resid.ViewIds;

/**
 * The agreed main process's boot (ArkProcessEntry's attach phase) as a new process runs it:
 * - RemoteConnectorStartTask, the child hung under the attach end, sends the connect policy its
 *   event 0 (the support process sends 1), which connects and registers the policy's front/behind
 *   callback (back at the front the reconnect poll restarts). It had been written to set a connect
 *   mode and force a foreground-service connect, so the main process never listened.
 * - SmallSetupTask sets the plugin framework up (Small.setUp): after an app update the plugin
 *   files kept for the old host are reset and the new host version is kept. It had been written to
 *   only look up the context, so nothing ever called setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class MainProcessBootTest {

    @Before
    public void setUp() throws Exception {
        // A new process has no front/behind counter and no plugin framework set up yet.
        clearStatics();
    }

    @After
    public void tearDown() throws Exception {
        ShadowDialog.reset();
        // The agreement is process-wide: withdraw it, so later starts are new users again.
        ActionType.markPrevDisagree();
        clearStatics();
    }

    private static void clearStatics() throws Exception {
        // The boot launcher is a process-wide singleton that an earlier start in this JVM has
        // sealed: a new process starts with a fresh one.
        setField(LantaDorLauncher.class, LantaDorSingleton.INSTANCE, "phaseManager", new PhaseManager());
        setField(LantaDorLauncher.class, LantaDorSingleton.INSTANCE, "phaseWatcher", new LantaDorLauncher.LantaDorConfig());
        setStatic(EyeballStateManager.class, "instance", null);
        setStatic(Small.class, "appContext", null);
        setStatic(Class.forName("net.jaltador.small.Bundle2"), "sLaunchers", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        setField(type, null, name, value);
    }

    private static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    // A new process of the app after the user agreed, attached and created as Android does it.
    private static void startAgreedMainProcess() throws Exception {
        ActivityController<AppStartPrivacyActivity> consent = Robolectric.buildActivity(AppStartPrivacyActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.privacyAgreeButton).performClick();
        consent.destroy();

        CylevelApplication app = new CylevelApplication();
        Method attach = JanusApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
    }

    private static boolean policyListens() throws Exception {
        Field field = EyeballStateManager.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<EyeballState.Callback> callbacks = (List<EyeballState.Callback>) field.get(EyeballStateManager.getInstance());
        List<EyeballState.Callback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<>(callbacks);
        }
        for (EyeballState.Callback callback : copy) {
            if (callback.getClass().getEnclosingClass() == RemoteConnector.ConnectPolicy.class) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theMainProcessListensForTheAppComingToTheFront() throws Exception {
        startAgreedMainProcess();

        // The task runs on the boot executor.
        boolean listens = false;
        for (int i = 0; i < 100 && !listens; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            listens = policyListens();
        }
        assertTrue(listens);
    }

    @Test
    public void anAppUpdateResetsThePluginsKeptForTheOldHost() throws Exception {
        Application base = RuntimeEnvironment.getApplication();
        int host = base.getPackageManager().getPackageInfo(base.getPackageName(), 0).versionCode;
        base.getSharedPreferences("net.jaltador.net.jaltador.small", Context.MODE_MULTI_PROCESS)
                .edit().putInt("version", host + 1).commit();
        File oldPlugin = new File(base.getDir("plugin", Context.MODE_PRIVATE), "androidfanxing_" + (host + 1) + "_3.apk");
        assertTrue(oldPlugin.createNewFile());

        startAgreedMainProcess();

        assertFalse(oldPlugin.exists());
        assertEquals(host, Small.getHostVersion());
    }
}
