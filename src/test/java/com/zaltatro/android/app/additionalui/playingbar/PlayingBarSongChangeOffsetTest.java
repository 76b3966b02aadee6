package com.zaltatro.android.app.additionalui.playingbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.misc2.LyrAndAvatarOperation;
import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's play bar model hears the song change (metachanged): the lyric service's manual
 * time shift of the last song is set back to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingBarSongChangeOffsetTest {

    private static final String LYRIC_SERVICE = "@2:@manual:LyrAvatarOperator";

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private ActivityController<MediaActivity> controller;
    private LyrAndAvatarOperation lyricService;
    private long serviceMadeAt;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        BinderHolder.getInstance().removeServices(new String[]{LYRIC_SERVICE}, false);
        lyricService.destroy();
        // The service reads the bluetooth device 5 s after it is made, on the shared scheduler: the
        // test ends after that has run, not during the next test.
        long left = Math.max(0L, 5100L - (System.currentTimeMillis() - serviceMadeAt));
        ThreadUtils2.getScheduler().schedule(() -> null, left, TimeUnit.MILLISECONDS).get();
    }

    @Test
    public void aSongChangeClearsTheManualLyricShift() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        service.publish((method, args) -> PlaybackServiceStandIn.DEFAULT);
        // The lyric service as the playback process publishes it (nothing in this build makes it).
        serviceMadeAt = System.currentTimeMillis();
        lyricService = new LyrAndAvatarOperation(app);
        lyricService.registerLyricReceiver();
        ServiceBridge.publishService(LYRIC_SERVICE, lyricService);
        lyricService.setPlayOffset(300L);
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.metachanged"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0L, lyricService.getPlayOffset());
    }
}
