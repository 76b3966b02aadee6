package com.zaltatro.framework.mymusic.cloudtool;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.content.ContentValues;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.PlaylistSongDao;

import crypto2.AesCrypto;

import java.lang.reflect.Field;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order of a playlist's songs, as PlaylistSongDao reads the list (lightest order weight first):
 * songs added to it (the add-to-playlist sheet's CloudFavManager call) go on top in the order they
 * were added, since the add task gives them the smallest weights (their index in the batch) and
 * moves the songs already there down by the number added; a list fetched by the cloud sync keeps
 * the cloud's order, first song on top, and each song's cloud file id. The sync's request key is made predictable by a
 * SecureRandom that gives only zero bytes ("000000"), as in CloudMusicSortReplyTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSongOrderTest {

    public static final class ZeroRandom extends SecureRandomSpi {
        @Override protected void engineSetSeed(byte[] seed) { }
        @Override protected void engineNextBytes(byte[] bytes) { Arrays.fill(bytes, (byte) 0); }
        @Override protected byte[] engineGenerateSeed(int n) { return new byte[n]; }
    }

    private static final String PROVIDER = "PlaylistSongOrderTestZeroRandom";

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // This test's own database, not one an earlier test left open with its songs.
        closeDatabase();
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.cloudlistmodule.url.get_list_all_file_v4", server.url("/v4/get_list_all_file")));
        Provider provider = new Provider(PROVIDER, "1.0", "zero bytes") { };
        provider.put("SecureRandom.Zero", ZeroRandom.class.getName());
        Security.insertProviderAt(provider, 1);
    }

    @After
    public void tearDown() throws Exception {
        Security.removeProvider(PROVIDER);
        server.close();
        ConfigManager2.getInstance().clearCache();
        closeDatabase();
    }

    private static void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static int newList() {
        ContentValues values = new ContentValues();
        values.put("name", "road trip");
        values.put("type", 1);
        return (int) ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(KugouPlaylistTable.kugouPlaylistsItemUri, values));
    }

    private static KGMusic song(String name, String hash, long mixId) {
        KGMusic music = new KGMusic("test");
        music.setDisplayName(name);
        music.setHashValue(hash);
        music.setMixId(mixId);
        return music;
    }

    private static String names(List<KGPlaylistMusic> list) {
        StringBuilder sb = new StringBuilder();
        for (KGPlaylistMusic music : list) {
            sb.append(music.getKGMusic().getDisplayName()).append(" | ");
        }
        return sb.toString();
    }

    @Test
    public void addedSongsGoOnTopInTheOrderTheyWereAdded() {
        int listId = newList();
        Playlist playlist = new Playlist();
        playlist.setListId(listId);
        playlist.setTypeCode(1);

        CloudFavManager.getInstance().addToPlaylist(Initiator.fromId(1), true,
                Arrays.asList(song("A - One", "AAAA", 101), song("B - Two", "BBBB", 102)), playlist, null, null);
        assertEquals("A - One | B - Two | ", names(PlaylistSongDao.getPlaylistMusics(listId, "")));

        CloudFavManager.getInstance().addToPlaylist(Initiator.fromId(1), true,
                Arrays.asList(song("C - Three", "CCCC", 103)), playlist, null, null);
        assertEquals("C - Three | A - One | B - Two | ", names(PlaylistSongDao.getPlaylistMusics(listId, "")));
    }

    @Test
    public void aListFetchedByTheSyncKeepsTheCloudOrder() throws Exception {
        int listId = newList();
        JSONArray info = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            info.put(new JSONObject().put("fileid", 10 + i).put("name", "Singer - Song " + i).put("size", 1000)
                    .put("timelen", 1000 * i).put("bitrate", 128).put("sort", i).put("hash", "HASH" + i));
        }
        String reply = new JSONObject().put("status", 1).put("data", new JSONObject().put("userid", 7).put("listid", 9)
                .put("count", 3).put("list_ver", 4).put("info", info)).toString();
        String md5 = Md5Hasher.md5("000000");
        server.answer(200, AesCrypto.encryptString(reply, "UTF-8", md5.substring(0, 16), md5.substring(16, 32)),
                "application/json");

        int fetched = new CloudPlaylistSyncTask(false, true).setupPlaylistSongs(RuntimeEnvironment.getApplication(),
                9, 4, listId, 0, false, "9");

        assertEquals(3, fetched);
        List<KGPlaylistMusic> list = PlaylistSongDao.getPlaylistMusics(listId, "");
        assertEquals(3, list.size());
        // The songs in the cloud's order (each told by its length), each with its cloud file id, the id
        // CloudModifySongsThread sends back for it.
        for (int i = 0; i < 3; i++) {
            assertEquals(1000L * (i + 1), list.get(i).getKGMusic().getDuration());
            assertEquals(11 + i, list.get(i).getCloudFileId());
        }
    }
}
