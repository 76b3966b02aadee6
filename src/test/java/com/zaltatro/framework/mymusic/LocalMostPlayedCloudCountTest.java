package com.zaltatro.framework.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import app.download.db.PlayCountDao2;
import app.process3.ProcessType;
import app.welmetra.WelmeTraDao;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.welmetra.HistoryRecord;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.mymusic.playcount.PlayCountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localmusic.LocalMusicUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local list's "most played" sort (LocalMusicFastManager, sort types 2/22) of a signed-in user:
 * each song's local plays are filled in (LocalMusicDao.fillPlayCounts), PlayCountManager lets a
 * larger count kept in the cloud history win (PlayCountApplier), and the list is sorted by that count.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMostPlayedCloudCountTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
    }

    @After
    public void tearDown() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
    }

    private static LocalMusic playedLocalSong(long id, String hash, long mixId, int plays) {
        ContentValues values = new ContentValues();
        values.put("musichash", hash);
        values.put("mix_id", mixId);
        values.put("filepath", "/sdcard/music/" + hash + ".mp3");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(FileContract.entityUri, values);
        assertNotNull(uri);
        long fileId = ContentUris.parseId(uri);
        for (int i = 0; i < plays; i++) {
            PlayCountDao2.updatePlayCount(fileId, 1, false);
        }
        LocalMusic music = new LocalMusic("test");
        music.setId(id);
        music.setHashValue(hash);
        music.setMixId(mixId);
        return music;
    }

    @Test
    public void aLargerCloudCountPutsTheSongFirst() {
        List<LocalMusic> songs = new ArrayList<>();
        songs.add(playedLocalSong(1, "d1e0a001", 880101, 3));
        songs.add(playedLocalSong(2, "d1e0a002", 880102, 5));
        HistoryRecord cloud = new HistoryRecord();
        cloud.setMixId(880101);
        cloud.setPlayCount(8);
        cloud.setOpTime(System.currentTimeMillis() / 1000);
        cloud.setAction(HistoryRecord.TYPE_ADD);
        WelmeTraDao.insertRecords(Collections.singletonList(cloud));

        LocalMusicDao.fillPlayCounts(songs);
        PlayCountManager.INSTANCE.fillLocalPlayCounts(songs);
        LocalMusicUtil.sortByMixId(songs, false);

        assertEquals(880101, songs.get(0).getMixId());
        assertEquals(8, songs.get(0).getPlayCount());
        assertEquals(880102, songs.get(1).getMixId());
        assertEquals(5, songs.get(1).getPlayCount());
    }
}
