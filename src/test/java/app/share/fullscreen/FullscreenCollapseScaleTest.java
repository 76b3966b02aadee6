package app.share.fullscreen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.share.entity.ShareSong;

import app.model11.IndexedBounds;
import app.process3.ProcessType;
import cyrolix.TemplateEffect;
import de.greenrobot.event.EventBus;
import share.dynamic.SharePagerAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A full-screen share card opened from a tapped card (IndexedBounds, as the full-screen activity
 * posts it) grows from that card's rect: FullscreenSharePage.showPage runs applyCollapse, the
 * mirror of applyExpand, so its first frame scales the picture to the rect's own width and height
 * ratios. A rect as wide as the screen but half as high starts at full width and half height.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenCollapseScaleTest {

    @Test
    public void theGrowAnimationStartsAtTheTappedCardsWidthAndHeight() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int fullHeight = dm.heightPixels - SystemUtils.dipToPxWith(context, 76f);
        Rect bounds = new Rect(0, 0, dm.widthPixels, fullHeight / 2);

        ShareSong song = new ShareSong();
        song.fileName = "a - b";
        song.duration = 200000L;
        SharePagerAdapter adapter = new SharePagerAdapter(bounds);
        adapter.init(context, song);
        ArrayList<TemplateEffect> items = new ArrayList<>();
        items.add(new TemplateEffect());
        adapter.setItems(items);
        View card = (View) adapter.instantiateItem(new FrameLayout(context), 0);
        View picture = card.findViewById(R.ViewIdResources.kg_dynamic_share_item_bg);
        try {
            EventBus.getDefault().post(new IndexedBounds(0, bounds));

            assertEquals(1f, picture.getScaleX(), 0.0001f);
            assertEquals((float) (fullHeight / 2) / fullHeight, picture.getScaleY(), 0.0001f);
        } finally {
            adapter.releaseCards();
        }
    }
}
