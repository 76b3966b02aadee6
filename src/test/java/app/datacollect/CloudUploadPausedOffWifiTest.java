package app.datacollect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.caltabex.dao.CaltaBexDao;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * A network change away from Wi-Fi pauses the music cloud's uploads (CaltaBexManager's system
 * receiver, CloudUploadManager.onNetworkDisconnected): an upload still running is saved in the
 * paused state (4), the state its list row is stored under (upload_status).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadPausedOffWifiTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        // the cloud service starts in this process, its receivers registered with this app
        ReflectionHelpers.setStaticField(CaltaBexManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        ReflectionHelpers.setStaticField(CaltaBexManager.class, "instance", null);
    }

    @Test
    public void anUploadRunningWhenWifiIsLostIsSavedAsPaused() throws Exception {
        CaltaBexUploadFile running = new CaltaBexUploadFile();
        running.setFilePath("/sdcard/music/Singer - Song.mp3");
        running.setMixId(880501L);
        running.setRetryCount(1);
        ArrayList<CaltaBexUploadFile> files = new ArrayList<>();
        files.add(running);
        CaltaBexManager.getInstance().addUploadFiles(files);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        int state = -1;
        for (int i = 0; i < 50 && state != 4; i++) {
            Thread.sleep(100);
            state = CaltaBexDao.queryUploadingFiles().get(0).getRetryCount();
        }

        assertEquals(4, state);
    }
}
