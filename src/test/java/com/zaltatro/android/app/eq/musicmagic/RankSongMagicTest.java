package com.zaltatro.android.app.eq.musicmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rank sound magic (SurnayRankMagicHandler, one of the player's magic chain): while its switch
 * is on, a song queued from rank 76238 plays with the rank's magic; a song from another rank does
 * not.
 */
@RunWith(RobolectricTestRunner.class)
public class RankSongMagicTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ViperSharedPreference.getInstance().setMagicRankOpen(true);
    }

    private static KGTalleRel songFromRank(long rankId) {
        KGMusic music = new KGMusic("/rank");
        music.setMixId(4400 + rankId % 100);
        music.setRankId(rankId);
        return new KGTalleRel(music, "/rank");
    }

    @Test
    public void aSongOfTheRankPlaysWithTheRankMagicAndAnotherRanksSongDoesNot() {
        SurnayRankMagicHandler handler = new SurnayRankMagicHandler();

        MusicMagicData magic = handler.applyMagic(songFromRank(76238), "");
        assertTrue(magic instanceof RankMusicMagicData);
        assertEquals(76238, ((RankMusicMagicData) magic).getRankId());
        assertEquals("surnay", magic.getMagicKey());

        assertNull(handler.applyMagic(songFromRank(8888), ""));
    }
}
