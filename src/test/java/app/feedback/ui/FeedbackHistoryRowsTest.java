package app.feedback.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.feedback.model.FeedbackDetailItem;
import app.feedback.model.FeedbackRecord;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback history pages' rows (FeedbackListAdapter and FeedbackDetailAdapter, as
 * FeedbackListFragment and FeedbackDetailFragment put them on their lists) bind: the row layouts
 * hold the text, time and count lines and the reply/own-message boxes the adapters fill.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHistoryRowsTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryAndConversationRowsShowTheirMessages() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();

        List<FeedbackRecord> records = new ArrayList<>();
        FeedbackRecord record = new FeedbackRecord("播放时没有声音", 7);
        record.setTime("2020-01-02 08:30:00");
        records.add(record);
        ListView history = new ListView(activity);
        FeedbackListAdapter historyAdapter = new FeedbackListAdapter(records);
        history.setAdapter(historyAdapter);
        View row = historyAdapter.getView(0, null, history);
        assertEquals("播放时没有声音", text(row, R.ViewIdResources.kg_fb_list_item_content));
        assertEquals("2020-01-02 08:30", text(row, R.ViewIdResources.kg_fb_list_item_time));
        assertEquals(View.GONE, row.findViewById(R.ViewIdResources.kg_fb_list_item_num).getVisibility());

        List<FeedbackDetailItem> items = new ArrayList<>();
        FeedbackDetailItem mine = new FeedbackDetailItem();
        mine.setContent("播放时没有声音");
        items.add(mine);
        FeedbackDetailItem reply = new FeedbackDetailItem();
        reply.setContent("请检查音量设置");
        reply.setReply(true);
        items.add(reply);
        ListView conversation = new ListView(activity);
        FeedbackDetailAdapter conversationAdapter = new FeedbackDetailAdapter(items);
        conversation.setAdapter(conversationAdapter);
        View first = conversationAdapter.getView(0, null, conversation);
        assertEquals("播放时没有声音", text(first, R.ViewIdResources.kg_fb_detail_item_host_content));
        assertEquals(View.GONE, first.findViewById(R.ViewIdResources.kg_fb_detail_item_custom).getVisibility());
        View second = conversationAdapter.getView(1, null, conversation);
        assertEquals("请检查音量设置", text(second, R.ViewIdResources.kg_fb_detail_item_custom_content));
        assertEquals(View.GONE, second.findViewById(R.ViewIdResources.kg_fb_detail_item_part_time).getVisibility());
    }
}
