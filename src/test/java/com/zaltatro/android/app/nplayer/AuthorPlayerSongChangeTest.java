package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.broadcast.BroadcastUtils;
import app.nplayer.card.AuthorTopicBannerRecordHelper;
import app.process3.ProcessType;
import app.resources3.ViewResources;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.setting.operator.CylevelPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The author player page turns to the next song when the player announces a song change, and a
 * song's topic banner slides in once over the page's blurred background (the banner blurs the
 * page's background layer, which the page's layout held as a plain view, so the banner never came).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorPlayerSongChangeTest {

    private static final String SHOWN_KEY = "AUTHOR_TOPIC_BANNER_SHOWN_MIX_IDS";

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    /** The banners shown so far (a kept setting): each test starts with none and puts them back after. */
    private String shownBefore;

    @Before
    public void appStartsWithNoBannerShown() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        shownBefore = CylevelPrefs.instance.getString(SHOWN_KEY, null);
        CylevelPrefs.instance.putString(SHOWN_KEY, "");
    }

    @After
    public void bannersPutBack() {
        CylevelPrefs.instance.putString(SHOWN_KEY, shownBefore);
    }

    private static KGTalleRel song(long mixId, String name) {
        KGMusic music = new KGMusic("test");
        music.setMixId(mixId);
        music.setTrackName(name);
        return new KGTalleRel(music, "test");
    }

    @Test
    public void thePageTurnsToTheNextSong() throws Exception {
        final KGTalleRel[] playing = {song(501L, "First Work")};
        service.publish((method, args) -> "getNextMusic".equals(method) ? playing[0] : PlaybackServiceStandIn.REFUSE);
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        AuthorPlayerFragment page = new AuthorPlayerFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = page.getView().findViewById(ViewResources.song_and_tag).findViewById(ViewResources.songNameView);
        assertEquals("First Work", title.getText().toString());

        playing[0] = song(502L, "Second Work");
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.meta.had.changed"));
        for (int i = 0; i < 60 && !"Second Work".contentEquals(title.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Second Work", title.getText().toString());
        controller.destroy();
    }

    @Test
    public void aSongsTopicBannerSlidesIn() throws Exception {
        KGTalleRel work = song(503L, "Topic Work");
        service.publish((method, args) -> "getNextMusic".equals(method) ? work : PlaybackServiceStandIn.REFUSE);
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        AuthorPlayerFragment page = new AuthorPlayerFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // the banner's badge, as the topic's picture sizes it
        page.getView().findViewById(ViewResources.topic_tips).setLayoutParams(new FrameLayout.LayoutParams(120, 40));
        for (int i = 0; i < 60 && !AuthorTopicBannerRecordHelper.INSTANCE.hasShown(503L); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the banner slid in", AuthorTopicBannerRecordHelper.INSTANCE.hasShown(503L));
        controller.destroy();
    }
}
