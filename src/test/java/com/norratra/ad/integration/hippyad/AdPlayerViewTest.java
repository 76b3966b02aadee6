package com.norratra.ad.integration.hippyad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.zaltatro.android.evvivo.container.KGEvvivoCustomAPIProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ad player view that the app's page engine provider registers ("TMEEvvivoAdPlayerView"): a
 * page script's preloaded url is prepared at once, plays on the script's "play", pauses on "pause",
 * and is unmuted by "mute" with false.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlayerViewTest {

    @Test
    public void thePageScriptPlaysPausesAndUnmutesTheAdVideo() throws Exception {
        String url = "http://127.0.0.1/ad.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        EvvivoAdMediaViewController controller = null;
        for (Class<? extends HippyViewController> c : new KGEvvivoCustomAPIProvider().getControllers()) {
            if (c == EvvivoAdMediaViewController.class) {
                controller = (EvvivoAdMediaViewController) c.newInstance();
            }
        }
        EvvivoMediaAdView view = (EvvivoMediaAdView) controller.createViewImpl(RuntimeEnvironment.getApplication());
        HippyMap preload = new HippyMap();
        preload.pushBoolean("preload", true);
        preload.pushString("url", url);
        controller.setPreloadInfo(view, preload);
        ShadowLooper.idleMainLooper();
        MediaPlayer player = ReflectionHelpers.getField(view, "player");
        ShadowMediaPlayer shadow = org.robolectric.Shadows.shadowOf(player);
        assertTrue(shadow.getState() == ShadowMediaPlayer.State.PREPARED);

        controller.dispatchFunction(view, "play", new HippyArray());
        assertTrue(player.isPlaying());
        // muted until the script says otherwise
        assertTrue(shadow.getLeftVolume() == 0f);

        HippyArray unmute = new HippyArray();
        unmute.pushObject(false);
        controller.dispatchFunction(view, "mute", unmute);
        assertTrue(shadow.getLeftVolume() == 1f);

        controller.dispatchFunction(view, "pause", new HippyArray());
        assertFalse(player.isPlaying());
    }
}
