package service.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.download.manager.FileManagerFacade;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.framework.service.ipc.core.BinderHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The support process's server publishes its file manager, so the download facade answers
 * through it.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // A new support process has no sands manager yet: not the fore process's one an earlier test left.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @After
    public void back() throws Exception {
        ShadowApplication.setProcessName(app.getPackageName());
        // Back to the fore process first: a late worker's sand command must not make a support process's manager.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The fore process makes its own sands manager again, not this support process's one.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @Test
    public void theDownloadFacadeAnswersThroughThePublishedFileManager() {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);
        assertEquals(GlobalEnv.DOWNLOAD_DIR + "kgmusic/", FileManagerFacade.getDownloadDir());
    }

    /** The file service starts with its server (nothing called FileManager.init): its download engine runs. */
    @Test
    public void theFileServiceStartsItsDownloadEngine() {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);
        assertTrue(FileManagerFacade.isDownloadRunning());
    }
}
