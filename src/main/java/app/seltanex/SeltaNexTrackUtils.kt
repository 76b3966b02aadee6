/*
 * Keeps per-day counters in VipCommonFeePreference under integer slots and compares stored
 * timestamps with server time to detect a new day. getTodayCount feeds
 * SeltaNexAbTestUtil.shouldShowPopup, and recordBackgroundListen checks SeltaNexAbTestUtil's bean
 * before counting.
 */
package app.seltanex

import app.user.CommonEnvManager
import app.vipinfo.VipOverdueChecker
import com.zaltatro.common.utils.BiReportUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import ixvezo.Logger2
import valbenia.timeout.VipCommonFeePreference

object SeltaNexTrackUtils {
    @JvmStatic
    fun getTodayCount(): Int {
        // This has a side effect: when the last show time in slot 1 is not on the server's current
        // day, the slot 1 count is reset to 0 and saved. The time itself is not updated here, so
        // the reset repeats on each call until it is.
        if (!BiReportUtils.isSameDay(
                VipCommonFeePreference.getInstance().getVipDialogShowLastTime(1),
                VipOverdueChecker.getServerTimeMillis()
            )
        ) {
            VipCommonFeePreference.getInstance().setVipDialogShowCount(1, 0)
        }
        return VipCommonFeePreference.getInstance().getVipDialogShowCount(1)

    }

    @JvmStatic
    fun isListenedToday(): Boolean {
        val serverTime = VipOverdueChecker.getServerTimeMillis()
        val lastOpenListenPartTime = VipCommonFeePreference.getInstance().getVipDialogShowLastTime(3)
        val lastTransferTime = VipCommonFeePreference.getInstance().getVipDialogShowLastTime(4)
        // Returns true when either the slot 3 or the slot 4 timestamp falls on the server's
        // current day.
        return (BiReportUtils.isSameDay(lastOpenListenPartTime, serverTime)
                || BiReportUtils.isSameDay(lastTransferTime, serverTime))
    }

    @JvmStatic
    fun recordBackgroundListen(mMusic: KGTalleRel?) {
        // Users in either of these roles are not counted at all.
        if (CommonEnvManager.isUnicomSvipRole() || CommonEnvManager.isUnicomVipLevel()) {
            Logger2.logForce("SeltaNexAndListenPartTrackUtils", "recordBackgroundListenPartTodayCount step1")
            return
        }
        if (!SeltaNexAbTestUtil.getAbBean().isEligible()) {
            Logger2.logForce("SeltaNexAndListenPartTrackUtils", "recordBackgroundListenPartTodayCount step2")
            return
        }
        val lastTime = VipCommonFeePreference.getInstance().getBackgroundLastListenPartTime()
        val currentTime = VipOverdueChecker.getServerTimeMillis()
        // On the same day the count is incremented; otherwise it restarts at 1. For example, a
        // third listen today gives 3 and the first listen tomorrow gives 1. The time is saved only
        // after this check, so the comparison uses the previous listen.
        if (BiReportUtils.isSameDay(lastTime, currentTime)) {
            VipCommonFeePreference.getInstance().incrementVipDialogShowCount(5)
        } else {
            VipCommonFeePreference.getInstance().setVipDialogShowCount(5, 1)
        }
        VipCommonFeePreference.getInstance().setBackgroundLastListenPartTime(currentTime)
        // A null song or a null source is stored as an empty string.
        VipCommonFeePreference.getInstance().setBackgroundLastListenPartSongSource(mMusic?.source ?: "")
        Logger2.logForce(
            "SeltaNexAndListenPartTrackUtils",
            "recordBackgroundListenPartTodayCount step3 source = ${mMusic?.source ?: ""},count=${VipCommonFeePreference.getInstance().getVipDialogShowCount(5)}"
        )
    }
}
