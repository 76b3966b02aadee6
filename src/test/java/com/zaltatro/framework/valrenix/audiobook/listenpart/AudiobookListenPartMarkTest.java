package com.zaltatro.framework.valrenix.audiobook.listenpart;

import static org.junit.Assert.assertNotNull;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An audiobook track the audiobook player marks to play its part (LBookLorreRelPartUtils
 * .markListenPart) keeps its part at the player's next listen-part check (checkListenPart), which
 * takes the mark once.
 */
@RunWith(RobolectricTestRunner.class)
public class AudiobookListenPartMarkTest {

    @Test
    public void aMarkedAudiobookTrackKeepsItsPartAtTheNextCheck() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGMusic music = new KGMusic("/lbook");
        music.setMixId(9901);
        music.setAudioType(AudiobookPayUtils.AUDIO_TYPE_AUDIOBOOK);
        KGTalleRel track = new KGTalleRel(music, "/lbook");
        HashOffset part = new HashOffset();
        part.setOffsetHash("PARTHASH");
        part.setEndMs(30000);
        track.setHashOffsetValue(part);

        LBookLorreRelPartUtils.markListenPart(track);
        LBookLorreRelPartUtils.checkListenPart(track, false);

        assertNotNull(track.getHashOffset());
    }
}
