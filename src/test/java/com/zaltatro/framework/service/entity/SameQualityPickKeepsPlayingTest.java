package com.zaltatro.framework.service.entity;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.process3.ProcessType;
import app.tallerel.TalleRelFactory;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.KGPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A local song matched to its net song (so it has a mix id) is playing from its HQ file, and the
 * user picks HQ in the quality dialog (the player's setUserSelQuality): the song already plays at
 * it, so nothing is switched or reloaded. The player's current quality is the entry's file
 * quality, which read an unset field (0, low), so every pick looked like a change.
 */
@RunWith(RobolectricTestRunner.class)
public class SameQualityPickKeepsPlayingTest {

    @Test
    public void pickingTheQualityTheSongPlaysAtSwitchesNothing() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/music/Singer - Song.mp3");
        file.setMusicName("Singer - Song");
        file.setMusicHash("0123456789abcdef0123456789abcdef");
        file.setMixId(7301L);
        file.setQualityType(AudioQuality.QUALITY_HIGHEST.getType());
        file.setFromLocalMusic(true);
        KGTalleRel song = TalleRelFactory.wrapFile(file, Initiator.fromId(1L));

        KGPlayerManager player = KGPlayerManager.getInstance();
        try {
            player.setPlayQueue(new KGTalleRel[]{song}, true);
            player.updateCurrentMediaIndex(0);

            player.setUserSelQuality(7301L, song.getHashValue(), AudioQuality.QUALITY_HIGHEST.getType(), false, false);
            assertNull("no switch is asked of the song", song.getUserSelQuality());
        } finally {
            player.setPlayQueue(new KGTalleRel[0], true);
        }
    }
}
