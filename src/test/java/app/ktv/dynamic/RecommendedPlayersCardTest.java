package app.ktv.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;

import com.google.gson.Gson;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.dynamic.DynamicHotFragment;
import com.zaltatro.common.R;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dynamic.adapter.EventListAdapter;

/**
 * The hot feed's "recommended players" card (event 110) binds its players: a player without an
 * opus hides the play area, and when the card's row is recycled for a player with an opus, the
 * play area shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedPlayersCardTest {

    @Test
    public void aRecycledPlayerCardShowsThePlayAreaForAPlayerWithAnOpus() {
        BaseProcessEntry entry = new BaseProcessEntry(new ProcessType());
        entry.setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        DynamicHotFragment page = new DynamicHotFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((KtvPullToRefreshListView) page.getView().findViewById(R.id.ktv_dynamic_hot_list)).getRefreshableView();
        ListAdapter shown = list.getAdapter();
        EventListAdapter feed = (EventListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
        Gson gson = new Gson();
        DynamicRecommendPlayer noOpus = gson.fromJson("{\"player\":{\"playerId\":7,\"nickname\":\"a\"},\"sourceContent\":\"r\"}", DynamicRecommendPlayer.class);
        DynamicRecommendPlayer withOpus = gson.fromJson("{\"player\":{\"playerId\":8,\"nickname\":\"b\"},\"sourceContent\":\"r\",\"opusBaseInfo\":{\"opusId\":5}}", DynamicRecommendPlayer.class);
        feed.replaceItems(Arrays.asList(card(noOpus), card(withOpus)));

        View row = feed.getView(0, null, list);
        assertEquals(View.INVISIBLE, playArea(row).getVisibility());
        // the row is recycled for the next card, whose player has an opus
        assertEquals(View.VISIBLE, playArea(feed.getView(1, row, list)).getVisibility());
        controller.destroy();
    }

    private static EventInfo card(DynamicRecommendPlayer player) {
        DynamicExtra extra = new DynamicExtra();
        extra.setPlayerBaseList(Arrays.asList(player));
        EventInfo card = new EventInfo();
        card.setEventType(110);
        card.setExtra(extra);
        return card;
    }

    /** lays the card out as the list would and returns its first player's play area */
    private static View playArea(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        RecyclerView players = row.findViewById(R.id.ktv_dyanmic_recommend_list_view);
        return players.getChildAt(0).findViewById(R.id.ktv_dyanmic_recommend_click_layout);
    }
}
