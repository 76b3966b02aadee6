package com.zaltatro.framework.service.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.lyric.LyricHashResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play-queue entry (a song, or a file alone, with where it was queued from and the user's
 * choice of quality): how entries are told apart, what survives the trip to the player process,
 * and the chosen quality's hash that the song's lyric is then looked up by.
 */
@RunWith(RobolectricTestRunner.class)
public class KGTalleRelTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    private static KGTalleRel entry(long mixId, String hash) {
        KGMusic music = new KGMusic();
        music.setMixId(mixId);
        music.setHashValue(hash);
        music.setDisplayName("Singer - " + hash);
        return new KGTalleRel(music, "/home/daily");
    }

    @Test
    public void entriesAreTheSameSongByMixIdWhenBothHaveOneElseByHash() {
        assertTrue(entry(7, "AAAA").isSameSong(entry(7, "BBBB")));
        assertFalse(entry(7, "AAAA").isSameSong(entry(8, "AAAA")));
        // Without a mix id on one side the hash decides, in any case.
        assertTrue(entry(0, "abcd").isSameSong(entry(7, "ABCD")));
        assertFalse(entry(0, "abcd").isSameSong(entry(7, "ABCE")));
        assertFalse(entry(7, "AAAA").isSameSong(null));

        KGFile file = new KGFile();
        file.setFileHash("F1LE");
        KGTalleRel fromFile = new KGTalleRel(file, "/local");
        assertTrue(fromFile.isKgFileMode());
        assertTrue(fromFile.isHashMatch("f1le"));
        assertTrue(entry(0, "X").isSameSong(entry(0, "x")));
    }

    @Test
    public void theUsersQualityChoiceTravelsWithTheSongAndCanBeTakenBackAndRestored() {
        KGTalleRel original = entry(42, "HASH");
        original.setUserSelQuality("SQHASH", AudioQuality.QUALITY_SUPER);

        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        KGTalleRel back = KGTalleRel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(42, back.getMixId());
        assertEquals("HASH", back.getHashValue());
        assertEquals(AudioQuality.QUALITY_SUPER, back.getUserSelQuality());
        KGTalleRel.QualityInfo chosen = back.getQualityInfo(true);
        assertEquals(AudioQuality.QUALITY_SUPER.getType(), chosen.getQuality());
        assertEquals("SQHASH", chosen.getHash());
        assertTrue(chosen.isUserSelected());
        assertFalse(back.getQualityInfo(false).isUserSelected());

        back.cancelUserSelQuality();
        assertFalse(back.isUserSelQualityFlag());
        back.restoreUserSelQuality();
        assertEquals(AudioQuality.QUALITY_SUPER, back.getUserSelQuality());
        back.clearUserSelQuality();
        back.restoreUserSelQuality();
        assertNull(back.getUserSelQuality());

        // No choice travels as none.
        KGTalleRel plain = entry(1, "P");
        parcel = Parcel.obtain();
        plain.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNull(KGTalleRel.CREATOR.createFromParcel(parcel).getUserSelQuality());
        parcel.recycle();
    }

    @Test
    public void aQueuedEntryIsKeptAsJsonAndReadBack() {
        KGTalleRel original = entry(42, "HASH");
        KGTalleRel back = new KGTalleRel(original.toJson());
        assertTrue(back.isMusicMode());
        assertEquals(42, back.getMixId());
        assertEquals("HASH", back.getHashValue());
        assertEquals("Singer - HASH", back.getMusic().getDisplayName());
        assertTrue(back.isSameSong(original));

        KGFile file = new KGFile();
        file.setFileHash("F1LE");
        KGTalleRel fromFile = new KGTalleRel(new KGTalleRel(file, "/local").toJson());
        assertTrue(fromFile.isKgFileMode());
        assertTrue(fromFile.isHashMatch("F1LE"));
    }

    @Test
    public void aChosenQualitysHashIsWhatTheLyricIsLookedUpBy() {
        KGTalleRel song = entry(42, "HASH");
        song.setUserSelQuality("SQHASH", AudioQuality.QUALITY_SUPER);
        assertEquals("SQHASH", LyricHashResolver.getPlayingHash(song));
    }
}
