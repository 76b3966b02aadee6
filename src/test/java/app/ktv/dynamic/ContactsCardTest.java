package app.ktv.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.dynamic.adapter.EventListAdapter;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.EventInfo;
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
 * The feed's contacts card (event 113) binds: with no contacts on the app yet it shows its
 * "no friends" area and hides the friends' avatars.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsCardTest {

    @Test
    public void theContactsCardWithoutContactsShowsItsNoFriendsArea() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        DynamicHotFragment page = new DynamicHotFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((KtvPullToRefreshListView) page.getView().findViewById(R.id.ktv_dynamic_hot_list)).getRefreshableView();
        ListAdapter shown = list.getAdapter();
        EventListAdapter feed = (EventListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
        EventInfo card = new EventInfo();
        card.setEventType(113);
        card.setExtra(new DynamicExtra());
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals(View.VISIBLE, row.findViewById(R.id.ktv_dynamic_no_friend_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ktv_dyanmic_contacts_friends_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ktv_dynamic_contacts_headimg3).getVisibility());
        controller.destroy();
    }
}
