package com.zaltatro.framework.mymusic.cloudtool;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;
import android.content.ContentValues;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.PlaylistSongDao;

import crypto2.AesCrypto;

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
 * A list fetched by the cloud sync (CloudPlaylistSyncTask.setupPlaylistSongs) keeps each song's
 * cloud file id, the id CloudModifySongsThread sends back for it (KGPlaylistMusic.getCloudFileId).
 * The sync's request key is made predictable as in PlaylistSongOrderTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncedListFileIdTest {

    public static final class ZeroRandom extends SecureRandomSpi {
        @Override protected void engineSetSeed(byte[] seed) { }
        @Override protected void engineNextBytes(byte[] bytes) { Arrays.fill(bytes, (byte) 0); }
        @Override protected byte[] engineGenerateSeed(int n) { return new byte[n]; }
    }

    private static final String PROVIDER = "CloudSyncedListFileIdTestZeroRandom";

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.cloudlistmodule.url.get_list_all_file_v4", server.url("/v4/get_list_all_file")));
        Provider provider = new Provider(PROVIDER, "1.0", "zero bytes") { };
        provider.put("SecureRandom.Zero", ZeroRandom.class.getName());
        Security.insertProviderAt(provider, 1);
    }

    @After
    public void tearDown() {
        Security.removeProvider(PROVIDER);
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void eachSyncedSongKeepsItsCloudFileId() throws Exception {
        ContentValues values = new ContentValues();
        values.put("name", "road trip");
        values.put("type", 1);
        int listId = (int) ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(KugouPlaylistTable.kugouPlaylistsItemUri, values));
        JSONArray info = new JSONArray().put(new JSONObject().put("fileid", 31).put("name", "Singer - Song")
                .put("size", 1000).put("timelen", 1000).put("bitrate", 128).put("sort", 1).put("hash", "HASH1"));
        String reply = new JSONObject().put("status", 1).put("data", new JSONObject().put("userid", 7).put("listid", 9)
                .put("count", 1).put("list_ver", 4).put("info", info)).toString();
        String md5 = Md5Hasher.md5("000000");
        server.answer(200, AesCrypto.encryptString(reply, "UTF-8", md5.substring(0, 16), md5.substring(16, 32)),
                "application/json");

        new CloudPlaylistSyncTask(false, true).setupPlaylistSongs(RuntimeEnvironment.getApplication(),
                9, 4, listId, 0, false, "9");

        List<KGPlaylistMusic> list = PlaylistSongDao.getPlaylistMusics(listId, "");
        assertEquals(1, list.size());
        assertEquals(31, list.get(0).getCloudFileId());
    }
}
