package trace;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Trace points of page visits. PAGE_STAY_TIME carries the time spent on a page (spt, ms) and the
 * page name (svar1), as ModifyUserInfoActivity reports it when the page is left.
 */
public final class PageTraceKeys {

    /** id of its own after the tree's highest, empty labels like the constants of EasyTraceKeys */
    public static final EasyTraceEvent PAGE_STAY_TIME = new EasyTraceEvent(221628, "", "", "");

    private PageTraceKeys() {
    }
}
