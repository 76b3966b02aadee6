package app.ktv.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;

import com.google.gson.Gson;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicTalk;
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
 * The feed's topics card (event 104) binds, and its row of topics shows each topic's title.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCardTest {

    @Test
    public void theTopicsCardShowsItsTopics() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        DynamicHotFragment page = new DynamicHotFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((KtvPullToRefreshListView) page.getView().findViewById(R.id.ktv_dynamic_hot_list)).getRefreshableView();
        ListAdapter shown = list.getAdapter();
        EventListAdapter feed = (EventListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
        DynamicExtra extra = new DynamicExtra();
        extra.setTalkList(Arrays.asList(new Gson().fromJson("{\"talkId\":3,\"title\":\"Summer songs\"}", DynamicTalk.class)));
        EventInfo card = new EventInfo();
        card.setEventType(104);
        card.setExtra(extra);
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        View topic = ((RecyclerView) row.findViewById(R.id.ktv_dyanmic_recommend_list_view)).getChildAt(0);

        assertEquals(View.GONE, row.findViewById(R.id.ktv_dynamic_line).getVisibility());
        assertEquals("Summer songs", ((TextView) topic.findViewById(R.id.ktv_dynamic_topic_txt)).getText().toString());
        controller.destroy();
    }
}
