/*
 * Decides whether a saved pending order can still be recovered, turns it into a JSON string, and
 * reports recovery outcomes as trace events. isOrderRecoverable asks isOrderInvalid, which runs
 * three checks in a fixed order: identity change, then timeout, then renewal expiring soon. It
 * reports a code for the first check that hits, and the caller then deletes the stored order.
 * getValidOrderInfoString chains loading, that check and serialisation. Every method first asks
 * SwordProxy; when the proxy result is supported, that result is returned and the method body is
 * skipped.
 */
package com.zaltatro.android.useraccount.orderretrieve;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.account3.BelriVikStateUtils;
import app.trace2.VipLevelMapper;
import app.user.CommonEnvManager;
import app.vipinfo.VipOverdueChecker;

import account.SvipExtInfo;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderUtils2 {
    /**
     * Reports the outcome for the order currently in storage. Nothing is sent when no order is
     * stored, or when its alreadyShow value still equals OrderInfo.defaultVersion. Otherwise the
     * result goes through reportOrder, where 0 counts as success.
     */
    public static void reportOrderRecoverStatus(@IntRange(from = -2147483648) int result) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(result, null, 106472239318037L);
            if (swordTrace.isSupported) {
                return;
            }
        }
        OrderUtils.OrderInfo orderInfo = OrderUtils.loadOrderInfo();
        if (orderInfo == null || orderInfo.getAlreadyShow() == OrderUtils.OrderInfo.defaultVersion) return;
        reportOrder(orderInfo, result);
    }

    /**
     * Returns true only when isOrderInvalid finds nothing wrong, and a null order counts as
     * invalid. An invalid order is also removed from storage, so a later loadOrderInfo can return
     * something different.
     */
    public static boolean isOrderRecoverable(OrderUtils.OrderInfo orderInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(orderInfo, null, 106485124220432L);
            if (swordTrace.isSupported) {
                return ((Boolean) swordTrace.result).booleanValue();
            }
        }
        if (isOrderInvalid(orderInfo)) {
            clearCurrentOrder();
            return false;
        }
        return true;
    }


    private static void clearCurrentOrder() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy0Arg(null, 106502304089620L);
            if (swordTrace.isSupported) {
                return;
            }
        }
        OrderUtils.removeCurrentOrder();
    }


    /**
     * Counts days until music access ends, measured from the device clock. It uses whichever of
     * the reset and end times from settings comes first. Example: reset in 10 days and end in 4
     * days, so renewTime becomes the end time and daysBetween is taken up to it. Returns -1 when
     * the chosen time is not positive or is not later than now.
     */
    private static int getMusicLeaveDays() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy0Arg(null, 106446469513751L);
            if (swordTrace.isSupported) {
                return ((Integer) swordTrace.result).intValue();
            }
        }
        final long currentTimeMillis = System.currentTimeMillis();
        long renewTime = DateUtils2.parseTimeMillis(CommonSettingPrefs.getInstance().getString("user_music_reset_time", ""));
        long endTime = DateUtils2.parseTimeMillis(CommonSettingPrefs.getInstance().getString("user_music_end_time", ""));
        if (renewTime >= endTime) {
            renewTime = endTime;
        }
        return (renewTime <= 0 || (renewTime - currentTimeMillis) <= 0) ? -1 : MsgTimeUtils.daysBetween(currentTimeMillis, renewTime);
    }


    /**
     * Copies the order's fields into a JSON object and returns it as a string. A null order and
     * any exception during building both give the empty string, so callers can't tell the two
     * apart.
     */
    public static String getOrderInfoString(OrderUtils.OrderInfo orderInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(orderInfo, null, 106424994677266L);
            if (swordTrace.isSupported) {
                return (String) swordTrace.result;
            }
        }
        try {
            if (orderInfo != null) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderNum", orderInfo.getOrderNum());
                jSONObject.put("orderTime", orderInfo.getOrderTime());
                jSONObject.put("oldType", orderInfo.getOldType());
                jSONObject.put("vipType", orderInfo.getVipType());
                jSONObject.put("renew", orderInfo.getRenew());
                jSONObject.put("month", orderInfo.getMonth());
                jSONObject.put("autopay", orderInfo.getAutopay());
                jSONObject.put("price", orderInfo.getPrice());
                jSONObject.put("autotype", orderInfo.getAutotype());
                jSONObject.put("source_id", orderInfo.getSourceId());
                jSONObject.put("couponid", orderInfo.getCouponId());
                jSONObject.put("extend_data", orderInfo.getExtendData());
                jSONObject.put("specialId", orderInfo.getSpecialId());
                // The nested recoverOrderData object is added only when recover data exists and
                // reports itself recoverable; otherwise the key is absent.
                OrderUtils.OrderRecoverOrderData recoverData = orderInfo.getRecoverOrderData();
                if (recoverData != null && recoverData.isRecoverable()) {
                    JSONObject recoverObject = new JSONObject();
                    recoverObject.put("price", recoverData.getPrice());
                    recoverObject.put("originalPrice", recoverData.getOriginalPrice());
                    jSONObject.put("recoverOrderData", recoverObject);
                }
                return jSONObject.toString();
            }
        } catch (Exception e) {
            //do nothing
        }
        return "";
    }


    /**
     * Returns the stored order's JSON only if the order passes isOrderRecoverable, otherwise the
     * empty string. With retainRecoverData false, the recover data is cleared on the loaded object
     * before serialising, so no recoverOrderData key appears.
     */
    public static String getValidOrderInfoString(boolean retainRecoverData) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(retainRecoverData, null, 106519483959312L);
            if (swordTrace.isSupported) {
                return (String) swordTrace.result;
            }
        }
        OrderUtils.OrderInfo orderInfo = OrderUtils.loadOrderInfo();
        // isOrderRecoverable returns false for a null load, so orderInfo is non-null inside this
        // branch.
        if (isOrderRecoverable(orderInfo)) {
            if (!retainRecoverData) {
                orderInfo.setRecoverOrderData(null);
            }
            return getOrderInfoString(orderInfo);
        }
        return "";
    }


    /**
     * Same shape as getMusicLeaveDays, but it counts from server time to the VIP end time from
     * CommonEnvManager. It returns -1 when that time is not positive or has already passed.
     */
    private static int getVipLeaveDays() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy0Arg(null, 106450764481552L);
            if (swordTrace.isSupported) {
                return ((Integer) swordTrace.result).intValue();
            }
        }
        long currentTimeMillis = VipOverdueChecker.getServerTimeMillis();
        long timestamp = DateUtils2.parseTimeMillis(CommonEnvManager.getVipEndTime());
        return (timestamp <= 0 || (timestamp - currentTimeMillis) <= 0) ? -1 : MsgTimeUtils.daysBetween(currentTimeMillis, timestamp);
    }


    /**
     * Compares the identity snapshot saved with the order against current values from settings and
     * SvipExtInfo. The snapshot holds the vip and music types and end times, the SVIP user type
     * and year type, and the SVIP end time. Any single difference returns true. Strings are
     * compared with TextUtils.equals, so two nulls count as equal.
     */
    public static boolean isIdentityChanged(OrderUtils.OrderInfo orderInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(orderInfo, null, 106455059448849L);
            if (swordTrace.isSupported) {
                return ((Boolean) swordTrace.result).booleanValue();
            }
        }
        SvipExtInfo extInfo = BelriVikStateUtils.getSvipExtInfo();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("OrderUtils", "Vip=" + CommonSettingPrefs.getInstance().getVipType() + ",music=" + CommonSettingPrefs.getInstance().getMusicType() + ",vipend=" + CommonSettingPrefs.getInstance().getVipEndTime() + ",musicend=" + CommonSettingPrefs.getInstance().getMusicEndTime() + ",SVIPExtInfo=" + extInfo + ",oldvip=" + orderInfo.getOldIdentityVipType() + ",oldmusic=" + orderInfo.getOldIdentityMusicType() + ",oldvipendtime=" + orderInfo.getOldIdentityVipEndTime() + ",oldmusicendtime=" + orderInfo.getOldIdentityMusicEndTime() + ",oldVipUsertType=" + orderInfo.getVipUserType() + ",oldVipUsertYearType=" + orderInfo.getVipUserYType() + ",oldSuSSVipEndTime=" + orderInfo.getSvipEndTime());
        }
        return (CommonSettingPrefs.getInstance().getVipType() != orderInfo.getOldIdentityVipType() || CommonSettingPrefs.getInstance().getMusicType() != orderInfo.getOldIdentityMusicType() || extInfo.getVipUserYType() != orderInfo.getVipUserYType() || extInfo.getVipUserType() != orderInfo.getVipUserType() || !TextUtils.equals(extInfo.getSu_vip_end_time(), orderInfo.getSvipEndTime()) || !TextUtils.equals(CommonSettingPrefs.getInstance().getMusicEndTime(), orderInfo.getOldIdentityMusicEndTime()) || !TextUtils.equals(CommonSettingPrefs.getInstance().getVipEndTime(), orderInfo.getOldIdentityVipEndTime())) ? true : false;
    }


    public static boolean isRenewExpiringSoon(OrderUtils.OrderInfo orderInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(orderInfo, null, 106463649383443L);
            if (swordTrace.isSupported) {
                return ((Boolean) swordTrace.result).booleanValue();
            }
        }
        // Any renew value other than 3 gives false before days are read. Example: renew 3, vipType
        // 20, the user is VIP, and the end time has passed, so getVipLeaveDays returns -1. Since
        // -1 < 7, the order counts as expiring soon.
        return orderInfo.getRenew() == 3 && ((orderInfo.getVipType() == 11 && VipLevelMapper.isValidLevel(CommonSettingPrefs.getInstance().getMusicType()) && getMusicLeaveDays() < 7) || (orderInfo.getVipType() == 20 && CommonEnvManager.isVip() && getVipLeaveDays() < 7));
    }

    /**
     * The checks stop at the first hit. An order that both changed identity and timed out reports
     * only 100054. A null order returns true without reporting anything.
     */
    public static boolean isOrderInvalid(OrderUtils.OrderInfo orderInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(orderInfo, null, 106467944350740L);
            if (swordTrace.isSupported) {
                return ((Boolean) swordTrace.result).booleanValue();
            }
        }
        if (orderInfo == null) {
            return true;
        }
        if (isIdentityChanged(orderInfo)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("OrderUtils", "下单时的身份发生变化");
            }
            reportOrder(orderInfo, 100054);
            return true;
        } else if (isOrderTimeout(orderInfo)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("OrderUtils", "订单已经超时");
            }
            reportOrder(orderInfo, 100053);
            return true;
        } else if (isRenewExpiringSoon(orderInfo)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("OrderUtils", "订单判断发生变化");
            }
            reportOrder(orderInfo, 100054);
            return true;
        }
        return false;

    }


    /**
     * Compares order age in milliseconds with 259200000 ms, which is 72 hours. Example: an order
     * placed 80 hours ago has age 288000000, which exceeds the limit, so it has timed out. A
     * negative age, meaning an order time after the device clock, also counts as timed out.
     */
    public static boolean isOrderTimeout(OrderUtils.OrderInfo orderInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(orderInfo, null, 106459354416146L);
            if (swordTrace.isSupported) {
                return ((Boolean) swordTrace.result).booleanValue();
            }
        }
        long a = System.currentTimeMillis() - orderInfo.getOrderTime();
        return a > 259200000 || a < 0;
    }

    /**
     * A null order gives false, and empty extend data gives true. Otherwise the extend data is
     * parsed as JSON and the order counts as normal only if it has no partner keys and no field
     * named in the fee config.
     */
    public static boolean isNormalMonthlySubscription(OrderUtils.OrderInfo orderInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy1Arg(orderInfo, null, 106433584611860L);
            if (swordTrace.isSupported) {
                return ((Boolean) swordTrace.result).booleanValue();
            }
        }
        if (orderInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.getExtendData())) {
            return true;
        }
        boolean result = false;
        try {
            JSONObject json = new JSONObject(orderInfo.getExtendData());
            boolean res = !json.has("partner") && !json.has("partner_product_id");
            try {
                // The config is expected to be a JSON array of field names. If any of them is
                // present in the extend data, the method returns false whatever res was.
                String configStr = FeeConfigManager.getInstance().getString(FeeConfigKeys.orderMonthlyField);
                if (!TextUtils.isEmpty(configStr)) {
                    JSONArray specialArray = new JSONArray(configStr);
                    int length = specialArray.length();
                    for (int i = 0; i < length; i++) {
                        if (json.has(specialArray.getString(i))) {
                            return false;
                        }
                    }
                }
                return res;
            } catch (Exception e) {
                // an unreadable config falls back to the partner check
                result = res;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("dev-log-order", "normalMonthlySubscription config:" + Log.getStackTraceString(e));
                }
                return res;
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                String stackStr = Log.getStackTraceString(e);
                DebugLog.logInfoWithStack("dev-log-order", "normalMonthlySubscription :" + stackStr);
            }
        }
        return result;
    }

    /**
     * Drops the report when orderInfo is null; otherwise it forwards the order number and code.
     */
    public static void reportOrder(OrderUtils.OrderInfo orderInfo, @IntRange(from = -2147483648) int result) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy2Arg(orderInfo, result, null, 106476534285334L);
            if (swordTrace.isSupported) {
                return;
            }
        }
        if (orderInfo == null) return;
        reportOrderEvent(orderInfo.getOrderNum(), result);
    }


    /**
     * A result of 0 sets svar2 to "1" and leaves svar3 unset. Any other result sets svar2 to "0"
     * and puts the code as text in svar3; for example, 100053 becomes "100053".
     */
    public static void reportOrderEvent(String orderNum, @IntRange(from = -2147483648) int result) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordTrace = SwordProxy.proxy2Arg(orderNum, result, null, 106480829252631L);
            if (swordTrace.isSupported) {
                return;
            }
        }
        if (result == 0) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.ORDER_RECOVER_RESULT).setSvar1(orderNum).setSvar2("1"));
        } else {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.ORDER_RECOVER_RESULT).setSvar1(orderNum).setSvar2("0").setAbsSvar3(String.valueOf(result)));
        }
    }

}
