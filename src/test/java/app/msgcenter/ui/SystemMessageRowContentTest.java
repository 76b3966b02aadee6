package app.msgcenter.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import app.msgcenter3.MsgNotifyUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The system message list (MsgSystemListView with its MsgSystemAdapter rows, as
 * MessageSystemFragment makes it): a singer's answer row hides the content line, and a plain
 * message or an unsupported one bound into that recycled row shows its content line again; a
 * stored message's button (its JSON, read as the page reads its page of messages) shows its label.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageRowContentTest {

    private static MsgSystemEntity message(String tag, int type, String title, String content) {
        MsgSystemEntity entity = new MsgSystemEntity();
        entity.tag = tag;
        entity.msgtype = type;
        entity.title = title;
        entity.content = content;
        entity.addtime = 1L;
        entity.userName = "歌手";
        return entity;
    }

    @Test
    public void aRecycledAnswerRowShowsTheNextMessagesContent() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        KGShareBaseActivity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        MessageSystemFragment page = new MessageSystemFragment();
        Bundle args = new Bundle();
        args.putString("msg_tag", "system");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        MsgSystemListView adapter = new MsgSystemListView(page, null);
        List<MsgSystemEntity> list = new ArrayList<>();
        list.add(message("singer_qa", 1, "你好", ""));
        list.add(message("system", 1, "通知", "今晚维护"));
        list.add(message("system", 99999, "", ""));
        adapter.setData(list);
        ListView parent = new ListView(activity);

        View row = adapter.getView(0, null, parent);
        TextView content = row.findViewById(R.id.comm_msg_system_item_content);
        assertEquals(View.GONE, content.getVisibility());

        adapter.getView(1, row, parent);
        assertEquals("今晚维护", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());

        adapter.getView(0, row, parent);
        adapter.getView(2, row, parent);
        assertEquals("当前版本暂不支持此消息，请升级后查看。", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void aStoredMessagesButtonShowsItsLabel() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        KGShareBaseActivity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        MessageSystemFragment page = new MessageSystemFragment();
        Bundle args = new Bundle();
        args.putString("msg_tag", "system");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        MsgEntity stored = new MsgEntity();
        stored.tag = "system";
        stored.addtime = 1L;
        stored.message = "{\"msgtype\":1,\"jumptype\":1,\"title\":\"通知\",\"content\":\"新歌上线\","
                + "\"button\":{\"title\":\"去听听\",\"url\":\"https://example.com/new\"}}";
        MsgSystemListView adapter = new MsgSystemListView(page, null);
        adapter.setData(MsgNotifyUtils.toSystemEntities(new ArrayList<>(Collections.singletonList(stored))));

        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals(View.VISIBLE, row.findViewById(R.id.comm_msg_system_item_btn_layout).getVisibility());
        assertEquals("去听听", ((TextView) row.findViewById(R.id.comm_msg_system_item_button)).getText().toString());
    }
}
