package com.zaltatro.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.font.ShareContext;
import app.process3.ProcessType;
import app.rendalor.RendaLorAdapter;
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
 * The WeChat status card page lists the backgrounds it kept in its background row
 * (RendaLorAdapter): a server background not downloaded yet shows its download button. The row's
 * item layout was an empty placeholder, so the adapter found no container and left every
 * background blank, with no image and no download button.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWxStatusBgRowTest {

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
        ShareWxStatusFragment.localWxBg = null;
        ShareWxStatusFragment.pickedBg = null;
    }

    @Test
    public void aServerBackgroundNotDownloadedShowsItsDownloadButton() {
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
        RecyclerView row = (RecyclerView) card.getView().findViewById(R.ViewIdResources.kg_bg_list_view);
        RendaLorAdapter adapter = (RendaLorAdapter) row.getAdapter();
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 400);

        View serverBg = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (adapter.getItems().get(row.getChildAdapterPosition(child)).getId() == 7) serverBg = child;
        }
        assertNotNull("the server background is not in the row", serverBg);
        View download = serverBg.findViewById(R.ViewIdResources.download);
        assertNotNull("the background has no download button", download);
        assertEquals(View.VISIBLE, download.getVisibility());
    }
}
