/*
 * Builds trace tasks for three easy-trace events and turns a state string into a display label.
 * Each method first hands its arguments to SwordProxy; when the switch array is set and the proxy
 * reports support, the proxy's result is returned instead of running the normal body.
 */
package com.zaltatro.common.useraccount;

import android.content.Context;
import android.text.TextUtils;

import app.realtime.ConfigManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserStatisticsTasks {

    /**
     * Returns a plain FunctionTraceTask for the VE event, a new instance on each call unless the
     * proxy supplies one.
     */
    public static FunctionTraceTask createVeTask(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 439851896160810L);
            if (result.isSupported) {
                return (FunctionTraceTask) result.result;
            }
        }
        FunctionTraceTask task = new FunctionTraceTask(context, EasyTraceEvent.VE);
        return task;
    }

    public static FunctionTraceTask createZeTask(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 439860486095404L);
            if (result.isSupported) {
                return (FunctionTraceTask) result.result;
            }
        }
        // Unlike the VE and XE factories, this one builds a WidgetTraceTask for the ZE event and
        // returns it as its FunctionTraceTask base.
        FunctionTraceTask task = new WidgetTraceTask(context, EasyTraceEvent.ZE);
        return task;
    }

    public static FunctionTraceTask createXeTask(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 439856191128107L);
            if (result.isSupported) {
                return (FunctionTraceTask) result.result;
            }
        }
        FunctionTraceTask task = new FunctionTraceTask(context, EasyTraceEvent.XE);
        return task;
    }

    public static String describeState(String state) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(state, null, 439830421323821L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Starts from the unknown label followed by the URL-encoded state, so a value that matches
        // neither configured string, say "abc", yields that label plus the encoded "abc".
        String f = "未知" + UrlUtils.encodeUrl(state);
        // Both comparison values are read from ConfigManager2 on every call; if the two configured
        // strings are equal, the login label wins because it is checked first.
        if (TextUtils.equals(state, ConfigManager2.getInstance().getString(CommonConfigKeys.loginByPwdV9))) {
            f = "登录";
        } else if (TextUtils.equals(state, ConfigManager2.getInstance().getString(CommonConfigKeys.listenRelationUrlFollowV2))) {
            f = "关注";
        }
        return f;
    }
}
