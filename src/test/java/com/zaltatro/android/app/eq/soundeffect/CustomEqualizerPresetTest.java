package com.zaltatro.android.app.eq.soundeffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.service.KGPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The equalizer (normal EQ) effect at a custom preset (index 8 on, after the seven built-in ones)
 * plays the ten band gains and the three space values the user saved for that preset.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEqualizerPresetTest {

    private int[] bands;
    private int balance;

    @Test
    public void aCustomPresetPlaysItsSavedGainsAndSpaces() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        DefaultPrefs prefs = DefaultPrefs.getInstance();
        prefs.putString("EQ_Custom_NAMES", "mine,");
        prefs.putString("EQ_Custom_VALUES", "1,2,3,4,5,6,7,8,9,10,");
        prefs.putString("BV_Custom_VALUES", "20,30,40,");
        EqualizerSoundEffect effect = new EqualizerSoundEffect(8);
        effect.open();
        effect.setPlayerManager(new KGPlayerManager() {
            @Override
            public void setEffectBands(int[] gains) {
                bands = gains;
            }

            @Override
            public void setEffectParam(int param) {
                balance = param;
            }
        });

        effect.enable(true);

        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, bands);
        assertEquals(40, balance);
    }
}
