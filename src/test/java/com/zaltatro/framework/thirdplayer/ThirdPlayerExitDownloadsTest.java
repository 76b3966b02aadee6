package com.zaltatro.framework.thirdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.ipc.core.BinderHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import service.server.SupportServer;

/**
 * Leaving the third player with no play streams has nothing of its own to release, so the
 * user's queued downloads in the file service stay as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlayerExitDownloadsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void back() throws Exception {
        // The job stays with the file service's manager, under a file id the next test's database gives again.
        FileManagerFacade.clearAllJobs();
        ShadowApplication.setProcessName(app.getPackageName());
        // Back to the fore process first: a late worker's sand command must not make a support process's manager.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The fore process makes its own sands manager again, not this support process's one.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @Test
    public void exitingWithNoStreamsKeepsTheUsersDownloads() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // A new support process has no sands manager yet: not the fore process's one an earlier test left.
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
        SupportServer.getInstance(app);

        KGFile file = new KGFile();
        file.setClassId(30);
        file.setUserDownloadUrl("file:///nonexistent/exit-test.mp3");
        file.setFileUserKey("third-exit-test-key");
        FileHolder download = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), "download");
        assertNotNull(FileManagerFacade.createDownloadJob(file, download, false));
        Map before = new HashMap(FileManagerFacade.getStatisticsMap());
        assertFalse(before.isEmpty());

        KGThirdPlayerManager.getInstance().pauseAndExit();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        for (int i = 0; i < 100 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);

        assertEquals(before, new HashMap(FileManagerFacade.getStatisticsMap()));
    }
}
