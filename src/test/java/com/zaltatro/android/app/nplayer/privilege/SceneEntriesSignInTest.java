package com.zaltatro.android.app.nplayer.privilege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.norratra.cylevel.ads.CylevelUniSdkInitializer;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player's scene entries (sing-same, make-same) belong to the signed-in account: when the user
 * signs in, the playing song's entries are asked for again, by the song's mix id.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEntriesSignInTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();
    private static final long MIX_ID = 61_207L;

    private LoopbackServer server;

    @After
    public void tearDown() throws Exception {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        CylevelUniSdkInitializer.updateUserInfo();   // the ad SDK hears of the sign-out, as on a logout
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void signingInAsksForThePlayingSongsEntriesByItsMixId() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.url.cylevel_scene_entries", server.url("/scene")));

        // The playback service (its process is outside this tree): the song, 180 s long, plays.
        KGMusic music = new KGMusic("/daily");
        music.setMixId(MIX_ID);
        music.setDisplayName("Singer - Song");
        final KGTalleRel playing = new KGTalleRel(music, "/daily");
        service.publish((method, args) -> {
            switch (method) {
                case "getNextMusic": return playing;
                case "getLastPlayTime": return 180_000L;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });
        // The player looked the playing song's entries up (none yet) while signed out.
        NPlayerSceneEntriesManager.INSTANCE.getEntry(MIX_ID, "cylevel_sing_same");

        // The user signs in (the login's success is announced as the message service does).
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_login_success"));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && server.received.isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, server.received.size());
        assertEquals(MIX_ID, new JSONObject(server.received.get(0).bodyText()).getLong("mixsongid"));
    }
}
