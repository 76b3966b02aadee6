package com.zaltatro.android.common.entity;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which file plays at which quality: the player makes the song's file for the chosen quality with
 * KGMusic.toKGFile(quality, true) (KGPlayerManager's quality change and auto-reduce), so a quality
 * the song has no file for falls down the ladder (hi-res, lossless, super, 320, standard) to the
 * nearest one it has.
 */
@RunWith(RobolectricTestRunner.class)
public class SongFileAtQualityTest {

    private KGMusic song;

    @Before
    public void songWithStandardAnd320Only() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        song = new KGMusic("test");
        song.setHashValue("std");
        song.setSize(3000);
        song.setHash320("h320");
        song.setSize320(9000);
        song.setDisplayName("Singer - Song");
    }

    @Test
    public void aQualityTheSongLacksPlaysTheNearestLowerFile() {
        KGFile file = song.toKGFile(AudioQuality.QUALITY_HIFI_SUPER, true);
        assertEquals("h320", file.getFileHash());
        assertEquals(9000, file.getFileSize());
        assertEquals(AudioQuality.QUALITY_HIGHEST.getType(), file.getQualityType());
        assertEquals("std", file.getMusicHash());
        assertEquals("Singer - Song", file.getMusicName());

        KGFile standard = song.toKGFile(AudioQuality.QUALITY_STANDARD, true);
        assertEquals("std", standard.getFileHash());
        assertEquals(3000, standard.getFileSize());
    }

    @Test
    public void anExactQualityWithoutItsOwnFileFallsBackToTheMainHash() {
        KGFile file = song.toKGFile(AudioQuality.QUALITY_HIFI_HIGH, false);
        assertEquals("std", file.getFileHash());
        KGFile none = song.toKGFile(null);
        assertEquals("std", none.getFileHash());
        assertEquals(AudioQuality.QUALITY_STANDARD.getType(), none.getQualityType());
    }
}
