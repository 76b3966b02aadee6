/*
 * Checks the ViewClickData record that a view event produces for a list item, a plain click and a
 * web element. Native events take a path of names, which is joined with slashes and hashed; the
 * path without its last name is the page path. Web events take both paths from the bean's Info.
 * The first record is serialized and parsed back, so the check also covers the wire format.
 */
package com.zaltatro.common.datacollect.vo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.datacollect.senter.vo.nano.ViewClickDataListVo.ViewClickData;
import com.zaltatro.common.datacollect.util.StringHasher;
import com.zaltatro.common.datacollect.vo.BaseEvent2.EventType;
import com.zaltatro.common.datacollect.vo.web.Info;
import com.zaltatro.common.datacollect.vo.web.WebBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A view event is sent as a ViewClickData record: the action of its type, its time, the hashes of
 * the view path and of its parent (page) path, the row and the view's text.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewEventTest {

    @Test
    public void anItemClickIsSentWithItsActionPathHashesRowAndTextAndReadsBack() throws Exception {
        TextView item = new TextView(RuntimeEnvironment.getApplication());
        item.setText("晴天");
        ViewEvent event = new ViewEvent(EventType.ItemClick, Arrays.asList("MainActivity", "SongListFragment", "ListView"), item, 3);
        // A fixed time makes the sent time exact, not whatever the clock gives.
        event.setEventTime(1700000000123L);

        // Round trip through the record's bytes, so every field below is checked after
        // serialization.
        ViewClickData sent = ViewClickData.parseFrom(ViewClickData.toByteArray(event.getSentResult()));

        // ItemClick is sent as action 2; the plain Click in the next test is 1.
        assertEquals(2, sent.action);
        assertEquals(1700000000123L, sent.time);
        assertEquals(StringHasher.hashString("MainActivity/SongListFragment/ListView"), sent.viewPathCode);
        // The three names minus the last one give the page path, so the page hash is that of the
        // two-name path.
        assertEquals(StringHasher.hashString("MainActivity/SongListFragment"), sent.pagePathCode);
        assertEquals(3, sent.row);
        assertEquals("晴天", sent.content);
        assertEquals("MainActivity/SongListFragment", event.getParentPath());
    }

    @Test
    public void eachViewEventTypeHasItsActionAndAViewWithoutTextSendsItsDescription() {
        View icon = new View(RuntimeEnvironment.getApplication());
        icon.setContentDescription("播放");
        ViewEvent click = new ViewEvent(EventType.Click, Arrays.asList("Main", "Play"), icon);
        assertEquals("播放", click.getSentResult().content);
        assertEquals(1, click.getSentResult().action);
        // Built without a row, the event sends -1.
        assertEquals(-1, click.getSentResult().row);

        assertEquals(3, new ViewEvent(EventType.OnLongClick, Arrays.asList("a"), null).getTypeIdByEventType());
        assertEquals(6, new ViewEvent(EventType.ListScroll, Arrays.asList("a"), null).getTypeIdByEventType());
        assertEquals(8, new ViewEvent(EventType.ListScrollIcon, Arrays.asList("a"), null).getTypeIdByEventType());
        // PageShow has no view action and maps to -1; a null view is accepted when only the type
        // id is read.
        assertEquals(-1, new ViewEvent(EventType.PageShow, Arrays.asList("a"), null).getTypeIdByEventType());
    }

    @Test
    public void aWebElementClickTakesItsElementPathPageUrlTextAndPosition() {
        Info info = new Info();
        info.setOrigin_path("body/div[2]/a");
        info.setPage_url("https://h5.example.invalid/rank");
        info.setOrigin_content("榜单");
        info.setPosition_x(120);
        info.setPosition_y(48);
        WebBean bean = new WebBean();
        bean.setInfo(info);

        ViewEvent event = new ViewEvent(bean);
        ViewClickData sent = event.getSentResult();
        assertEquals(1, sent.action);
        assertEquals(StringHasher.hashString("body/div[2]/a"), sent.viewPathCode);
        assertEquals(StringHasher.hashString("https://h5.example.invalid/rank"), sent.pagePathCode);
        assertEquals("榜单", sent.content);
        assertEquals(120, sent.startX);
        assertEquals(48, sent.startY);

        // A bean with no Info gives empty paths instead of failing.
        ViewEvent bare = new ViewEvent(new WebBean());
        assertEquals("", bare.getViewPath());
        assertEquals("", bare.getParentPath());
    }
}
