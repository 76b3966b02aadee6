package com.zaltatro.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.font.ShareContext;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.framework.share.entity.ShareSong;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The WeChat status card page, opened with the song its caller hands over: without a server it
 * shows the song and the last background list it kept, and its "all" entry opens the
 * all-backgrounds page with the card page's packaged background in front of that list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWxStatusPageTest {

    private ActivityController<MediaActivity> controller;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Before
    public void openTheMainScreen() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
    }

    @After
    public void close() {
        ShareContext.setShareSong(null);
        controller.destroy();
    }

    @Test
    public void theAllPageListsTheCardsOwnBackgroundFirst() {
        ACache.get(RuntimeEnvironment.getApplication(), "ACACHE_SHARE_WX_STATE")
                .put("ACACHE_SHARE_WX_STATE_LIST", "{\"list\":[{\"id\":7,\"img_url\":\"https://img.example/7.jpg\"}]}");
        ShareSong song = new ShareSong();
        song.trackName = "Song";
        song.artistName = "Singer";
        ShareContext.setShareSong(song);

        TopFragmentProvider.openFragment(ShareWxStatusFragment.class, null);
        idle();
        AbsFrameworkFragment card = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(card instanceof ShareWxStatusFragment);
        assertEquals("Song-Singer",
                ((TextView) card.getView().findViewById(R.ViewIdResources.kg_special_song_info_text)).getText().toString());

        card.getView().findViewById(R.ViewIdResources.kg_all_go).performClick();
        idle();
        AbsFrameworkFragment all = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(all instanceof ShareRendaLorAllFragment);
        RecyclerView list = (RecyclerView) all.getView().findViewById(R.ViewIdResources.kg_list_view);
        assertNotNull(ShareWxStatusFragment.localWxBg);
        assertEquals(2, list.getAdapter().getItemCount());
        assertSame(ShareWxStatusFragment.localWxBg, ((app.rendalor.RendaLorAdapter) list.getAdapter()).getItems().get(0));
    }
}
