package com.zaltatro.android.app.eq.playerstrategy;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With accompaniment open, the player asks the accompaniment strategy (one of
 * SEBusinessMakeFileStrategy's) which quality to play a song at: a song whose quality map offers
 * the accompaniment version (bit 25) plays that version.
 */
@RunWith(RobolectricTestRunner.class)
public class AccompanyQualityTest {

    @Test
    public void aSongWithAnAccompanimentVersionPlaysIt() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGMusic music = new KGMusic("/rank");
        music.setMixId(5501);
        music.setHashValue("ABCD");
        music.setQualityMap(4L | (1L << 25));

        assertEquals(AudioQuality.QUALITY_ACCOMPANY, new MusicAccompanyMakeFileStrategy().makeQuality(new KGTalleRel(music, "/rank"), 1));
    }
}
