package boot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.SupportProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;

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
 * left: the image cache folder goes with the files in it.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportProcessCacheClearTest {

    // The boot launcher is a process-wide singleton that an earlier start in this JVM has sealed: a
    // new process starts with a fresh one.
    @Before
    @After
    public void freshLauncher() throws Exception {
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
}
