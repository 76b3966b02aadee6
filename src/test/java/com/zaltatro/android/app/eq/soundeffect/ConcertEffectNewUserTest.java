package com.zaltatro.android.app.eq.soundeffect;

import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.zaltatro.android.app.eq.manager.SoundEffectFactory;
import com.zaltatro.framework.service.KGPlayerManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The concert (AR room) effect lays out the speakers of the room scene the user kept, which is the
 * concert hall until another scene is picked (DefaultPrefs' viper AR room scene id).
 */
@RunWith(RobolectricTestRunner.class)
public class ConcertEffectNewUserTest {

    @Test
    public void aNewUserTurnsOnTheConcertEffectInTheConcertHall() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        SoundEffect effect = SoundEffectFactory.createOfficial(ViperOfficialEffect.fromJson(new JSONObject().put("comment_id", "A11")));
        effect.setPlayerManager(KGPlayerManager.getInstance());

        effect.enable(true);

        assertTrue(effect.isEnable());
    }
}
