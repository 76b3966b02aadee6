package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The playlist-song table of the app's database (DatabaseHelperV7's kugou_music_phone_v7.db):
 * entries are written with PlaylistSongDao's values and read back joined with their songs.
 * Songs go into kugou_songs with the columns the song DAO writes (the provider that does it in the
 * app is not in this tree).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSongDaoTest {

    private static final long LIST = 9001;
    private static final long OTHER_LIST = 9002;

    private SQLiteDatabase db;

    @Before
    public void open() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        db = DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    // The helper is a process-wide singleton: close it and drop it, so the next test opens its own file.
    @After
    public void close() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private long song(String name, String hash, long mixId) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("hash_std", hash);
        values.put("hashValue", hash);
        values.put("mix_id", mixId);
        return db.insert("kugou_songs", null, values);
    }

    private long entry(long listId, long songId, long cloudFid, int weight, long mixId, int flags) {
        ContentValues values = PlaylistSongDao.buildContentValues(listId, songId, cloudFid, weight);
        values.put(PlaylistSongDao.COL_MIX_ID, mixId);
        values.put(PlaylistSongDao.COL_LIST_FLAGS, flags);
        return db.insert(PlaylistSongDao.TABLE, null, values);
    }

    @Test
    public void songsAddedToAListAreReadBackWithTheirSongsLightestWeightFirst() {
        long a = song("Singer A - First", "AAAA", 101);
        long b = song("Singer B - Second", "BBBB", 102);
        entry(LIST, a, 11, 5, 101, 0);
        entry(LIST, b, 12, 1, 102, 0);
        entry(OTHER_LIST, a, 13, 9, 101, 0);

        List<KGPlaylistMusic> list = PlaylistSongDao.getPlaylistMusics(LIST, "test");

        assertEquals(2, list.size());
        assertEquals(2, PlaylistSongDao.getPlaylistMusicCount(LIST));
        KGPlaylistMusic first = list.get(0);
        assertEquals(b, first.getSongId());
        assertEquals((int) LIST, first.getListId());
        assertEquals(12, first.getCloudFileId());
        assertEquals(1, first.getWeight());
        assertEquals("Singer B - Second", first.getKGMusic().getDisplayName());
        assertEquals("BBBB", first.getKGMusic().getHashValue());
        assertEquals(102, first.getKGMusic().getMixId());
        assertEquals(a, list.get(1).getSongId());
        // One page of the list: the second entry alone.
        List<KGPlaylistMusic> page = PlaylistSongDao.getPlaylistSongs(LIST, 1, 1);
        assertEquals(1, page.size());
        assertEquals(a, page.get(0).getSongId());
    }

    @Test
    public void hiddenAndNotYetSyncedEntriesAreLeftOutUnlessAskedFor() {
        long shown = song("shown", "S1", 201);
        long hidden = song("hidden", "S2", 202);
        long local = song("local", "S3", 203);
        entry(LIST, shown, 1, 3, 201, 0);
        entry(LIST, hidden, 2, 2, 202, -1);
        entry(LIST, local, 3, 1, 203, PlaylistSongDao.FLAG_LOCAL_ADDED);

        assertEquals(1, PlaylistSongDao.getPlaylistMusicsWithFlags(LIST, false, "", false).size());
        assertEquals(2, PlaylistSongDao.getPlaylistMusicsWithFlags(LIST, true, "", false).size());
        assertEquals(2, PlaylistSongDao.getPlaylistMusicsWithFlags(LIST, false, "", true).size());
        assertEquals(3, PlaylistSongDao.getPlaylistMusicsWithFlags(LIST, true, "", true).size());
    }

    @Test
    public void anEntryIsFoundByMixIdWhenKnownElseByTheSongsHash() {
        long s = song("x", "CAFE", 301);
        long plain = song("y", "F00D", 0);
        entry(LIST, s, 21, 1, 301, 0);
        entry(LIST, plain, 22, 2, 0, 0);

        assertEquals(s, PlaylistSongDao.getPlaylistMusic(LIST, 301, null).getSongId());
        // A mix id no entry has: the entry goes by the song's hash.
        assertEquals(plain, PlaylistSongDao.getPlaylistMusic(LIST, 999, "F00D").getSongId());
        assertEquals(1, PlaylistSongDao.countSong(LIST, 999, "CAFE"));
        assertNull(PlaylistSongDao.getPlaylistMusic(OTHER_LIST, 301, "CAFE"));
        assertTrue(PlaylistSongDao.existsInPlaylist(LIST, 301));
        assertEquals(21, PlaylistSongDao.getCloudFid(LIST, 301, 0));
        assertEquals(Arrays.asList((int) LIST), PlaylistSongDao.getPlaylistIdsByMixId(301));
    }

    @Test
    public void entriesTheUserSyncedAreNoLongerPendingForThatUser() {
        long a = song("a", "A1", 401);
        long b = song("b", "B1", 402);
        entry(LIST, a, 1, 1, 401, 0);
        entry(LIST, b, 2, 2, 402, 0);

        List<KGPlaylistMusic> pending = PlaylistSongDao.getPlaylistSongsByUser(LIST, 77, "");
        assertEquals(2, pending.size());
        PlaylistSongDao.updateSyncUserIds(new ArrayList<>(pending.subList(0, 1)), 77);
        PlaylistSongDao.updateSyncUserIds(new ArrayList<>(pending.subList(0, 1)), 77);

        List<KGPlaylistMusic> left = PlaylistSongDao.getPlaylistSongsByUser(LIST, 77, "");
        assertEquals(1, left.size());
        assertEquals(b, left.get(0).getSongId());
        // Another user (whose id 7 is a prefix of 77) still has both pending.
        assertEquals(2, PlaylistSongDao.getPlaylistSongsByUser(LIST, 7, "").size());
    }

    @Test
    public void removingSongsTakesOnlyTheNamedEntriesOfThatList() {
        long a = song("a", "D1", 501);
        long b = song("b", "D2", 502);
        long c = song("c", "D3", 503);
        entry(LIST, a, 31, 3, 501, 0);
        entry(LIST, b, 32, 2, 502, 0);
        entry(LIST, c, 33, 1, 503, 0);
        entry(OTHER_LIST, a, 34, 1, 501, 0);

        assertEquals(1, PlaylistSongDao.deletePlaylistSong(LIST, 501, 0));
        assertEquals(1, PlaylistSongDao.removePlaylistSongsByCloudFid(LIST, Collections.singletonList(33L)));
        assertEquals(0, PlaylistSongDao.deletePlaylistSongs(LIST, new long[0]));

        List<KGPlaylistMusic> left = PlaylistSongDao.getPlaylistMusics(LIST, "");
        assertEquals(1, left.size());
        assertEquals(b, left.get(0).getSongId());
        assertEquals(1, PlaylistSongDao.getPlaylistMusicCount(OTHER_LIST));
        assertEquals(2, PlaylistSongDao.clearPlaylistSongs(LIST) + PlaylistSongDao.clearPlaylistSongs(OTHER_LIST));
        assertEquals(0, PlaylistSongDao.getPlaylistMusicCount(LIST));
    }
}
