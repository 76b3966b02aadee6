package com.zaltatro.framework.mymusic.cloudtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import app.realtime.ConfigManager2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After a cloud sync, PlaylistCoverUpdater.refreshPlaylistCovers looks at each playlist handed to
 * it: a shared one is passed over and the lists after it still have their first song's cover asked
 * for (a failed ask keeps the list's position as pending, for the next sync).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistCoverRefreshTest {

    private LoopbackServer server;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        db = DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.cloudlistmodule.url.get_album_audio_cover", server.url("/v1/album_audio/cover")));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        ConfigManager2.getInstance().clearCache();
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Playlist list(int listId, int position, String name, int shareCount) {
        Playlist p = new Playlist();
        p.setListId(listId);
        p.setPosition(position);
        p.setPlaylistName(name);
        p.setShareCount(shareCount);
        return p;
    }

    private void songIn(long listId, long mixId) {
        ContentValues song = new ContentValues();
        song.put("display_name", "Singer - Song " + mixId);
        song.put("hashValue", "HASH" + mixId);
        song.put("hash_std", "HASH" + mixId);
        song.put("mix_id", mixId);
        song.put("album_id", 77);
        long songId = db.insert("kugou_songs", null, song);
        ContentValues entry = PlaylistSongDao.buildContentValues(listId, songId, 0, 1);
        entry.put(PlaylistSongDao.COL_MIX_ID, mixId);
        db.insert(PlaylistSongDao.TABLE, null, entry);
    }

    @Test
    public void aSharedListIsPassedOverAndTheListsAfterItStillGetTheirCover() {
        songIn(9101, 501);
        songIn(9102, 502);
        server.answer(500, "");

        PlaylistCoverUpdater.refreshPlaylistCovers(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                list(9101, 31, "shared one", 1), list(9102, 32, "road trip", 0))));

        assertEquals(1, server.received.size());
        String data = server.last().query.get("data");
        assertTrue(data, data.contains("502") && !data.contains("501"));
        assertEquals("32", CommonSettingPrefs.getInstance().getCoverPendingPlaylistIds(CommonEnvManager.getUserId()));
    }
}
