/*
 * Supplies two time helpers for VIP expiry checks. isNewInstallFirstDay stores a start time in
 * VipFeeCommonPreference when none is set and reports whether less than 24 hours have passed since
 * then. getServerTimeMillis forwards to ServerTimeUtils. Both defer to SwordProxy when
 * SwordSwitches.switches3 is set.
 */
package app.vipinfo;

import app.belrivik.ServerTimeUtils;
import app.belrivik.lormetec.VipFeeCommonPreference;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;

import java.util.concurrent.TimeUnit;

/**
 * VIP和音乐包到期检查工具类
 * 包括：
 * 1. 新安装用户前24小时检查
 * 2. 服务器时间获取
 */
public class VipOverdueChecker {
    
    /**
     * 检查当前时间是否在新安装后的24小时内
     * 
     * @return true表示新安装第一天，false表示不是
     */
    public static boolean isNewInstallFirstDay() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 275109836205085L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // 获取当前时间戳
        long currentMillis = System.currentTimeMillis();
        // 获取安装记录时间，未记录时记为当前时间
        long startTime = VipFeeCommonPreference.getInstance().getNewInstallFirstStartTime();
        // A stored 0 means no start time has been recorded. The call that finds 0 saves the
        // current time and so returns true.
        if (startTime == 0) {
            VipFeeCommonPreference.getInstance().setNewInstallFirstStartTime(currentMillis);
            startTime = currentMillis;
        }
        Logger2.logForce("VIPAndMusicOverdueCheckerLog", "checkNewInstallFirstDayStart startTime:" + MsgTimeUtils.formatFullDateTime(startTime));
        // abs also counts a clock set backwards: a start at 10:00 and a current time of 08:00 is 2
        // hours apart, which is still inside the window.
        return Math.abs(currentMillis - startTime) < TimeUnit.HOURS.toMillis(24L);
    }
    
    /**
     * 获取服务器时间
     * 
     * @return 服务器时间戳（毫秒）
     */
    public static long getServerTimeMillis() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 275105541237788L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        return ServerTimeUtils.getCurrentTimeMillis();
    }
}
