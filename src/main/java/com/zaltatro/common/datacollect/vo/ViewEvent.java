/*
 * Describes one action on a view or on a web page element, and turns it into the records the
 * collector sends. The constructors build the view path by joining the path list with "/", take
 * the parent path as the same join without its last element, and read the view's text. The other
 * constructors add a touch, a row or list scroll details on top of that. getSentResult and
 * toUploadPairBean both encode the kind through getTypeIdByEventType and identify the view and its
 * parent by hashes of the two paths; the pair bean also keeps the plain paths beside the hashes.
 */
package com.zaltatro.common.datacollect.vo;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.datacollect.pair.vo.Event_info;
import com.zaltatro.common.datacollect.pair.vo.Payload;
import com.zaltatro.common.datacollect.pair.vo.UploadPairBean;
import com.zaltatro.common.datacollect.senter.vo.nano.ViewClickDataListVo.ViewClickData;
import com.zaltatro.common.datacollect.util.ListScrollInfo;
import com.zaltatro.common.datacollect.util.StringHasher;
import com.zaltatro.common.datacollect.util.TouchEvent;
import com.zaltatro.common.datacollect.vo.web.Info;
import com.zaltatro.common.datacollect.vo.web.WebBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An event on a view (click, long click, touch, list scroll): the view's path in its window, the
 * parent path (the path without the view itself), the row for list items, touch points, and the
 * view's text.
 */
public class ViewEvent extends BaseEvent2 {
    private static final String SEPARATOR = "/";

    /**
     * Path elements from the window root down to the view; the caller's list itself is kept.
     */
    private List<String> path;
    /** Path of the view's parent; list scroll icon events carry the page id here. */
    public String parentPath;
    /**
     * Stays -1 unless the position constructor set a row.
     */
    private int row = -1;
    private String content;
    private TouchEvent touchEvent;
    private ListScrollInfo listScrollInfo;
    /**
     * Coordinates sent in the record; 0 unless the web constructor or the setters set them.
     */
    private short startX;
    private short startY;
    private short endX;
    private short endY;

    public ViewEvent(EventType eventType) {
        // With no path, viewPath stays null and parentPath is empty.
        super(eventType);
        this.path = new ArrayList<>();
        this.parentPath = "";
    }

    public ViewEvent(EventType eventType, List<String> path, View view) {
        // The full path becomes the event's name and view path, e.g. ["Main","List","Play"] gives
        // "Main/List/Play"; a null path gives "".
        super(eventType, join(path, path == null ? 0 : path.size()));
        this.path = path == null ? new ArrayList<String>() : path;
        // Joining one element fewer gives the parent, "Main/List" in the example; for an empty
        // path the count is -1 and the join is "".
        this.parentPath = join(this.path, this.path.size() - 1);
        this.content = readContent(view);
    }

    public ViewEvent(EventType eventType, List<String> path, View view, TouchEvent touchEvent) {
        this(eventType, path, view);
        this.touchEvent = touchEvent;
    }

    public ViewEvent(EventType eventType, List<String> path, View view, int position) {
        this(eventType, path, view);
        this.row = position;
    }

    public ViewEvent(EventType eventType, List<String> path, View view, ListScrollInfo listScrollInfo) {
        this(eventType, path, view);
        this.listScrollInfo = listScrollInfo;
    }

    /**
     * A click on an element of a web page: the element's path on the page is the view path, the
     * page url the parent path.
     */
    public ViewEvent(WebBean bean) {
        // bean must not be null; without info the view path is "".
        super(EventType.Click, bean.getInfo() == null ? "" : bean.getInfo().getOrigin_path());
        this.path = new ArrayList<>();
        Info info = bean.getInfo();
        if (info != null) {
            this.parentPath = info.getPage_url();
            this.content = info.getOrigin_content();
            // The page coordinates are narrowed to short, so values outside its range do not keep
            // their value.
            this.startX = (short) info.getPosition_x();
            this.startY = (short) info.getPosition_y();
        } else {
            this.parentPath = "";
        }
    }

    private static String join(List<String> path, int count) {
        StringBuilder sb = new StringBuilder();
        if (path != null) {
            // count is capped by the list size, so a larger count joins every element and zero or
            // less joins none.
            for (int i = 0; i < count && i < path.size(); i++) {
                if (i > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(path.get(i));
            }
        }
        return sb.toString();
    }

    private static String readContent(View view) {
        // A TextView's text wins even when empty; other views fall back to their content
        // description, and a view with neither gives null.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text == null ? null : text.toString();
        }
        if (view != null && view.getContentDescription() != null) {
            return view.getContentDescription().toString();
        }
        return null;
    }

    public List<String> getPath() {
        return path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public long getViewPathHashCode() {
        return StringHasher.hashString(viewPath);
    }

    public long getViewParentPathHashCode() {
        return StringHasher.hashString(parentPath);
    }

    public int getRow() {
        return row;
    }

    public String getContent() {
        return content;
    }

    public TouchEvent getTouchEvent() {
        return touchEvent;
    }

    public ListScrollInfo getListScrollInfo() {
        return listScrollInfo;
    }

    public short getStartX() {
        return startX;
    }

    public void setStartX(short startX) {
        this.startX = startX;
    }

    public short getStartY() {
        return startY;
    }

    public void setStartY(short startY) {
        this.startY = startY;
    }

    public short getEndX() {
        return endX;
    }

    public void setEndX(short endX) {
        this.endX = endX;
    }

    public short getEndY() {
        return endY;
    }

    public void setEndY(short endY) {
        this.endY = endY;
    }

    /** The action the record sends; -1 for types that are not view events. */
    public int getTypeIdByEventType() {
        // Maps the view kinds to action codes, e.g. ItemClick gives 2 and ListScrollIcon gives 8;
        // any other EventType, such as PageShow, gives -1.
        switch (eventType) {
            case Click:
                return 1;
            case ItemClick:
                return 2;
            case OnLongClick:
                return 3;
            case Touch:
                return 4;
            case OnNoActionClick:
                return 5;
            case ListScroll:
                return 6;
            case ListScrollComment:
                return 7;
            case ListScrollIcon:
                return 8;
            default:
                return -1;
        }
    }

    @Override
    public ViewClickData getSentResult() {
        ViewClickData record = new ViewClickData();
        record.action = getTypeIdByEventType();
        record.time = eventTime;
        // The record's page code is the hash of the parent path, and its view code is the hash of
        // the full path.
        record.pagePathCode = getViewParentPathHashCode();
        record.viewPathCode = getViewPathHashCode();
        record.row = row;
        record.startX = startX;
        record.startY = startY;
        record.endX = endX;
        record.endY = endY;
        // A null content leaves the record's own default in place.
        if (content != null) {
            record.content = content;
        }
        record.uid = uid;
        return record;
    }

    @Override
    public UploadPairBean toUploadPairBean() {
        UploadPairBean bean = new UploadPairBean();
        Payload payload = new Payload();
        bean.setPayload(payload);
        payload.setEvent_type(getTypeIdByEventType());
        // Seconds at the moment of the call, not eventTime; 12345678 ms becomes 12345.
        payload.setTimestamp(System.currentTimeMillis() / 1000);
        Event_info info = new Event_info();
        payload.setEvent_info(info);
        info.setPath(getViewPathHashCode());
        info.setOrigin_path(viewPath);
        info.setParent_path(getViewParentPathHashCode());
        info.setOrigin_parent_path(parentPath);
        // The content is sent twice, under both keys, unhashed.
        info.setContent(content);
        info.setOrigin_content(content);
        return bean;
    }

    @Override
    public String getString() {
        // Multi-line text for the collector's log; the touch and list lines appear only when those
        // details are set.
        return "[类型]：" + eventType.getName()
                + "\r\n[目录]：" + viewPath
                + "\r\n[父目录]：" + parentPath
                + "\r\n[行]：" + row
                + "\r\n[内容]：" + content
                + (touchEvent != null ? "\r\n[触摸]：" + touchEvent : "")
                + (listScrollInfo != null ? "\r\n[列表]：" + listScrollInfo : "")
                + "\r\n[time]：" + eventTime;
    }
}
