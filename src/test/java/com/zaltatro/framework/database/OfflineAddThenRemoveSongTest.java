package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A cloud list's song changes wait in the playlist operate table until the cloud sync sends them
 * (CloudAddMusicsToListThread queues an add as kind 1, CloudDeleteMusicsThread a removal as kind 2).
 * Removing a song whose add is still waiting cancels the two: the waiting add is dropped and the
 * removal is neither queued nor sent (the removed songs are taken out of the list handed in).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAddThenRemoveSongTest {

    private static final int LIST = 31;

    private long signedInBefore;
    private String nicknameBefore;

    @Before
    public void signIn() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        signedInBefore = LoginHelper.getInstance().getLoginInfo().timestamp;
        nicknameBefore = CommonEnvManager.getNickname();
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        CommonEnvManager.setNickname("tester");
    }

    // The sign-in is process-wide: put it back. The helper is a process-wide singleton: close it and
    // drop it, so the next test opens its own file.
    @After
    public void close() throws Exception {
        LoginHelper.getInstance().getLoginInfo().timestamp = signedInBefore;
        CommonEnvManager.setNickname(nicknameBefore);
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Playlist cloudList() {
        Playlist playlist = new Playlist();
        playlist.setListId(LIST);
        playlist.setTypeCode(2);
        playlist.setListName("road trip");
        return playlist;
    }

    private static List<KGPlaylistMusic> songs(long... ids) {
        List<KGPlaylistMusic> list = new ArrayList<>();
        for (long id : ids) {
            KGPlaylistMusic music = new KGPlaylistMusic("test");
            music.setMusicId(id);
            music.getKGMusic().setHashValue("HASH" + id);
            music.setMixId(1000 + id);
            list.add(music);
        }
        return list;
    }

    /** An add of the song to the list, waiting in the table as the add task leaves it. */
    private static void pendingAdd(long musicId) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("localListId", LIST);
        values.put("musicId", musicId);
        values.put("hashValue", "HASH" + musicId);
        values.put("useraccount", CommonEnvManager.getUserId());
        RuntimeEnvironment.getApplication().getContentResolver().insert(PlaylistOperateTable.playlistOperateItemsUri, values);
    }

    @Test
    public void removingASongWhoseAddIsStillPendingCancelsItsRemoval() {
        pendingAdd(5);

        List<KGPlaylistMusic> removed = songs(5, 7);
        PlaylistOfflineDao.insertSongs(2, removed, cloudList());

        // Song 5 never reached the cloud, so only song 7's removal is left to queue and send.
        assertEquals(1, removed.size());
        assertEquals(7, removed.get(0).getMusicId());
    }
}
