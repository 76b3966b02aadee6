package com.zaltatro.framework.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;

import app.process3.ProcessType;
import service.server.SupportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * A ringtone listened to from its local file plays at once and owns the player control. Without
 * the core player library the ringtone player's fallback (the local player) never had the
 * manager's listeners, so the prepared ringtone never started.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneListenPlaysTest {

    private static final String FILE = "/sdcard/kgmusic/ringtone/ring.mp3";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @After
    public void back() throws Exception {
        // The ringtone leaves the owner stack and the next test makes its own player.
        if (KGRingtonePlayerManager.instance != null) {
            KGRingtonePlayerManager.instance.stopRingtoneAndClearPending();
            KGRingtonePlayerManager.instance.release();
            KGRingtonePlayerManager.instance = null;
        }
        ShadowApplication.setProcessName(app.getPackageName());
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @Test
    public void aLocalRingtonePlaysAndOwnsThePlayer() {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(30_000, 0));

        SimpleRingtone ringtone = new SimpleRingtone();
        ringtone.setId("ring-1");
        ringtone.setName("Ring");
        ringtone.setUrl(FILE);
        KGRingtonePlayerManager player = KGRingtonePlayerManager.getInstance();
        player.playRingtone(ringtone);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(player.isPlaying());
        assertEquals(2, PlayControlHelper.getState());
    }
}
