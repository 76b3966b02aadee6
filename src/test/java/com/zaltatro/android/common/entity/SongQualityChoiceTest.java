package com.zaltatro.android.common.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.entity.AudioQuality;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which quality a song plays at: the best one it has a file (hash) for, at or below the wanted
 * one on the ladder hi-res, lossless, super (sq), 320, standard; and the quality numbers and
 * names that are stored and sent for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SongQualityChoiceTest {

    /** A song with a 320 and a standard file only. */
    private static KGMusic music320() {
        KGMusic music = new KGMusic();
        music.setHashValue("STD");
        music.setHash320("H320");
        return music;
    }

    @Test
    public void aWantedQualityFallsToTheBestOneTheSongHasAFileFor() {
        KGMusic music = music320();
        assertEquals(AudioQuality.QUALITY_HIGHEST, music.getNearestSongQuality(AudioQuality.QUALITY_HIFI_SUPER));
        assertEquals(AudioQuality.QUALITY_HIGHEST, music.getNearestSongQuality(AudioQuality.QUALITY_SUPER));
        assertEquals(AudioQuality.QUALITY_STANDARD, music.getNearestSongQuality(AudioQuality.QUALITY_STANDARD));
        music.setSqHash("SQ");
        assertEquals(AudioQuality.QUALITY_SUPER, music.getNearestSongQuality(AudioQuality.QUALITY_HIFI_SUPER));
        assertEquals(AudioQuality.QUALITY_HIGHEST, music.getNearestSongQuality(AudioQuality.QUALITY_HIGHEST));

        // Nothing wanted, or no file at all: standard.
        assertEquals(AudioQuality.QUALITY_STANDARD, music.getNearestSongQuality(null));
        assertEquals(AudioQuality.QUALITY_STANDARD, new KGMusic().getNearestSongQuality(AudioQuality.QUALITY_HIFI_HIGH));
        // A quality off the ladder (an effect version) is answered as wanted.
        assertEquals(AudioQuality.QUALITY_VIPER, music.getNearestSongQuality(AudioQuality.QUALITY_VIPER));
    }

    @Test
    public void dolbyIsTakenWithItsOwnFileElseTheLadderFromLossless() {
        KGMusic music = music320();
        music.setHashHigh("FLAC");
        assertEquals(AudioQuality.QUALITY_HIFI_HIGH, music.getNearestSongQuality(AudioQuality.QUALITY_DOLBY));
        music.setHashDolby("DOLBY");
        assertEquals(AudioQuality.QUALITY_DOLBY, music.getNearestSongQuality(AudioQuality.QUALITY_DOLBY));
        assertTrue(music.isQualityExist(AudioQuality.QUALITY_DOLBY));
    }

    @Test
    public void aQualityHasAFileWhenItsOwnHashIsKnown() {
        KGMusic music = music320();
        assertTrue(music.isQualityExist(AudioQuality.QUALITY_HIGHEST));
        assertTrue(music.isQualityExist(AudioQuality.QUALITY_STANDARD));
        assertFalse(music.isQualityExist(AudioQuality.QUALITY_SUPER));
        assertFalse(music.isQualityExist(AudioQuality.QUALITY_HIFI_HIGH));
        assertFalse(music.isQualityExist(null));
        assertTrue(music.hasOrtherQuelityHash());
    }

    @Test
    public void qualityNumbersAndNamesMapBackAndUnknownOnesAreNone() {
        Set<Long> bits = new HashSet<>();
        for (AudioQuality quality : AudioQuality.values()) {
            assertEquals(quality, AudioQuality.fromType(quality.getType()));
            assertEquals(quality, AudioQuality.fromName(quality.getName()));
            long mask = AudioQuality.toQualityMask(quality.getType());
            if (mask != 0) {
                assertEquals(quality + " has one bit", 1, Long.bitCount(mask));
                assertTrue(quality + " shares its bit", bits.add(mask));
            }
        }
        assertEquals(AudioQuality.QUALITY_NONE, AudioQuality.fromType(99));
        assertEquals(AudioQuality.QUALITY_NONE, AudioQuality.fromName("lossless"));
        assertFalse(AudioQuality.isQualityAvailable(-1));
        assertTrue(AudioQuality.isDefault(99));
        assertFalse(AudioQuality.isSpecialQuality(AudioQuality.QUALITY_SUPER.getType()));
        assertTrue(AudioQuality.isSpecialQuality(AudioQuality.QUALITY_DOLBY.getType()));
    }

    @Test
    public void aPrivilegeQueryAsksAtTheServersBitrateKeys() {
        assertEquals("128", AudioQuality.toBitrateString(AudioQuality.QUALITY_STANDARD.getType()));
        assertEquals("320", AudioQuality.toBitrateString(AudioQuality.QUALITY_HIGHEST.getType()));
        assertEquals("flac", AudioQuality.toBitrateString(AudioQuality.QUALITY_SUPER.getType()));
        assertEquals("high", AudioQuality.toBitrateString(AudioQuality.QUALITY_HIFI_HIGH.getType()));
        assertEquals("super", AudioQuality.toBitrateString(AudioQuality.QUALITY_HIFI_SUPER.getType()));
        assertEquals("128", AudioQuality.toBitrateString(-1));
    }

    @Test
    public void aDownloadedFileIsKeyedByItsHashInAnyCaseItsQualityAndItsSong() {
        assertEquals("abcd_3_42", KGMusic.makeFileKey("ABcd", AudioQuality.QUALITY_SUPER, 42));
        assertEquals(KGMusic.makeFileKey("abcd", AudioQuality.QUALITY_SUPER, 42),
                KGMusic.makeFileKey("ABCD", AudioQuality.QUALITY_SUPER, 42));
        assertEquals("_-1_0", KGMusic.makeFileKey(null, null, 0));
    }
}
