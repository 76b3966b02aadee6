package com.zaltatro.android.app.eq.musicmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A playlist's speed/pitch magic is built for each song from the playlist's level
 * (PlaylistMagicHandler -> MusicMagicFactory.createMagicDataWithExtra) and made current by the chain's
 * apply (setCurrentMagic(newData, false, 0)), which keeps the current magic when it equals the new one.
 * Magic with other speed/pitch levels must not count as the same, or the song keeps the old levels.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedStretchMagicSwitchTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearCurrent() {
        MusicMagicChain.getInstance().setCurrentMagic(null, true, 0);
    }

    @Test
    public void nextSongWithOtherSpeedAndPitchReplacesTheCurrentMagic() {
        MusicMagicChain chain = MusicMagicChain.getInstance();
        MusicMagicData first = MusicMagicFactory.createMagicDataWithExtra("collection_1", "speed_stretch", null);
        chain.setCurrentMagic(first, false, 0);
        assertSame(first, chain.getCurrentMagic());

        // remote level speed 12 / tone 2: displayed as speed 7, pitch 7
        MusicMagicData next = MusicMagicFactory.createMagicDataWithExtra("collection_1", "speed_stretch",
                "{\"speed\":12,\"tone\":2}");
        chain.setCurrentMagic(next, false, 0);
        SpeedStretchMagicData current = (SpeedStretchMagicData) chain.getCurrentMagic().unwrap();
        assertEquals(7, current.getSpeed());
        assertEquals(7, current.getStretch());

        // the same levels again keep the current magic
        MusicMagicData same = MusicMagicFactory.createMagicDataWithExtra("collection_1", "speed_stretch",
                "{\"speed\":12,\"tone\":2}");
        chain.setCurrentMagic(same, false, 0);
        assertSame(next, chain.getCurrentMagic());
        assertEquals(next.hashCode(), same.hashCode());
    }
}
