package app.share.fullscreen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.share.entity.ShareSong;

import app.model11.FlaggedIndex;
import app.model11.IndexHolder;
import app.process3.ProcessType;
import cyrolix.TemplateEffect;
import de.greenrobot.event.EventBus;
import share.dynamic.SharePagerAdapter;
import shareevent.BackPressedEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Back on the embedded full-screen share screen: SolraFenFullActivity.onBackPressed only posts
 * BackPressedEvent and leaves closing to the page, which shrinks the current card back (expand) and
 * then hides it and posts IndexHolder(1), the event the activity finishes on.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenBackPressTest {

    private final List<Integer> closed = new ArrayList<>();

    public void onEventMainThread(IndexHolder event) {
        closed.add(event.getIndex());
    }

    @Test
    public void backShrinksTheCurrentCardAndAsksTheScreenToClose() {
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
        EventBus.getDefault().register(this);
        try {
            EventBus.getDefault().post(new FlaggedIndex(0, true));
            shadowOf(Looper.getMainLooper()).idle();
            closed.clear();

            EventBus.getDefault().post(new BackPressedEvent());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

            assertEquals(View.GONE, card.getVisibility());
            assertEquals("[1]", closed.toString());
        } finally {
            EventBus.getDefault().unregister(this);
            adapter.releaseCards();
        }
    }
}
