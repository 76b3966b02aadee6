/*
 * Maps the current account state to an integer code from 1 to 8 for navigation VIP display.
 * Conditions are tested in a fixed order and the first match wins, so login state, the hasFlag16
 * check and the Unicom checks all come before any end-time comparison.
 */
package app.vip3;

import android.text.TextUtils;

import account.SvipExtInfo;

import app.account3.BelriVikStateUtils;
import app.user.CommonEnvManager;

import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;

public class NavigationVipUtils {

  /**
   * Null, empty and "0" all count as unset.
   */
  private static boolean isNonZeroValue(String value) {
    return !TextUtils.isEmpty(value) && !"0".equals(value);
  }

  public static int getNavigationVipType() {
    SvipExtInfo svipInfo = BelriVikStateUtils.getUserVipInfo();
    int vipType;

    // Logged-out users get 1 before svipInfo is used; a VIP end time alone, without a music end
    // time, fails the comparison branch's entry test and ends at 2.
    if (!CommonEnvManager.isLoggedIn())
      vipType = 1;
    else if (VipPrivilegeChecker.hasFlag16(svipInfo.getVipUserType()))
      vipType = 7;
    else if (CommonEnvManager.isUnicomSvipRole())
      vipType = 3;
    else if (CommonEnvManager.isUnicomUser())
      vipType = 4;
    else if (isNonZeroValue(svipInfo.getSu_vip_end_time()) || (isNonZeroValue(CommonEnvManager.getVipEndTime()) && isNonZeroValue((CommonEnvManager.getMusicEndTime())))) {
      long tmpSvipEndTime = DateUtils2.parseDateTime(svipInfo.getSu_vip_end_time());
      long tmpVIPEndTime = DateUtils2.parseDateTime(CommonEnvManager.getVipEndTime());
      long tmpLiteEndTime = DateUtils2.parseDateTime(CommonEnvManager.getMusicEndTime());
      // Ties favour the earlier code: with parsed times svip 100, VIP 200 and music 150, svip
      // loses to VIP, and 200 >= 150 gives 5.
      if (tmpSvipEndTime > 0 && tmpSvipEndTime >= tmpVIPEndTime && tmpSvipEndTime >= tmpLiteEndTime)
        vipType = 8;
      else if (tmpVIPEndTime >= tmpLiteEndTime)
        vipType = 5;
      else
        vipType = 6;
    } else if (!isNonZeroValue((CommonEnvManager.getMusicEndTime())))
      vipType = 2;
    else
      vipType = 6;

    if (DebugLog.DEBUG)
      DebugLog.logInfoWithStack("NavigationVIPUtilsLog", "NavigationVIPType:" + vipType);

    return vipType;
  }
}
