package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import app.download.db.PlayCountDao2;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.filemanager.FileContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local play counts shown beside songs (PlayCountApplier, PlayCountManager): RecentPlayDao
 * binds each song to its local files by mix id (or by hash), sums the files' plays and hands the
 * sum back to the song it was looked up for.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSongPlayCountTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    private static long localFile(String hash, long mixId) {
        ContentValues values = new ContentValues();
        values.put("musichash", hash);
        values.put("mix_id", mixId);
        values.put("filepath", "/sdcard/music/" + hash + ".mp3");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(FileContract.entityUri, values);
        assertNotNull(uri);
        return ContentUris.parseId(uri);
    }

    private static KGMusicForUI song(long sid, String hash, long mixId) {
        KGMusicForUI music = new KGMusicForUI();
        music.setSid(sid);
        music.setHashValue(hash);
        music.setMixId(mixId);
        return music;
    }

    @Test
    public void aSongGetsThePlaysOfItsLocalFiles() {
        long byMixId = localFile("aaaa1111", 9001);
        PlayCountDao2.updatePlayCount(byMixId, 1, false);
        PlayCountDao2.updatePlayCount(byMixId, 1, false);
        PlayCountDao2.updatePlayCount(byMixId, 1, false);
        long byHash = localFile("bbbb2222", 0);
        PlayCountDao2.updatePlayCount(byHash, 1, false);
        PlayCountDao2.updatePlayCount(byHash, 1, false);

        List<KGMusicForUI> songs = new ArrayList<>();
        songs.add(song(5, "aaaa1111", 9001));
        songs.add(song(0, "bbbb2222", 7002));
        RecentPlayDao.loadPlayCountForMusic(songs);

        assertEquals(3, songs.get(0).getPlayCount());
        assertEquals(2, songs.get(1).getPlayCount());
    }
}
