package app.ui;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * The WeChat share-edit trace points that calrovio.ShareStatistics reports (the edit entry click and
 * exposure, the A/B/C edit clicks and the button click). The code uses them without showing their
 * ids, so each takes an id of its own from the 11200 block, apart from the other holders' blocks.
 */
public class EasyTraceEvents {
    private static final EasyTraceEvent WECHAT_CLICK_EDIT_A = new EasyTraceEvent(11201, "", "", "");
    private static final EasyTraceEvent WECHAT_CLICK_EDIT_B = new EasyTraceEvent(11202, "", "", "");
    private static final EasyTraceEvent WECHAT_CLICK_EDIT_C = new EasyTraceEvent(11203, "", "", "");
    private static final EasyTraceEvent WECHAT_CLICK_BUTTON = new EasyTraceEvent(11204, "", "", "");
    private static final EasyTraceEvent WECHAT_EXPOSE_EDIT = new EasyTraceEvent(11205, "", "", "");

    public static EasyTraceEvent getWeChatClickEditA() {
        return WECHAT_CLICK_EDIT_A;
    }

    public static EasyTraceEvent getWeChatClickEditB() {
        return WECHAT_CLICK_EDIT_B;
    }

    /** The edit entry click. */
    public static EasyTraceEvent getWeChatClickEditC() {
        return WECHAT_CLICK_EDIT_C;
    }

    public static EasyTraceEvent getWeChatClickButton() {
        return WECHAT_CLICK_BUTTON;
    }

    /** The edit entry exposure. */
    public static EasyTraceEvent getWeChatExposeEdit() {
        return WECHAT_EXPOSE_EDIT;
    }
}
