package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.process3.ProcessType;
import app.resources3.ViewResources;

/**
 * The author player page's menu button opens the song's menu page with the song's name and its
 * singer's name as they are (the page reads its address decoded once): the names are not encoded
 * twice, and the singer is the name the page shows, not the singer's picture address.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorPlayerMenuSongNamesTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();
    private final KGTalleRel song = playingSong();

    private static KGTalleRel playingSong() {
        KGMusic music = new KGMusic("test");
        music.setMixId(4321L);
        music.setTrackName("晴天 & 雨");
        KGTalleRel song = new KGTalleRel(music, "test");
        MusicTransParamEnenty trans = new MusicTransParamEnenty();
        trans.setUsers(Collections.singletonList(new TransParamUser(77L, "周 杰", "https://img.example/zhou.jpg", 0L)));
        song.setMusicTransParam(trans);
        return song;
    }

    @Test
    public void theMenuPageGetsTheSongAndSingerNames() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The playback service is playing one song (the facade's getCurrentWrapper asks for it so).
        service.publish((method, args) -> "getNextMusic".equals(method) ? song : PlaybackServiceStandIn.REFUSE);
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        AuthorPlayerFragment page = new AuthorPlayerFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(app).clearNextStartedActivities();
        // With no main screen to host it, the menu page opens as its own screen.
        int hostKey = TopFragmentProvider.getCurrentDelegateKey();
        TopFragmentProvider.setCurrentDelegateKey(-1);
        Intent menuPage;
        try {
            page.getView().findViewById(ViewResources.menu_button).performClick();
            menuPage = shadowOf(app).getNextStartedActivity();
        } finally {
            TopFragmentProvider.setCurrentDelegateKey(hostKey);
        }
        assertNotNull(menuPage);
        Uri url = Uri.parse(menuPage.getBundleExtra("fragment_bundle").getString("evvivo_web_url"));
        assertEquals("4321", url.getQueryParameter("songid"));
        assertEquals("晴天 & 雨", url.getQueryParameter("songName"));
        assertEquals("周 杰", url.getQueryParameter("singerName"));
        controller.destroy();
    }
}
