package app.ktv.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dynamic.adapter.EventListAdapter;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.DynamicHotFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The feed's daily-task card (event 112) binds: it shows the player's name and the flowers the task
 * gives.
 */
@RunWith(RobolectricTestRunner.class)
public class DayTaskCardTest {

    @Test
    public void theDailyTaskCardShowsThePlayerAndTheFlowers() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        DynamicHotFragment page = new DynamicHotFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((KtvPullToRefreshListView) page.getView().findViewById(R.id.ktv_dynamic_hot_list)).getRefreshableView();
        ListAdapter shown = list.getAdapter();
        EventListAdapter feed = (EventListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
        PlayerBase player = new PlayerBase();
        player.setPlayerId(42);
        player.setNickname("Lin");
        EventInfo card = new EventInfo();
        card.setEventType(112);
        card.setEventPlayer(player);
        card.setExtra(new DynamicExtra());
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals(View.GONE, row.findViewById(R.id.ktv_dynamic_line).getVisibility());
        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        assertEquals(controller.get().getString(R.string.ktv_day_task_flower_num, 0),
                ((TextView) row.findViewById(R.id.ktv_day_task_flower_num)).getText().toString());
        controller.destroy();
    }
}
