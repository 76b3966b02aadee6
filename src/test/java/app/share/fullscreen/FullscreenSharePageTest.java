package app.share.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.share.entity.ShareSong;

import app.model11.FlaggedIndex;
import app.model11.IndexHolder;
import app.model11.IndexedBounds;
import app.process3.ProcessType;
import cyrolix.TemplateEffect;
import de.greenrobot.event.EventBus;
import share.dynamic.SharePagerAdapter;
import shareevent.BackPressedEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The full-screen share card (FullscreenSharePage). Opened from a tapped card (IndexedBounds, as the
 * full-screen activity posts it) it grows from that card's rect: showPage runs applyCollapse, the
 * mirror of applyExpand, so its first frame scales the picture to the rect's own width and height
 * ratios (a rect as wide as the screen but half as high starts at full width and half height).
 * Tapping its picture shrinks it back (expand): the first 0.2 of the animation fades the controls
 * out (applyExpand, the mirror of applyCollapse's fade-in from 0 to 1), so on its first frame they
 * are still fully shown. Back on the embedded full-screen share screen: SolraFenFullActivity.onBackPressed
 * only posts BackPressedEvent and leaves closing to the page, which shrinks the current card back
 * (expand) and then hides it and posts IndexHolder(1), the event the activity finishes on.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenSharePageTest {

    private final List<Integer> closed = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private SharePagerAdapter adapter;

    public void onEventMainThread(IndexHolder event) {
        closed.add(event.getIndex());
    }

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void releaseCards() {
        EventBus.getDefault().unregister(this);
        adapter.releaseCards();
    }

    /** The card of one template for a song, from a pager laid out for the tapped card's rect. */
    private View card(Rect bounds) {
        ShareSong song = new ShareSong();
        song.fileName = "a - b";
        song.duration = 200000L;
        adapter = new SharePagerAdapter(bounds);
        adapter.init(context, song);
        ArrayList<TemplateEffect> items = new ArrayList<>();
        items.add(new TemplateEffect());
        adapter.setItems(items);
        return (View) adapter.instantiateItem(new FrameLayout(context), 0);
    }

    @Test
    public void theGrowAnimationStartsAtTheTappedCardsWidthAndHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int fullHeight = dm.heightPixels - SystemUtils.dipToPxWith(context, 76f);
        Rect bounds = new Rect(0, 0, dm.widthPixels, fullHeight / 2);
        View picture = card(bounds).findViewById(R.ViewIdResources.kg_dynamic_share_item_bg);

        EventBus.getDefault().post(new IndexedBounds(0, bounds));

        assertEquals(1f, picture.getScaleX(), 0.0001f);
        assertEquals((float) (fullHeight / 2) / fullHeight, picture.getScaleY(), 0.0001f);
    }

    @Test
    public void theShrinkStartsWithTheControlsFullyShownAndFadesThemOut() {
        View card = card(new Rect(0, 0, 100, 100));
        card.findViewById(R.ViewIdResources.kg_dynamic_share_item_mask_bg).performClick();

        assertEquals(1f, card.findViewById(R.ViewIdResources.kg_dynamic_share_item_paly).getAlpha(), 0.0001f);
        assertEquals(1f, card.findViewById(R.ViewIdResources.kg_dynamic_share_item_lyric_view).getAlpha(), 0.0001f);
        assertEquals(0.5f, card.findViewById(R.ViewIdResources.kg_dynamic_share_item_comment).getAlpha(), 0.0001f);
    }

    @Test
    public void backShrinksTheCurrentCardAndAsksTheScreenToClose() {
        View card = card(new Rect(0, 0, 100, 100));
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new FlaggedIndex(0, true));
        shadowOf(Looper.getMainLooper()).idle();
        closed.clear();

        EventBus.getDefault().post(new BackPressedEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(View.GONE, card.getVisibility());
        assertEquals("[1]", closed.toString());
    }
}
