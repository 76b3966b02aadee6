package braleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The free-listen manager's receivers, registered when the player first asks for the manager: a
 * sign-out drops the VIP-only qualities the user picked for queued songs (ObleVelReceiver); a
 * closed free listening wipes the saved reward-ad listening auth (the reward delegate's
 * AuthActionReceiver of ObleVelAuthBase).
 */
@RunWith(RobolectricTestRunner.class)
public class FreeListenManagerBroadcastsTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    // The manager works in the player's (support) process.
    @Before
    public void setUp() {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        dropManager();
    }

    @After
    public void tearDown() {
        dropManager();
        SettingPrefs.getInstance().setKgRewardAdObleVelAuth("", 0L);
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
    }

    /** Releases a manager (and its receivers) that an earlier start made. */
    private static void dropManager() {
        ObleVelPlayerManager manager = ReflectionHelpers.getStaticField(ObleVelPlayerManager.class, "instance");
        if (manager != null) {
            manager.release();
            ReflectionHelpers.setStaticField(ObleVelPlayerManager.class, "instance", null);
        }
    }

    private static KGTalleRel song(String hash, AudioQuality picked) {
        KGMusic music = new KGMusic("test");
        music.setHashValue(hash);
        KGTalleRel song = new KGTalleRel(music, "test");
        song.setUserSelQuality(hash + "-picked", picked);
        return song;
    }

    @Test
    public void aSignOutDropsTheVipQualitiesPickedForQueuedSongs() {
        KGTalleRel viper = song("aaa", AudioQuality.QUALITY_VIPER);
        KGTalleRel highest = song("bbb", AudioQuality.QUALITY_HIGHEST);
        KGTalleRel[] queue = {viper, highest};
        service.publish((method, args) -> "getPlaylist".equals(method) ? queue : PlaybackServiceStandIn.DEFAULT);
        ObleVelPlayerManager.getInstance();

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_logout"));
        ShadowLooper.idleMainLooper();

        assertFalse(viper.isUserSelQualityFlag());
        assertTrue(highest.isUserSelQualityFlag());
    }

    @Test
    public void closedFreeListeningWipesTheSavedRewardAuth() throws Exception {
        service.publish((method, args) -> PlaybackServiceStandIn.DEFAULT);
        SettingPrefs.getInstance().setKgRewardAdObleVelAuth("{\"userAuthorization\":\"auth\"}", 0L);
        ObleVelPlayerManager.getInstance();

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.close_free"));
        for (int i = 0; i < 100 && !SettingPrefs.getInstance().getKgRewardAdObleVelAuth().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals("", SettingPrefs.getInstance().getKgRewardAdObleVelAuth());
    }
}
