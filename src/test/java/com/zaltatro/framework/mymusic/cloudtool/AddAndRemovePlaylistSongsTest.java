package com.zaltatro.framework.mymusic.cloudtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Songs added to a playlist of the user's (the add-to-playlist sheet's CloudFavManager call) are
 * written into the list through the app database provider's bulk insert, and taking one out again
 * (the list's delete task) deletes its row there.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAndRemovePlaylistSongsTest {

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    // The database helper is a process-wide singleton: close it and drop it, so the next test opens its own file.
    @After
    public void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static KGMusic song(String name, String hash, long mixId) {
        KGMusic music = new KGMusic("test");
        music.setDisplayName(name);
        music.setHashValue(hash);
        music.setMixId(mixId);
        return music;
    }

    @Test
    public void songsAddedToAListAreInItAndARemovedOneIsGone() {
        // A list of the user's own (type 1), as the app keeps it in its database.
        ContentValues values = new ContentValues();
        values.put("name", "road trip");
        values.put("type", 1);
        int listId = (int) ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(KugouPlaylistTable.kugouPlaylistsItemUri, values));
        Playlist playlist = new Playlist();
        playlist.setListId(listId);
        playlist.setTypeCode(1);

        List<KGMusic> songs = Arrays.asList(song("Singer A - One", "AAAA", 101), song("Singer B - Two", "BBBB", 102));
        assertTrue(CloudFavManager.getInstance().addToPlaylist(Initiator.fromId(1), true, songs, playlist, null, null));
        assertEquals(2, PlaylistSongDao.countPlaylistSongs(listId));

        List<KGPlaylistMusic> inList = PlaylistSongDao.getPlaylistMusics(listId, "test");
        assertEquals(1, new CloudDeleteMusicsThread(new ArrayList<>(inList.subList(0, 1)), playlist).removeMusics(Initiator.fromId(1)));
        assertEquals(1, PlaylistSongDao.countPlaylistSongs(listId));
    }

    /** A song known only by its hash (no mix id, no extra id) is matched to the song already kept by that hash. */
    @Test
    public void aSongKnownOnlyByItsHashIsAddedAsTheSongAlreadyKept() {
        ContentValues values = new ContentValues();
        values.put("name", "by hash");
        values.put("type", 1);
        int listId = (int) ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(KugouPlaylistTable.kugouPlaylistsItemUri, values));
        Playlist playlist = new Playlist();
        playlist.setListId(listId);
        playlist.setTypeCode(1);
        long kept = KugouSongsDao.insertMusic(song("Singer D - Four", "DDDD", 0));

        assertTrue(CloudFavManager.getInstance().addToPlaylist(Initiator.fromId(1), true,
                Arrays.asList(song("Singer D - Four", "DDDD", 0)), playlist, null, null));

        assertEquals(kept, PlaylistSongDao.getPlaylistMusics(listId, "test").get(0).getMusicId());
        assertEquals(1, KugouSongsDao.getMusicsByHash("DDDD").size());
    }

    /** A list kept for offline play (level 1): the delete task hands the removed song to the offline manager, which finds the list complete again. */
    @Test
    public void takingTheLastSongOutOfAnOfflineListMarksItComplete() throws Exception {
        ContentValues values = new ContentValues();
        values.put("name", "offline");
        values.put("type", 1);
        int listId = (int) ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(KugouPlaylistTable.kugouPlaylistsItemUri, values));
        Playlist playlist = new Playlist();
        playlist.setListId(listId);
        playlist.setTypeCode(1);
        playlist.setLevel(1);
        assertTrue(CloudFavManager.getInstance().addToPlaylist(Initiator.fromId(1), true,
                Arrays.asList(song("Singer C - Three", "CCCC", 103)), playlist, null, null));
        final CountDownLatch updated = new CountDownLatch(1);
        BroadcastUtils.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updated.countDown();
            }
        }, new IntentFilter("com.zaltatro.android.OfflineManager.offline_update"));

        new CloudDeleteMusicsThread(new ArrayList<>(PlaylistSongDao.getPlaylistMusics(listId, "test")), playlist).removeMusics(Initiator.fromId(1));

        for (int i = 0; i < 40 && updated.getCount() > 0; i++) {
            updated.await(50, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, updated.getCount());
    }
}
