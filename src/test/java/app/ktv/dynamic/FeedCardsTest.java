package app.ktv.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.zaltatro.dto.sing.event.DynamicActivity;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicLivePlayer;
import com.zaltatro.dto.sing.event.DynamicObleRexFocus;
import com.zaltatro.dto.sing.event.DynamicObleRexPlayer;
import com.zaltatro.dto.sing.event.DynamicRecFriendObject;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.dto.sing.event.DynamicTalk;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.FxStarInfo;
import com.zaltatro.dto.sing.event.PkRecordDetailInfo;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.GuestULike;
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
 * (113), topics (104), live rooms (102), hot videos (106), hot rooms (117), a friend's live room (1)
 * a star's live room (-1), the rooms friends sing in (109), an activity banner (101), a ranked
 * opus (0 with a rank type), a friend's video (108), a PK record (111) and the songs a guest may
 * like (114), and a published opus (105).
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

    @Test
    public void theLiveRoomsCardShowsItsRooms() {
        PlayerBase host = new PlayerBase();
        host.setPlayerId(42);
        host.setNickname("Lin");
        DynamicLivePlayer room = new DynamicLivePlayer();
        room.setRoomId(5);
        room.setRoomName("Night Room");
        room.setLiveOnlineCount(12);
        room.setLivePlayer(host);
        DynamicExtra extra = new DynamicExtra();
        extra.setLives(new ArrayList<>(Arrays.asList(room)));
        feed.replaceItems(Arrays.asList(card(102, extra)));

        View row = feed.getView(0, null, list);
        View shown = firstInnerItem(row);

        assertEquals(View.VISIBLE, row.findViewById(R.id.ktv_dynamic_hot_live).getVisibility());
        assertEquals("Night Room", ((TextView) shown.findViewById(R.id.ktv_live_desc)).getText().toString());
        assertEquals("12", ((TextView) shown.findViewById(R.id.ktv_live_num)).getText().toString());
    }

    @Test
    public void theHotVideosCardShowsItsVideos() {
        PlayerBase singer = new PlayerBase();
        singer.setPlayerId(42);
        singer.setNickname("Lin");
        VideoInfo video = new VideoInfo();
        video.setSongName("Night Song");
        video.setPlayer(singer);
        DynamicExtra extra = new DynamicExtra();
        extra.setCardVideoInfo(new ArrayList<>(Arrays.asList(video)));
        feed.replaceItems(Arrays.asList(card(106, extra)));

        View row = feed.getView(0, null, list);
        View shown = firstInnerItem(row);

        assertEquals(controller.get().getString(R.string.ktv_hot_video),
                ((TextView) row.findViewById(R.id.ktv_dynamic_hot_live_title)).getText().toString());
        assertEquals("Night Song", ((TextView) shown.findViewById(R.id.ktv_video_song_name)).getText().toString());
    }

    @Test
    public void theHotRoomsAndFriendsRoomsCardsShowTheirRooms() {
        DynamicExtra extra = new DynamicExtra();
        extra.setKrooms(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"oblerexId\":3,\"oblerexName\":\"Night Room\",\"kOnlineCount\":12}", DynamicObleRexPlayer.class))));
        EventInfo friends = card(109, new DynamicExtra());
        friends.setkRoomFocusList(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"room_id\":4,\"title\":\"Friends Room\"}", DynamicObleRexFocus.class))));
        feed.replaceItems(Arrays.asList(card(117, extra), friends));

        View hotRow = feed.getView(0, null, list);
        View friendsRow = feed.getView(1, null, list);
        assertEquals(View.VISIBLE, hotRow.findViewById(R.id.ktv_dynamic_hot_live).getVisibility());
        assertEquals(controller.get().getString(R.string.ktv_hot_oblerex),
                ((TextView) hotRow.findViewById(R.id.ktv_dynamic_hot_live_title)).getText().toString());
        assertEquals(View.VISIBLE, friendsRow.findViewById(R.id.ktv_dynamic_hot_live).getVisibility());
        assertEquals("\u66f4\u591a", ((TextView) friendsRow.findViewById(R.id.ktv_dynamic_hot_live_more)).getText().toString());
        View hotRoom = firstInnerItem(hotRow);
        View friendsRoom = firstInnerItem(friendsRow);

        assertEquals("Night Room", ((TextView) hotRoom.findViewById(R.id.ktv_rec_oblerex_name)).getText().toString());
        assertEquals("12\u4eba", ((TextView) hotRoom.findViewById(R.id.ktv_rec_oblerex_visitor_num)).getText().toString());
        assertEquals("Friends Room", ((TextView) friendsRoom.findViewById(R.id.ktv_rec_oblerex_name)).getText().toString());
    }

    @Test
    public void theActivityBannerShowsItsTitleAndButton() {
        DynamicExtra extra = new DynamicExtra();
        extra.setActivity(new Gson().fromJson("{\"typeName\":\"Events\",\"title\":\"Summer contest\",\"buttonTitle\":\"Join\"}", DynamicActivity.class));
        feed.replaceItems(Arrays.asList(card(101, extra)));

        View row = feed.getView(0, null, list);

        assertEquals("Events", ((TextView) row.findViewById(R.id.ktv_dynamic_banner_title)).getText().toString());
        assertEquals("Summer contest", ((TextView) row.findViewById(R.id.ktv_dynamic_banner_msg)).getText().toString());
        TextView join = row.findViewById(R.id.ktv_dynamic_banner_join_btn);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertTrue(join.hasOnClickListeners());
    }

    @Test
    public void aRankedOpusRowShowsTheOpusAndItsRank() {
        OpusBaseInfo opus = new OpusBaseInfo();
        opus.setType(1);
        opus.setRtype(1);
        opus.setOpusName("Night Song");
        opus.setRankContent("abcDaily top 3");
        EventInfo card = card(0, new DynamicExtra());
        card.setOpusBaseInfo(opus);
        card.setEventPlayer(lin());
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals("Night Song", ((TextView) row.findViewById(R.id.ktv_rank_opus_name)).getText().toString());
        assertEquals("Daily top 3", ((TextView) row.findViewById(R.id.ktv_dynamic_rank_info)).getText().toString());
        assertTrue(row.findViewById(R.id.ktv_dynamic_rank_info_layout).hasOnClickListeners());
    }

    private static PlayerBase lin() {
        PlayerBase player = new PlayerBase();
        player.setPlayerId(42);
        player.setNickname("Lin");
        return player;
    }

    @Test
    public void aFriendsLiveRoomRowShowsTheFriendAndTheRoom() {
        EventInfo card = card(1, new DynamicExtra());
        card.setEventPlayer(lin());
        card.setRoomName("Night Room");
        card.setLiveOnlineCount(12);
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        assertEquals("Night Room", ((TextView) row.findViewById(R.id.ktv_dynamic_live_room_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ktv_dynamic_listeners_num).getVisibility());
    }

    @Test
    public void aStarsLiveRoomRowShowsTheStarAndOpensTheRoom() {
        DynamicExtra extra = new DynamicExtra();
        extra.setFxStarInfos(Arrays.asList(new Gson().fromJson("{\"label\":\"Live now\",\"nickName\":\"Star\"}", FxStarInfo.class)));
        EventInfo card = card(-1, extra);
        card.setEventPlayer(lin());
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ktv_dynamic_create_time).getVisibility());
        assertTrue(row.findViewById(R.id.ktv_dynamic_fx_live_main_content).hasOnClickListeners());
    }

    @Test
    public void aFriendsVideoRowShowsTheSingerTheVideoAndItsCounts() {
        VideoInfo video = new VideoInfo();
        video.setStatus(1);
        video.setSongName("Night Song");
        video.setVideoDesc("by the sea");
        video.setPraiseNum(3);
        video.setCommentNum(2);
        video.setPlayer(lin());
        DynamicExtra extra = new DynamicExtra();
        extra.setPbVideoInfo(video);
        EventInfo card = card(108, extra);
        card.setEventPlayer(lin());
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        assertEquals("Night Song", ((TextView) row.findViewById(R.id.ktv_dynamic_song_name)).getText().toString());
        assertEquals("by the sea", ((TextView) row.findViewById(R.id.ktv_dynamic_song_description)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.ktv_dynamic_praise_num)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.ktv_dynamic_btn_comment)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ktv_dynamic_play_btn).getVisibility());
        assertTrue(row.findViewById(R.id.ktv_dynamic_btn_share_layout).hasOnClickListeners());
    }

    @Test
    public void aPkRecordRowShowsBothSingersAndTheirScores() {
        DynamicExtra extra = new DynamicExtra();
        extra.setPkRecord(new Gson().fromJson("{\"shareDesc\":\"I won\",\"opusHash\":\"h9\",\"singerName\":\"Ann\",\"songName\":\"Night Song\",\"score\":90,"
                + "\"players\":[{\"playerId\":7,\"nickname\":\"Bo\",\"totalScore\":100,\"state\":-1},"
                + "{\"playerId\":42,\"nickname\":\"Lin\",\"totalScore\":300,\"state\":1}]}", PkRecordDetailInfo.class));
        EventInfo card = card(111, extra);
        card.setEventPlayer(lin());
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals("I won", ((TextView) row.findViewById(R.id.ktv_dynamic_song_description)).getText().toString());
        // the event's own player is on the left
        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_pk_record_name_left)).getText().toString());
        assertEquals("300", ((TextView) row.findViewById(R.id.ktv_pk_record_score_left)).getText().toString());
        assertEquals("Bo", ((TextView) row.findViewById(R.id.ktv_pk_record_name_right)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ktv_pk_record_icon_left).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ktv_pk_record_icon_right).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.ktv_pk_msg)).getText().toString().startsWith("Ann\u300aNight Song\u300b"));
    }

    @Test
    public void theGuessYouLikeCardShowsItsSongs() {
        Gson gson = new Gson();
        ArrayList<GuestULike> songs = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            songs.add(gson.fromJson("{\"showContent\":\"liked by " + i + "\",\"baseInfo\":{\"opusId\":" + i + ",\"opusName\":\"Song " + i + "\",\"songId\":" + i + "}}", GuestULike.class));
        }
        DynamicExtra extra = new DynamicExtra();
        extra.setOpusList(songs);
        feed.replaceItems(Arrays.asList(card(114, extra)));

        View row = feed.getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        ListView songList = row.findViewById(R.id.ktv_list_view);
        View first = songList.getChildAt(0);

        assertEquals(3, songList.getAdapter().getCount());
        assertEquals("Song 1", ((TextView) first.findViewById(R.id.ktv_song_name)).getText().toString());
        assertEquals("liked by 1", ((TextView) first.findViewById(R.id.ktv_u_like_title)).getText().toString());
        assertTrue(first.findViewById(R.id.ktv_u_like_sing).hasOnClickListeners());
        assertTrue(row.findViewById(R.id.ktv_guess_u_refresh).hasOnClickListeners());
    }

    @Test
    public void anOpusRowShowsThePosterTheOpusAndItsCounts() {
        PlayerBase poster = new PlayerBase();
        poster.setPlayerId(42);
        poster.setNickname("Lin");
        OpusBaseInfo opus = new OpusBaseInfo();
        opus.setOpusName("Night Song");
        EventInfo card = card(105, new DynamicExtra());
        card.setEventPlayer(poster);
        card.setOpusBaseInfo(opus);
        card.setListenNum(12345);
        card.setPraiseNum(7);
        feed.replaceItems(Arrays.asList(card));

        View row = feed.getView(0, null, list);

        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_dynamic_opus_user_name)).getText().toString());
        assertEquals("Night Song", ((TextView) row.findViewById(R.id.ktv_dynamic_opus_name)).getText().toString());
        assertEquals("1.2\u4e07", ((TextView) row.findViewById(R.id.ktv_dynamic_opus_listen_num)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.ktv_dynamic_opus_praise_num)).getText().toString());
        assertTrue(row.findViewById(R.id.ktv_dynamic_opus_layout).hasOnClickListeners());
    }
}
