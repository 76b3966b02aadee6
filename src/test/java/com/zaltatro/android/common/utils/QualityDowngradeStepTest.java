package com.zaltatro.android.common.utils;

import static org.junit.Assert.assertEquals;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When a play at a quality is refused, the player steps the song one quality down
 * (KGPlayerManager.getAutoReduceSongQuality -> MusicFileQualityUtils.getDowngradedQuality): hi-fi
 * high goes to super (sq), super to highest (320) and highest to standard, each then taken at the
 * nearest quality the song has.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityDowngradeStepTest {

    private static KGMusic song(boolean withSq) {
        KGMusic music = new KGMusic("test");
        music.setHashValue("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        music.setHash320("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        if (withSq) {
            music.setSqHash("cccccccccccccccccccccccccccccccc");
        }
        music.setHashHigh("dddddddddddddddddddddddddddddddd");
        return music;
    }

    @Test
    public void eachQualityStepsToTheNextLowerOne() {
        KGMusic music = song(true);
        assertEquals(AudioQuality.QUALITY_SUPER, MusicFileQualityUtils.getDowngradedQuality(music, AudioQuality.QUALITY_HIFI_HIGH));
        assertEquals(AudioQuality.QUALITY_HIGHEST, MusicFileQualityUtils.getDowngradedQuality(music, AudioQuality.QUALITY_SUPER));
        assertEquals(AudioQuality.QUALITY_STANDARD, MusicFileQualityUtils.getDowngradedQuality(music, AudioQuality.QUALITY_HIGHEST));
        // a song without an sq file steps from hi-fi high to the 320 file it has
        assertEquals(AudioQuality.QUALITY_HIGHEST, MusicFileQualityUtils.getDowngradedQuality(song(false), AudioQuality.QUALITY_HIFI_HIGH));
    }
}
