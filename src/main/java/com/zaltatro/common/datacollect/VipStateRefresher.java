/*
 * Calls the static refreshVipState method of a class found by name at run time, so this code links
 * to that class only through reflection.
 */
package com.zaltatro.common.datacollect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;

public class VipStateRefresher {

    /**
     * 反射触发 VipReportUtil.refreshVipState()，异常均被忽略。
     */
    public static void refreshVipState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr = SwordProxy.proxy0Arg(null, 429793082603564L);
            if (spr.isSupported) {
                return;
            }
        }
        try {
            Class<?> cls = Class.forName("com.zaltatro.android.vip.VipReportUtil");
            Method m = cls.getDeclaredMethod("refreshVipState");
            // setAccessible lets the call go through even if the method is not public.
            m.setAccessible(true);
            m.invoke(null);
        } catch (Exception e) {
        }
    }
}
