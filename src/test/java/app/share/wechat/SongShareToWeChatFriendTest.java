package app.share.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.share.ShareSongHelper;

import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.share.common.ShareUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

/**
 * A song shared from the player's share panel through "微信好友" reaches WeChat as a music card
 * whose link is the song's share page short link (fetched as the QQ entry fetches it) and whose
 * description is the song's singer. The WeChat entry read a link nothing put on the song and the
 * singer from the field that holds the creator's user id, so WeChat got a card with no link and
 * refused it.
 */
@RunWith(RobolectricTestRunner.class)
public class SongShareToWeChatFriendTest {

    private LoopbackServer server;

    @After
    public void tearDown() {
        if (server != null) server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static GridView findChannels(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter() instanceof ShareItemAdapter) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findChannels(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findClickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theWeChatFriendItemSendsTheSongLinkAndSinger() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.share.url.share_song_cylevel", server.url("/shortlink/song")));
        server.answer(200, "{\"status\":1,\"data\":{\"short_link\":\"https://m.example/s/77\"}}");
        Activity playerPage = Robolectric.buildActivity(Activity.class).setup().get();

        KGMusic music = new KGMusic("/player");
        music.setTrackName("晴天");
        music.setArtistName("周同学");
        music.setHashValue("H77");
        music.setMixId(77L);
        ShareUtils.share(playerPage, Initiator.fromId(1L),
                ShareSongHelper.buildShareSong(new KGTalleRel(music, "/player"), false), new HashMap<>());

        Intent sharePage = null;
        for (int i = 0; i < 50 && sharePage == null; i++) {
            idle();
            sharePage = shadowOf(playerPage).getNextStartedActivity();
        }
        assertNotNull("the share panel was not opened", sharePage);
        Robolectric.buildActivity(KGShareMainActivity.class, sharePage).setup();
        Dialog panel = null;
        for (int i = 0; i < 100 && (panel == null || !panel.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            panel = ShadowDialog.getLatestDialog();
        }
        GridView channels = findChannels(panel.getWindow().getDecorView());
        ShareItemAdapter adapter = (ShareItemAdapter) channels.getAdapter();
        int friend = adapter.indexOfType(1);
        assertEquals(1, adapter.getItem(friend).getType());
        findClickable(adapter.getView(friend, null, channels)).performClick();

        Intent toWeChat = null;
        for (int i = 0; i < 100 && toWeChat == null; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                toWeChat = next;
            }
        }
        assertNotNull("nothing was handed to WeChat", toWeChat);
        assertEquals("https://m.example/s/77", toWeChat.getStringExtra("_wxmusicobject_musicUrl"));
        assertEquals("周同学", toWeChat.getStringExtra("_wxobject_description"));
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
