/*
 * Decides whether a tracking key is switched off by remote config. It returns true only when the
 * key exactly equals an entry of the string array stored under
 * listen.switchparam.bi_disable_config.
 */
package com.zaltatro.common.datacollect.util;

import android.text.TextUtils;

import com.zaltatro.common.config.SwitchConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BiDisableChecker {
    /**
    * 判断是否禁用某项埋点数据上报
     * @param biKey 禁用的埋点缩写
     */
    public static Boolean isBiDisabled(String biKey) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(biKey, null, 430059370580010L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // A null or empty key, or a missing array, counts as not disabled.
        if (TextUtils.isEmpty(biKey)) return false;

        String[] list = SwitchConfig.getInstance().getStringArray("listen.switchparam.bi_disable_config");
        if (list == null) return false;

        for (String i : list) {
            if (biKey.equals(i)) return true;
        }

        return false;
    }

}
