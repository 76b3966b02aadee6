package app.evvivo.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.evvivo.util.EvvivoUtil;
import com.zaltatro.common.base.TopFragmentProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The change-voice page opened from the audition lyric page gets the song and singer names as
 * they are, as it does when the player's change-voice button opens it: the page's parameters
 * (read from its address by EvvivoUtil.UrlParser, which decodes once) hold the names, not their
 * URL-encoded text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeVoicePageSongNameTest {

    private static JSONObject pageParams(Application app) throws Exception {
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        String url = page.getBundleExtra("fragment_bundle").getString("evvivo_web_url");
        return new JSONObject(EvvivoUtil.UrlParser(url, null).get("params"));
    }

    @Test
    public void theChangeVoicePageGetsTheNamesAsTheyAre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        shadowOf(app).clearNextStartedActivities();
        // With no main screen to host it (one an earlier test left open would), the page opens as its own screen.
        int hostKey = TopFragmentProvider.getCurrentDelegateKey();
        TopFragmentProvider.setCurrentDelegateKey(-1);
        JSONObject changeVoice;
        try {
            EvvivoPageLauncher.INSTANCE.openChangeVoice(0L, "ugc-7", "晴天 & 雨", "周 杰", null, null, null);
            changeVoice = pageParams(app);
        } finally {
            TopFragmentProvider.setCurrentDelegateKey(hostKey);
        }
        assertEquals("ugc-7", changeVoice.getString("ugc_id"));
        assertEquals("晴天 & 雨", changeVoice.getString("songName"));
        assertEquals("周 杰", changeVoice.getString("singerName"));
    }
}
