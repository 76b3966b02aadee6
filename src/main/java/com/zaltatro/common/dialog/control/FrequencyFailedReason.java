/*
 * Turns a numeric frequency-control block code into a readable Chinese reason text, which drop
 * reports send along with the code.
 */
package com.zaltatro.common.dialog.control;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FrequencyFailedReason {

    // 频控拦截原因码
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {
    }

    /**
     * Codes 100 to 103, 108, 109 and 112 cover per-dialog and cooldown-group limits. Codes 105 to
     * 107, 110 and 111 are global limits. 200 and 201 cover a duplicate already in the queue and a
     * home-page dialog shown away from the home page. DialogQueue passes 107, the low-priority
     * reason.
     */
    public static String getReasonMessage(@Code int code) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy1Arg(code, null, 516813414748721L);
            if (__r.isSupported) {
                return (String) __r.result;
            }
        }
        switch (code) {
            case 200:
                return "队列中存在重复弹窗";
            case 201:
                return "首页通用弹窗不在首页";
            case 100:
                return "频控逻辑-场景限制";
            case 101:
                return "频控逻辑-频次";
            case 102:
                return "频控逻辑-耐受度";
            case 103:
                return "频控逻辑-负反馈";
            case 105:
                return "全局频控-超出24小时曝光次数限制";
            case 106:
                return "全局频控-冷却期内不能曝光";
            case 107:
                return "全局频控-低优先级";
            case 108:
                return "频控逻辑-冷却（同个弹窗弹出冷却）";
            case 109:
                return "冷却组冷却";
            case 110:
                return "全局频控-H5拦截";
            case 111:
                return "全局频控-键盘拦截";
            case 112:
                return "冷却组周期频控";
        }
        // Any code not listed, including 104, falls back to the unknown-reason text.
        return "未知原因";
    }


}
