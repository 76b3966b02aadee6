package tracekeys;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Trace points of the password login page (CloudLoginFragment): account list, login and register
 * clicks, the bind-tips dialog and the bind-login success. Their ids are not shown by the code, so
 * each takes an id of its own from the 2400 block (as EasyTraceKeys does with the 2000 block), which
 * keeps every point apart from the others and from the shared ones.
 */
public class TraceKeys extends EasyTraceEvent {
    public static final TraceKeys ACCOUNT_LIST_ITEM_CLICK = new TraceKeys(2401, "点击");
    public static final TraceKeys LOGIN_CLICK = new TraceKeys(2402, "点击");
    public static final TraceKeys REGISTER_CLICK = new TraceKeys(2403, "点击");
    public static final TraceKeys REGISTER_ENTRY_CLICK = new TraceKeys(2404, "点击");
    public static final TraceKeys BIND_TIPS_SHOW = new TraceKeys(2405, "曝光");
    public static final TraceKeys BIND_TIPS_PHONE_CLICK = new TraceKeys(2406, "点击");
    public static final TraceKeys BIND_TIPS_WECHAT_CLICK = new TraceKeys(2407, "点击");
    public static final TraceKeys BIND_TIPS_QQ_CLICK = new TraceKeys(2408, "点击");
    public static final TraceKeys BIND_LOGIN_SUCCESS_NORMAL = new TraceKeys(2409, "统计");
    public static final TraceKeys BIND_LOGIN_SUCCESS_SPECIAL = new TraceKeys(2410, "统计");

    private TraceKeys(int id, String name) {
        super(id, name);
    }
}
