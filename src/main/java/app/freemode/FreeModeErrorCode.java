/*
 * Defines numbered free-mode error codes as shared static instances and sends them to the
 * statistics pipeline through reportStatus. Each instance pairs an integer code with a Chinese
 * description. reportStatus builds a FunctionTraceTask under EasyTraceCodes.FREE_MODE_ERROR that
 * carries the code, the description and a status supplied by the caller.
 */
package app.freemode;

import androidx.annotation.IntRange;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FreeModeErrorCode {
    /**
     * Codes 1 to 16 are distinct, but several descriptions repeat: 2, 9 and 13 share one text, as
     * do 3, 10 and 14, then 11 and 15, and 12 and 16. Reports must therefore be told apart by
     * code, not by description.
     */
    public static FreeModeErrorCode RATE_LIMIT_ERROR = new FreeModeErrorCode(1, "风控或超出当日次数");
    public static FreeModeErrorCode NO_NETWORK_ERROR = new FreeModeErrorCode(2, "无网络");
    public static FreeModeErrorCode OFFLINE_ERROR = new FreeModeErrorCode(3, "离线了");
    public static FreeModeErrorCode FAST_REPEAT_CLICK = new FreeModeErrorCode(4, "快速重复点击");
    public static FreeModeErrorCode FREE_H5_PAGE = new FreeModeErrorCode(5, "免模h5页面");
    public static FreeModeErrorCode AD_UNIFIED_JUMP = new FreeModeErrorCode(6, "广告统一跳转");
    public static FreeModeErrorCode DEEP_LINK_JUMP = new FreeModeErrorCode(7, "DEEP_LINK跳转");
    public static FreeModeErrorCode VISIBLE_AREA_INSUFFICIENT = new FreeModeErrorCode(8, "可视面积不足");

    public static FreeModeErrorCode NO_NETWORK_RETRY = new FreeModeErrorCode(9, "无网络");
    public static FreeModeErrorCode OFFLINE_RETRY = new FreeModeErrorCode(10, "离线了");
    public static FreeModeErrorCode MAIN_CONFIG_EMPTY = new FreeModeErrorCode(11, "关键信息MainConfigInfo空了");
    public static FreeModeErrorCode JUMP_TYPE_H5 = new FreeModeErrorCode(12, "跳转的类型是H5");

    public static FreeModeErrorCode NO_NETWORK_ALT = new FreeModeErrorCode(13, "无网络");
    public static FreeModeErrorCode OFFLINE_ALT = new FreeModeErrorCode(14, "离线了");
    public static FreeModeErrorCode MAIN_CONFIG_EMPTY_ALT = new FreeModeErrorCode(15, "关键信息MainConfigInfo空了");
    public static FreeModeErrorCode JUMP_TYPE_H5_ALT = new FreeModeErrorCode(16, "跳转的类型是H5");

    /**
     * The code is sent as text in svar1, so two instances with the same code would be
     * indistinguishable in reports.
     */
    private int code;
    private String description;

    public FreeModeErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * status is annotated as 0 to 82 and travels as its decimal string in svar5. A supported proxy
     * result skips the report entirely.
     */
    public void reportStatus(@IntRange(from = 0L, to = 82L) int status) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(status, this, 380753146823202L).isSupported) {
            return;
        }
        // svar1 gets the code as text and svar2 the description; for example, OFFLINE_RETRY sends
        // "10" in svar1.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceCodes.FREE_MODE_ERROR)
                .setSvar1(String.valueOf(code))
                .setSvar2(description)
                .setAbsSvar5(String.valueOf(status)));

    }
}
