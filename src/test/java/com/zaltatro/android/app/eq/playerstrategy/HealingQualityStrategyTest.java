package com.zaltatro.android.app.eq.playerstrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player asks the sound-effect strategies which quality to play a song in; a song with a
 * healing-music file plays its standard file while the healing (HA) effect is on, and only then.
 * The healing strategy took any saved viper effect for the healing effect, so a user's 3D or
 * concert effect sent every such song to the standard file.
 */
@RunWith(RobolectricTestRunner.class)
public class HealingQualityStrategyTest {

    @After
    public void effectsOff() {
        CommonEnvManager.setViperCurrEntity(null);
        CommonEnvManager.setHaEffectType("");
    }

    @Test
    public void onlyTheHealingEffectPlaysTheStandardFile() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGMusic music = new KGMusic("test");
        music.setMixId(31L);
        music.setTrackName("Healing Song");
        music.setQualityMap(4L);
        KGTalleRel song = new KGTalleRel(music, "test");
        CommonEnvManager.setViperCurrEntity(new ViperCurrEntity(ViperOfficialEffect.fromJson(new JSONObject().put("comment_id", "A11"))));

        assertNotEquals(AudioQuality.QUALITY_STANDARD, SEBusinessMakeFileStrategy.getInstance().makeSongQuality(song));

        CommonEnvManager.setHaEffectType("C3");
        assertEquals(AudioQuality.QUALITY_STANDARD, SEBusinessMakeFileStrategy.getInstance().makeSongQuality(song));
    }
}
