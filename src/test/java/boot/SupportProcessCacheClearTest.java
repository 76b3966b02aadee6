package boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.SupportProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.lantador.LantaDorSingleton;
import app.phase.PhaseManager;
import com.zaltatro.lantador.LantaDorLauncher;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first start of a new install in the support process clears the caches an earlier install
 * left: the image cache folder goes with the files in it. It records the installed version code
 * (the version a later start compares with), and counts the starts of that version: the next
 * version counts afresh. An update is handled once, on the support process's next start, also when
 * the main process of the new version asked first whether the version changed.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportProcessCacheClearTest {

    // The boot launcher is a process-wide singleton that an earlier start in this JVM has sealed: a
    // new process starts with a fresh one.
    @Before
    @After
    public void freshLauncher() throws Exception {
        freshBootLauncher();
    }

    // The settings outlive a test in this JVM: the next test starts as a new install again.
    @After
    public void newInstallAgain() {
        SettingPrefs.getInstance().setIsNewInstall(true);
    }

    private static void freshBootLauncher() throws Exception {
        Field manager = LantaDorLauncher.class.getDeclaredField("phaseManager");
        manager.setAccessible(true);
        manager.set(LantaDorSingleton.INSTANCE, new PhaseManager());
        Field config = LantaDorLauncher.class.getDeclaredField("phaseWatcher");
        config.setAccessible(true);
        config.set(LantaDorSingleton.INSTANCE, new LantaDorLauncher.LantaDorConfig());
    }

    @Test
    public void aNewInstallClearsTheImageCacheFolder() throws Exception {
        File cached = new File(GlobalEnv.IMAGE_CACHE_DIR, "cover.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        Application app = RuntimeEnvironment.getApplication();
        SupportProcessEntry entry = new SupportProcessEntry(new ProcessType());
        entry.setupApplication(app);
        entry.onCreate();

        assertFalse(new File(GlobalEnv.IMAGE_CACHE_DIR).exists());
    }

    @Test
    public void aNewInstallRecordsTheInstalledVersionAndCountsItsStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 11205;
        SupportProcessEntry entry = new SupportProcessEntry(new ProcessType());
        entry.setupApplication(app);
        entry.onCreate();

        assertEquals(11205, SettingPrefs.getInstance().getVersionCode());
        assertEquals(1, SettingPrefs.getInstance().getStartUpCount());
        info.versionCode = 11206;
        assertEquals(0, SettingPrefs.getInstance().getStartUpCount());
    }

    @Test
    public void anUpdateIsHandledOnceAlsoWhenTheMainProcessAskedFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingPrefs prefs = SettingPrefs.getInstance();
        int storedVersion = prefs.getVersionCode();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        try {
            prefs.setIsNewInstall(false);
            prefs.setVersionCode(11305);
            info.versionCode = 11306;
            assertTrue(SystemUtils.isVersionChanged(app));

            startSupportProcess(app);
            assertEquals(11306, prefs.getVersionCode());
            assertEquals(2, prefs.getInstallType());

            freshBootLauncher();
            startSupportProcess(app);
            assertFalse(prefs.isCover());
        } finally {
            prefs.setVersionCode(storedVersion);
        }
    }

    private static void startSupportProcess(Application app) {
        SupportProcessEntry entry = new SupportProcessEntry(new ProcessType());
        entry.setupApplication(app);
        entry.onCreate();
    }
}
