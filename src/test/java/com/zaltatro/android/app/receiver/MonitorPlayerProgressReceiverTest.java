package com.zaltatro.android.app.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play-state broadcast reaches the manifest's MonitorPlayerProgressReceiver while a song plays
 * online: it makes its one playback report when the song reaches half its length (a 200 s song at
 * 30 s: 70 s later), and then no longer watches.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorPlayerProgressReceiverTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    @After
    public void watchAgain() {
        KGPlayerManager.needMonitorPlayProgress = true;
    }

    @Test
    public void anOnlineSongIsReportedOnceAtItsMidpoint() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        service.publish((method, args) -> {
            switch (method) {
                case "isPlayerPrepared":
                case "isPlayingOnline":
                case "isPlaying": return true;
                case "getEstimatedDuration": return 30_000L;
                case "getLastPlayTime": return 200_000L;
                default: return PlaybackServiceStandIn.DEFAULT;
            }
        });
        KGPlayerManager.needMonitorPlayProgress = true;

        // As Android delivers the player's broadcast to the manifest's receiver.
        new MonitorPlayerProgressReceiver().onReceive(app, new Intent("com.zaltatro.android.music.playstatechanged"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(69));
        assertTrue(KGPlayerManager.needMonitorPlayProgress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(KGPlayerManager.needMonitorPlayProgress);
    }
}
