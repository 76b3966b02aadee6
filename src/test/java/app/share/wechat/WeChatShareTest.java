package app.share.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.share.ShareSongHelper;

import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.jcraft.jzlib.DataZipUtil;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.CSMusicListShareAdapter;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.delegateImpl.CalroVioDelegate2;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareSongInfo;

import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.zaltatro.android.wxapi.WXAudioListActivity;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.PlaylistSongDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Shares to WeChat from the share panels reach WeChat as the request each item asks for:
 * - a song from the player's panel through "微信好友" as a music card whose link is the song's share
 *   page short link (fetched as the QQ entry fetches it) and whose description is the singer (the
 *   entry read a link nothing set and the singer from the field holding the creator's user id);
 * - copied lyric lines from the lyric panel's "微信朋友圈" to the timeline scene (the link share took
 *   its scene from the other flag);
 * - a topic page through "微信好友" as the page's link (its source tag was stored where the panel
 *   reads a mini program JSON, and nothing was shared);
 * - a song picked from a playlist on the page WeChat opens to ask for a song (WXAudioListActivity)
 *   as the answer to that request, with the song's share page short link (the answer never fetched
 *   the link, so every song was "not shareable");
 * - the lyric panel's "微信朋友圈" share recorded with the song's hash ("sh"), which the share
 *   record got as its sh parameter and never answered.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    private LoopbackServer server;
    private boolean biOld;

    @Before
    public void start() {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        biOld = DataCollector.biOldVersionEnabled;
    }

    @After
    public void tearDown() {
        if (server != null) server.close();
        ConfigManager2.getInstance().clearCache();
        DataCollector.biOldVersionEnabled = biOld;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static <T extends View> T find(View view, Class<T> type, Class<?> adapterType) {
        if (type.isInstance(view)) {
            Object adapter = view instanceof GridView ? ((GridView) view).getAdapter()
                    : view instanceof RecyclerView ? ((RecyclerView) view).getAdapter() : null;
            if (adapterType.isInstance(adapter)) return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, adapterType);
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

    /** The share page the page opened, and its panel once shown. */
    private static Dialog panelOpenedBy(Activity page) throws InterruptedException {
        Intent sharePage = null;
        for (int i = 0; i < 50 && sharePage == null; i++) {
            idle();
            sharePage = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull("the share panel was not opened", sharePage);
        Robolectric.buildActivity(KGShareMainActivity.class, sharePage).setup();
        Dialog panel = null;
        for (int i = 0; i < 100 && (panel == null || !panel.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            panel = ShadowDialog.getLatestDialog();
        }
        return panel;
    }

    private static void tapWeChatFriend(Dialog panel) {
        GridView channels = find(panel.getWindow().getDecorView(), GridView.class, ShareItemAdapter.class);
        ShareItemAdapter adapter = (ShareItemAdapter) channels.getAdapter();
        int friend = adapter.indexOfType(1);
        assertEquals(1, adapter.getItem(friend).getType());
        findClickable(adapter.getView(friend, null, channels)).performClick();
    }

    private static Intent handedToWeChat() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        throw new AssertionError("nothing was handed to WeChat");
    }

    @Test
    public void theWeChatFriendItemSendsTheSongLinkAndSinger() throws Exception {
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

        tapWeChatFriend(panelOpenedBy(playerPage));

        Intent toWeChat = handedToWeChat();
        assertEquals("https://m.example/s/77", toWeChat.getStringExtra("_wxmusicobject_musicUrl"));
        assertEquals("周同学", toWeChat.getStringExtra("_wxobject_description"));
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void theMomentsItemSendsTheLyricToTheTimeline() throws Exception {
        Activity lyricPage = Robolectric.buildActivity(Activity.class).setup().get();
        ShareSong song = new ShareSong();
        song.trackName = "晴天";
        song.artistName = "周同学";
        song.hashValue = "h1";
        song.mixId = 11L;
        song.shareLink = "https://m.example/s/11";
        ShareSongInfo info = new ShareSongInfo();
        info.song = song;
        info.songName = "故事的小黄花";
        info.albumName = "h1";
        info.coverUrl = "11";
        new CalroVioDelegate2<>(info).show(lyricPage, Initiator.fromId(923340312L));

        Dialog panel = panelOpenedBy(lyricPage);
        RecyclerView channels = find(panel.getWindow().getDecorView(), RecyclerView.class, CSMusicListShareAdapter.class);
        channels.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 2000, 400);
        CSMusicListShareAdapter adapter = (CSMusicListShareAdapter) channels.getAdapter();
        int moments = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getType() == 0) moments = i;
        }
        findClickable(channels.findViewHolderForAdapterPosition(moments).itemView).performClick();

        assertEquals(1, handedToWeChat().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void theWeChatFriendItemSendsThePageLink() throws Exception {
        Activity topicPage = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.shareCustom(topicPage, Initiator.fromId(1L), "一起聊聊晴天", "来看看大家的留言", "",
                "https://m.example/topic/7", "vmTopic");

        tapWeChatFriend(panelOpenedBy(topicPage));

        Intent toWeChat = handedToWeChat();
        assertEquals("https://m.example/topic/7", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(0, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void aSongPickedForWeChatsRequestIsAnsweredWithItsLink() throws Exception {
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.share.url.share_song_cylevel", server.url("/shortlink/song")));
        server.answer(200, "{\"status\":1,\"data\":{\"short_link\":\"https://m.example/s/88\"}}");
        com.zaltatro.framework.database.wrapper.SQLiteDatabase db =
                DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues song = new ContentValues();
        song.put("display_name", "周同学 - 晴天");
        song.put("hash_std", "H88");
        song.put("hashValue", "H88");
        song.put("mix_id", 88L);
        long songId = db.insert("kugou_songs", null, song);
        db.insert(PlaylistSongDao.TABLE, null, PlaylistSongDao.buildContentValues(7, songId, 1, 1));
        GetMessageFromWX.Req request = new GetMessageFromWX.Req();
        request.transaction = "ask88";
        Bundle fromWeChat = new Bundle();
        request.toBundle(fromWeChat);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXAudioListActivity.class)
                .putExtras(fromWeChat).putExtra(WXAudioListActivity.KEY_ID, 7);
        WXAudioListActivity page = Robolectric.buildActivity(WXAudioListActivity.class, intent).setup().get();

        ListView songs = page.findViewById(com.zaltatro.android.R.ViewIdResources.weixin_audio_list);
        songs.performItemClick(null, 0, 0);

        Intent toWeChat = handedToWeChat();
        assertEquals("https://m.example/s/88", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("ask88", toWeChat.getStringExtra("_wxapi_baseresp_transaction"));
    }

    @Test
    public void theLyricMomentsShareIsRecordedWithTheSongHash() throws Exception {
        DataCollector.biOldVersionEnabled = true;
        Activity lyricPage = Robolectric.buildActivity(Activity.class).setup().get();
        ShareSong song = new ShareSong();
        song.trackName = "晴天";
        song.hashValue = "h1";
        song.shareLink = "https://m.example/s/11";
        ShareSongInfo info = new ShareSongInfo();
        info.song = song;
        info.songName = "故事的小黄花";
        new CalroVioDelegate2<>(info).show(lyricPage, Initiator.fromId(923340312L));
        Dialog panel = panelOpenedBy(lyricPage);
        RecyclerView channels = find(panel.getWindow().getDecorView(), RecyclerView.class, CSMusicListShareAdapter.class);
        channels.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 2000, 400);
        CSMusicListShareAdapter adapter = (CSMusicListShareAdapter) channels.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getType() == 0) findClickable(channels.findViewHolderForAdapterPosition(i).itemView).performClick();
        }
        handedToWeChat();

        String record = null;
        for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles((d, n) -> n.endsWith("_td_fore"))) {
            byte[] all = Files.readAllBytes(f.toPath());
            for (int at = 0; at < all.length; ) {
                int len = ByteConvertUtils.bytesToInt(Arrays.copyOfRange(all, at, at + 4));
                String line = new String(DataZipUtil.unZip(Arrays.copyOfRange(all, at + 4, at + 4 + len)), StandardCharsets.UTF_8);
                if (line.contains("&ft=" + URLEncoder.encode("微信朋友圈", "UTF-8"))) record = line;
                at += 4 + len;
            }
        }
        assertNotNull("the share record", record);
        assertTrue(record, record.contains("&sh=h1&"));
    }
}
