package com.norratra.cylevel.offlinecache.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A queue entry cached while it played (SongCacheExtDao.saveWrapper, as the pre-cache and cover
 * cache save it) keeps the song's BI data, which the offline song list later takes back
 * (fillSongsFromCache), as a song saved through saveMusic does.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayedSongCacheBiDataTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCachedQueueEntryGivesItsBiDataBackToTheOfflineSong() {
        KGMusic music = new KGMusic("/home/daily");
        music.setMixId(5501);
        music.setHashValue("ABCDEF0123456789ABCDEF0123456789");
        music.setMusicBIData("{\"rec\":\"daily\"}");
        KGTalleRel played = new KGTalleRel(music, "/home/daily");

        assertTrue(SongCacheExtDao.saveWrapper(played, 9001L, 3));

        KGSong offline = new KGSong("/offline");
        offline.setMixId(5501);
        SongCacheExtDao.fillSongsFromCache(Collections.singletonList(offline));
        assertEquals("{\"rec\":\"daily\"}", offline.getMusicBiData());
    }
}
