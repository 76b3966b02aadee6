package com.zaltatro.framework.service.util;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.framework.service.entity.SimpleUrlPlayerEntity;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import java.util.concurrent.TimeUnit;
import mediabutton.MediaButtonIntentHandler;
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
import service.server.SupportServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Players of the support process that fall back to the local player (the core player library does
 * not load here) start once prepared and own the player control: a ringtone listened to from its
 * local file, and a web page's sound (the URL player), to which a headset key then goes as a
 * headset-control broadcast and pauses it. Their fallback local player never had the manager's
 * listeners, so a prepared file never started.
 */
@RunWith(RobolectricTestRunner.class)
public class FallbackPlayersStartTest {

    private static final String RINGTONE = "/sdcard/kgmusic/ringtone/ring.mp3";
    private static final String PAGE_SOUND = "/sdcard/kgmusic/page_sound.mp3";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);
    }

    @After
    public void back() throws Exception {
        // Each player leaves the owner stack (the URL player drops its headset receiver too), and the
        // next test makes its own player.
        if (KGRingtonePlayerManager.instance != null) {
            KGRingtonePlayerManager.instance.stopRingtoneAndClearPending();
            KGRingtonePlayerManager.instance.release();
            KGRingtonePlayerManager.instance = null;
        }
        if (UrlPlayerManager.instance != null) {
            UrlPlayerManager.instance.releaseUrlPlay();
            UrlPlayerManager.instance.release();
            UrlPlayerManager.instance = null;
        }
        ShadowApplication.setProcessName(app.getPackageName());
        // Back to the fore process before the sands manager goes: a worker of this test that sends a
        // sand command later must not make a support process's manager for the next tests.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @Test
    public void aLocalRingtonePlaysAndOwnsThePlayer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RINGTONE), new ShadowMediaPlayer.MediaInfo(30_000, 0));

        SimpleRingtone ringtone = new SimpleRingtone();
        ringtone.setId("ring-1");
        ringtone.setName("Ring");
        ringtone.setUrl(RINGTONE);
        KGRingtonePlayerManager player = KGRingtonePlayerManager.getInstance();
        player.playRingtone(ringtone);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(player.isPlaying());
        assertEquals(2, PlayControlHelper.getState());
    }

    @Test
    public void aHeadsetKeyPausesThePlayingUrlPlayer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PAGE_SOUND), new ShadowMediaPlayer.MediaInfo(60_000, 0));

        UrlPlayerManager player = UrlPlayerManager.getInstance();
        SimpleUrlPlayerEntity entity = new SimpleUrlPlayerEntity();
        entity.setUrl(PAGE_SOUND);
        player.playEntity(entity);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        assertEquals(18, PlayControlHelper.getState());

        new MediaButtonIntentHandler(app).onHeadsetPlay(new Intent().putExtra("command", "togglepause"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(player.isPlaying());
    }
}
