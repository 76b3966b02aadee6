package app.braleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The playing song's free-listen fields a web page asks for (ObleVelBarText.putAuditionFields, as
 * the page bridges call it): a song on a musician's free-listen grant (grant type 22) whose
 * free-listen info (set on the queue entry with setObleVelInfo) counts its plays gets the button
 * and the prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicianFreeListenTipTest {

    @Test
    public void aSongOnAMusiciansFreeListenGrantGetsTheAuditionPrompt() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGMusic music = new KGMusic("/web");
        music.setMixId(7701);
        KGTalleRel wrapper = new KGTalleRel(music, "/web");
        TrackerInfo grant = new TrackerInfo();
        grant.setUrl("http://127.0.0.1/song.mp3");
        grant.setAuthType(22);
        grant.setType(22);
        wrapper.setTrackerInfo(grant);
        ObleVelInfo freeListen = new ObleVelInfo();
        freeListen.setObleVelCount(2);
        wrapper.setObleVelInfo(freeListen);

        JSONObject fields = new JSONObject();
        ObleVelBarText.putAuditionFields(wrapper, fields);

        assertEquals(ObleVelBarText.getAuditionButtonText(), fields.optString("auditionBtn"));
        String prompt = fields.optString("auditionText");
        // The prompt tells the number of free plays the song has.
        assertTrue(prompt, prompt.contains(String.valueOf(ObleVelFeeUtils.getWrapperMaxListenCount(wrapper))));
    }
}
