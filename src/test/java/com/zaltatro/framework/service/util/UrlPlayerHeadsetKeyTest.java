package com.zaltatro.framework.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.entity.SimpleUrlPlayerEntity;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;

import app.process3.ProcessType;
import mediabutton.MediaButtonIntentHandler;
import service.server.SupportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * A web page's sound (the URL player) playing a local file owns the player control, so a headset
 * key goes to it as a headset-control broadcast and pauses it. Without the core player library the
 * URL player's fallback (the local player) never had the manager's listeners, so the prepared
 * file never started.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlPlayerHeadsetKeyTest {

    private static final String FILE = "/sdcard/kgmusic/page_sound.mp3";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @After
    public void back() throws Exception {
        // The URL player leaves the owner stack, drops its headset receiver, and the next test
        // makes its own player.
        if (UrlPlayerManager.instance != null) {
            UrlPlayerManager.instance.releaseUrlPlay();
            UrlPlayerManager.instance.release();
            UrlPlayerManager.instance = null;
        }
        ShadowApplication.setProcessName(app.getPackageName());
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @Test
    public void aHeadsetKeyPausesThePlayingUrlPlayer() {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SupportServer.getInstance(app);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(60_000, 0));

        UrlPlayerManager player = UrlPlayerManager.getInstance();
        SimpleUrlPlayerEntity entity = new SimpleUrlPlayerEntity();
        entity.setUrl(FILE);
        player.playEntity(entity);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        assertEquals(18, PlayControlHelper.getState());

        new MediaButtonIntentHandler(app).onHeadsetPlay(new Intent().putExtra("command", "togglepause"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(player.isPlaying());
    }
}
