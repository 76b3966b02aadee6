package com.zaltatro.framework.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A key shift the user sets on the player (setKeyShift, a user pitch) is remembered where the
 * player's pitch cache is read: the speed/pitch check of the magic chain counts it as adjusted
 * (and the next song's speed/pitch re-apply reads the same cache).
 */
@RunWith(RobolectricTestRunner.class)
public class PitchShiftRememberedTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void backToNormalPitch() {
        KGPlayerManager.getInstance().setKeyShift(0);
    }

    @Test
    public void aUserKeyShiftCountsAsAdjustedUntilItIsBackToNormal() {
        KGPlayerManager player = KGPlayerManager.getInstance();
        assertFalse(MusicMagicChain.isSpeedAdjusted());

        player.setKeyShift(3);
        assertTrue("a raised key is a pitch change", MusicMagicChain.isSpeedAdjusted());

        player.setKeyShift(0);
        assertFalse(MusicMagicChain.isSpeedAdjusted());
    }
}
