package com.zaltatro.android.recommend.songrec;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A page of the category song recommendation (SongRecProtocol's converter parses it with
 * SongRecResp.parse): each song keeps its album_audio_id as its mix id, which SongRecManager
 * tells the songs of a page and of the cached pages apart by (a page of one mix id kept one song).
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySongRecPageTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    private static String song(long songId, long mixId, String name) {
        return "{\"songid\":" + songId + ",\"album_audio_id\":" + mixId + ",\"filename\":\"Singer - " + name
                + "\",\"hash_128\":\"H" + mixId + "\",\"time_length\":200,\"inlist\":1}";
    }

    @Test
    public void eachSongOfAPageKeepsItsMixId() {
        String json = "{\"status\":1,\"data\":{\"sign\":\"s1\",\"last_page\":0,\"song_list\":["
                + song(11, 501, "One") + "," + song(12, 502, "Two") + "," + song(13, 503, "Three") + "]}}";
        RecSongCachePage page = SongRecResp.Companion.parse(json, "Tab", "7", "0").getCachePage();

        List<KGMusic> songs = page.kgSongs;
        assertEquals(3, songs.size());
        assertEquals(501L, songs.get(0).getMixId());
        assertEquals(502L, songs.get(1).getMixId());
        assertEquals(503L, songs.get(2).getMixId());
        assertEquals(12L, songs.get(1).getId());

        // the cached page (what loadPage leaves out of the next page) keeps them too
        RecSongCache cache = new RecSongCache(page.songRecEntity);
        cache.pageList.add(page);
        SongRecManager.INSTANCE.writeCache("7", "0", cache);
        List<KGMusic> cached = SongRecManager.INSTANCE.readCache("7", "0").pageList.get(0).kgSongs;
        assertEquals(502L, cached.get(1).getMixId());
        assertEquals(503L, cached.get(2).getMixId());
    }
}
