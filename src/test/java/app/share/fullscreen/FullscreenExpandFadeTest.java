package app.share.fullscreen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.share.entity.ShareSong;

import app.process3.ProcessType;
import cyrolix.TemplateEffect;
import share.dynamic.SharePagerAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tapping a full-screen share card's picture shrinks it back (FullscreenSharePage.expand): the
 * first 0.2 of the animation fades the controls out (applyExpand, the mirror of applyCollapse's
 * fade-in from 0 to 1), so on its first frame they are still fully shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenExpandFadeTest {

    @Test
    public void theShrinkStartsWithTheControlsFullyShownAndFadesThemOut() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        Context context = RuntimeEnvironment.getApplication();
        ShareSong song = new ShareSong();
        song.fileName = "a - b";
        song.duration = 200000L;
        SharePagerAdapter adapter = new SharePagerAdapter(new Rect(0, 0, 100, 100));
        adapter.init(context, song);
        ArrayList<TemplateEffect> items = new ArrayList<>();
        items.add(new TemplateEffect());
        adapter.setItems(items);
        View card = (View) adapter.instantiateItem(new FrameLayout(context), 0);
        try {
            card.findViewById(R.ViewIdResources.kg_dynamic_share_item_mask_bg).performClick();

            assertEquals(1f, card.findViewById(R.ViewIdResources.kg_dynamic_share_item_paly).getAlpha(), 0.0001f);
            assertEquals(1f, card.findViewById(R.ViewIdResources.kg_dynamic_share_item_lyric_view).getAlpha(), 0.0001f);
            assertEquals(0.5f, card.findViewById(R.ViewIdResources.kg_dynamic_share_item_comment).getAlpha(), 0.0001f);
        } finally {
            adapter.releaseCards();
        }
    }
}
