package app.ktv.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.adapter.EventListAdapter;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicRecFriendObject;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.DynamicHotFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The feed's "recommended friends" card (event 118) binds, and its friend row shows the friend's
 * name and the opus the friend is recommended for.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedFriendsCardTest {

    @Test
    public void aRecommendedFriendRowShowsTheFriendAndTheirOpus() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        DynamicHotFragment page = new DynamicHotFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((KtvPullToRefreshListView) page.getView().findViewById(R.id.ktv_dynamic_hot_list)).getRefreshableView();
        ListAdapter shown = list.getAdapter();
        EventListAdapter feed = (EventListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
        DynamicRecFriendObject friend = new DynamicRecFriendObject();
        friend.setPlayerId(42);
        friend.setNickname("Lin");
        friend.setOpusId(9);
        friend.setOpusHash("h9");
        friend.setOpusName("Night Song");
        friend.setOpusRecommendTxt("sang a song you like");
        DynamicExtra extra = new DynamicExtra();
        extra.setEventRecommendFriends(new ArrayList<>(Arrays.asList(friend)));
        EventInfo card = new EventInfo();
        card.setEventType(118);
        card.setExtra(extra);
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        View friendRow = ((RecyclerView) row.findViewById(R.id.ktv_dyanmic_recommend_list_view)).getChildAt(0);

        assertEquals("Lin", ((TextView) friendRow.findViewById(R.id.ktv_dyanmic_recommend_txt_name)).getText().toString());
        TextView song = friendRow.findViewById(R.id.ktv_rec_friend_song_name);
        assertEquals(View.VISIBLE, song.getVisibility());
        assertEquals("Night Song", song.getText().toString());
        controller.destroy();
    }
}
