/*
 * A mutable event record holding an action label, a page id that defaults to 0, and a creation
 * time taken when the object is built. The setters return this so calls can be chained.
 */
package app.qa;

import androidx.annotation.IntRange;

/**
 *  实际处理的 事件
 */
public class QaEvent {

    /**
     * DEFAULT is built once, so its time is fixed when the class loads.
     */
    public static final QaEvent DEFAULT = new QaEvent();

    /**
     * 事件标签
     */
    private String action;

    /**
     * 页面 id，
     * 通过 {@link com.zaltatro.common.base.AbsFrameworkFragment#getPageKey()} 获取。
     */
    private int pageId;

    /**
     * 事件创建时间
     */
    private long time = System.currentTimeMillis ( );

    public QaEvent() {}

    public long getTime ( ) {
        return time;
    }

    public String getAction ( ) {
        return action;
    }

    public QaEvent setAction (String action ) {
        this.action = action;
        return this;
    }

    public QaEvent setPageId (@IntRange(from = Integer.MIN_VALUE) int pageId) {
        this.pageId = pageId;
        return this;
    }

    public int getPageId() {
        return pageId;
    }
}
