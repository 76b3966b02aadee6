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

import com.google.gson.Gson;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicRecFriendObject;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.dto.sing.event.DynamicTalk;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.DynamicHotFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The hot feed's cards bind through the feed's own adapter (EventListAdapter -> each card's
 * delegate): recommended players (110), recommended friends (118), the daily task (112), contacts
 * (113) and topics (104).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {

    private ActivityController<KGShareBaseActivity> controller;
    private ListView list;
    private EventListAdapter feed;

    @Before
    public void openTheHotFeed() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        DynamicHotFragment page = new DynamicHotFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = ((KtvPullToRefreshListView) page.getView().findViewById(R.id.ktv_dynamic_hot_list)).getRefreshableView();
        ListAdapter shown = list.getAdapter();
        feed = (EventListAdapter) (shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown);
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static EventInfo card(int type, DynamicExtra extra) {
        EventInfo card = new EventInfo();
        card.setEventType(type);
        card.setExtra(extra);
        return card;
    }

    /** lays the card out as the list would and returns the first item of its inner list */
    private static View firstInnerItem(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return ((RecyclerView) row.findViewById(R.id.ktv_dyanmic_recommend_list_view)).getChildAt(0);
    }

    @Test
    public void aRecycledPlayerCardShowsThePlayAreaForAPlayerWithAnOpus() {
        Gson gson = new Gson();
        DynamicExtra noOpus = new DynamicExtra();
        noOpus.setPlayerBaseList(Arrays.asList(gson.fromJson("{\"player\":{\"playerId\":7,\"nickname\":\"a\"},\"sourceContent\":\"r\"}", DynamicRecommendPlayer.class)));
        DynamicExtra withOpus = new DynamicExtra();
        withOpus.setPlayerBaseList(Arrays.asList(gson.fromJson("{\"player\":{\"playerId\":8,\"nickname\":\"b\"},\"sourceContent\":\"r\",\"opusBaseInfo\":{\"opusId\":5}}", DynamicRecommendPlayer.class)));
        feed.replaceItems(Arrays.asList(card(110, noOpus), card(110, withOpus)));

        View row = feed.getView(0, null, list);
        assertEquals(View.INVISIBLE, firstInnerItem(row).findViewById(R.id.ktv_dyanmic_recommend_click_layout).getVisibility());
        // the row is recycled for the next card, whose player has an opus
        View recycled = feed.getView(1, row, list);
        assertEquals(View.VISIBLE, firstInnerItem(recycled).findViewById(R.id.ktv_dyanmic_recommend_click_layout).getVisibility());
    }

    @Test
    public void aRecommendedFriendRowShowsTheFriendAndTheirOpus() {
        DynamicRecFriendObject friend = new DynamicRecFriendObject();
        friend.setPlayerId(42);
        friend.setNickname("Lin");
        friend.setOpusId(9);
        friend.setOpusHash("h9");
        friend.setOpusName("Night Song");
        friend.setOpusRecommendTxt("sang a song you like");
        DynamicExtra extra = new DynamicExtra();
        extra.setEventRecommendFriends(new ArrayList<>(Arrays.asList(friend)));
        feed.replaceItems(Arrays.asList(card(118, extra)));

        View friendRow = firstInnerItem(feed.getView(0, null, list));

        assertEquals("Lin", ((TextView) friendRow.findViewById(R.id.ktv_dyanmic_recommend_txt_name)).getText().toString());
        TextView song = friendRow.findViewById(R.id.ktv_rec_friend_song_name);
        assertEquals(View.VISIBLE, song.getVisibility());
        assertEquals("Night Song", song.getText().toString());
    }

    @Test
    public void theDailyTaskCardShowsThePlayerAndTheFlowers() {
        PlayerBase player = new PlayerBase();
        player.setPlayerId(42);
        player.setNickname("Lin");
        EventInfo card = card(112, new DynamicExtra());
        card.setEventPlayer(player);
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals(View.GONE, row.findViewById(R.id.ktv_dynamic_line).getVisibility());
        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        assertEquals(controller.get().getString(R.string.ktv_day_task_flower_num, 0),
                ((TextView) row.findViewById(R.id.ktv_day_task_flower_num)).getText().toString());
    }

    @Test
    public void theContactsCardWithoutContactsShowsItsNoFriendsArea() {
        feed.replaceItems(Arrays.asList(card(113, new DynamicExtra())));

        View row = feed.getView(0, null, list);

        assertEquals(View.VISIBLE, row.findViewById(R.id.ktv_dynamic_no_friend_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ktv_dyanmic_contacts_friends_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ktv_dynamic_contacts_headimg3).getVisibility());
    }

    @Test
    public void theTopicsCardShowsItsTopics() {
        DynamicExtra extra = new DynamicExtra();
        extra.setTalkList(Arrays.asList(new Gson().fromJson("{\"talkId\":3,\"title\":\"Summer songs\"}", DynamicTalk.class)));
        feed.replaceItems(Arrays.asList(card(104, extra)));

        View row = feed.getView(0, null, list);
        View topic = firstInnerItem(row);

        assertEquals(View.GONE, row.findViewById(R.id.ktv_dynamic_line).getVisibility());
        assertEquals("Summer songs", ((TextView) topic.findViewById(R.id.ktv_dynamic_topic_txt)).getText().toString());
    }
}
