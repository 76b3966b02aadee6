/*
 * Holds ad-related switches, counters and an in-memory selection set as static state, reading and
 * writing most persisted values through GlobalVariableAccess slots keyed by integer ids and some
 * flags through CommonEnvManager. Every method first checks SwordSwitches.switches3; when it is
 * non-null and SwordProxy reports the call as supported, the proxy's result is returned (or the
 * void body is skipped), so none of the code after the guard runs. The selection lists are changed
 * together by addSelection, removeSelection and clearAll under one monitor, and each change posts
 * an AdStateEvent on the default EventBus. saveConfig copies a user record into string slots that
 * getAppToken, getChannelId, isPrivacyAccepted and isTabEnabled later read back.
 */
package app.alarm.store;

import android.text.format.DateUtils;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.quality2.QualityCodes;
import event.AdStateEvent;
import userinfo.UserInfoTask;

/**
 * 广告配置
 */

public class AdConfig {
    // 活动状态
    private static boolean active;
    // 加载状态
    private static boolean loaded;
    // 选择标识
    private static ArrayList<Long> selectionKeys = new ArrayList<>(0);
    private static ArrayList<Long> timestamps = new ArrayList<>(0);
    // 选择ID列表
    private static ArrayList<Integer> selectedIds = new ArrayList<>(0);
    // 激活ID列表
    private static ArrayList<Integer> activeIds = new ArrayList<>(0);
    // 待处理ID
    private static ArrayList<Integer> pendingIds = new ArrayList<>(0);
    // 同步锁
    private static byte[] lock = new byte[0];
    public static boolean ready = false;

    /** 是否启用预加载 */
    public static boolean isPreloadEnabled() {
        // When switches3 is non-null, proxy0Arg is asked with this method's constant; if
        // isSupported is true its result replaces the method body, otherwise execution falls
        // through to the stored slot. The same guard opens every method below, with proxy1Arg or
        // proxy2Arg passing the method's arguments along.
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236128712445977L);
            if(result.isSupported){
                // The cast unboxes result.result through Boolean, so a null or non-Boolean proxy
                // result throws instead of returning.
                return (boolean)result.result;
            }
        }
        // Falls back to false when slot 10108 was never written; setPreloadEnabled writes this
        // same slot.
        return GlobalVariableAccess.getInstance().getBoolean(10108, false);
    }

    /** 能否发起广告请求 */
    public static boolean canShowAd(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236412180291611L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        return CommonEnvManager.isFlag22();
    }

    /** 开屏广告今天是否已展示 */
    public static boolean isSplashShownToday(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236403590357017L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // 存储的时间以秒为单位
        if (DateUtils.isToday(GlobalVariableAccess.getInstance().getLong(10093, 0L)*1000L)) {
            // DateUtils.isToday compares against the current day in the device's time zone, so a
            // value written late in the evening stops counting after local midnight; an unset slot
            // reads 0, the epoch, and yields false.
            return true;
        }
        return false;
    }

    /** 协议弹窗今天是否已显示 */
    public static boolean isPromptShownToday(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236395000421919L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // Same seconds-to-milliseconds check as isSplashShownToday, on slot 10015 written by
        // setPromptShownTime; a never-written slot gives 0 and therefore false.
        if (DateUtils.isToday(GlobalVariableAccess.getInstance().getLong(10015, 0L)*1000L)) {
            return true;
        }
        return false;
    }

    /**  是否是选择状态 */
    public static boolean isSelected(Integer id) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(id,null,236510964540954L);
            if(result.isSupported){
                return (boolean) result.result;
            }
        }
        // contains compares with equals, so any Integer of the same value matches; after repeated
        // addSelection calls for one id it stays true until every copy has been removed.
        return selectedIds.contains(id);
    }

    /** 是否活动状态 */
    public static boolean isActive(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236253266499102L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // Not persisted: the static field starts false in each process and changes only through
        // setActive.
        return AdConfig.active;
    }

    public static boolean isAdFreeUser(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236141597347868L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        return CommonEnvManager.checkNetMode();
    }

    /** 是否显示popbar */
    public static boolean shouldShowBanner() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236145892315165L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // True when slot 10037 is set or the build is a gray channel; the channel check alone is
        // enough even if the slot is false.
        return GlobalVariableAccess.getInstance().getBoolean(10037, false) || SystemUtils.isGrayChannel();
    }

    /** 多选模式 */
    public static boolean isMultiMode(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236463719899679L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // getSelectionCount calls this to decide which of the two selection lists it counts.
        return GlobalVariableAccess.getInstance().getBoolean(10069, false);
    }

    /**  是否启用自动打开 */
    public static boolean isAutoOpenEnabled() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236137302380571L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // Same pattern as shouldShowBanner, on slot 10040: a gray channel turns this on regardless
        // of the stored value.
        return GlobalVariableAccess.getInstance().getBoolean(10040, false) || SystemUtils.isGrayChannel();
    }

    /**  提示是否已显示 */
    public static boolean isGuideShown() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236468014867480L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        return GlobalVariableAccess.getInstance().getBoolean(10111, false);
    }

    /** 移除选择 */
    public static void removeSelection(Integer id, Long stamp) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy2Arg(id,stamp,null,236498079638559L);
            if(result.isSupported){
                return;
            }
        }
        // Only addSelection, removeSelection and clearAll lock on this monitor; isSelected,
        // getSelectedIds and getSelectionCount read the lists without it.
        synchronized (lock){
            // Because id is an Integer, List.remove(Object) is chosen, removing the first equal
            // value rather than an index; with id 3 and selectedIds [5,3,3] the list becomes [5,3]
            // and removed is true.
            boolean removed = selectedIds.remove(id);
            // The false event is posted whether or not id was present in selectedIds.
            EventBus.getDefault().post(new AdStateEvent(id, false));
            activeIds.remove(id);
            // stamp is matched on its own, independent of id; if it was never added, selectionKeys
            // keeps its size while selectedIds shrinks.
            selectionKeys.remove(stamp);
            // Only an id actually taken out of selectedIds is queued in pendingIds; removing an
            // unknown id leaves pendingIds unchanged.
            if(removed) pendingIds.add(id);
        }
    }

    /** 保存配置 */
    public static void saveConfig(UserInfoTask.UserInfo2 value) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(value,null,236257561466399L);
            if(result.isSupported){
                return;
            }
        }
        // A null record writes nothing and leaves flag29 untouched.
        if (value != null) {
            // Slot 10001 is read back by getAppToken, 10003 by getChannelId, 10006 by
            // isPrivacyAccepted and 10012 by isTabEnabled.
            GlobalVariableAccess.getInstance().setString(10001, value.userCode);
            GlobalVariableAccess.getInstance().setString(10002, value.userType);
            GlobalVariableAccess.getInstance().setString(10003, value.userLevel);
            GlobalVariableAccess.getInstance().setString(10004, value.userFlag);
            GlobalVariableAccess.getInstance().setString(10005, value.userState);
            GlobalVariableAccess.getInstance().setString(10006, value.userGroup);
            GlobalVariableAccess.getInstance().setString(10009, value.createTime);
            GlobalVariableAccess.getInstance().setString(10010, value.updateTime);
            GlobalVariableAccess.getInstance().setString(10011, value.roleType);
            GlobalVariableAccess.getInstance().setString(10012, value.region);
            GlobalVariableAccess.getInstance().setString(10013, value.expireTime);
            // Set only after all eleven strings are stored; isVipValid reads it back through
            // CommonEnvManager.isFlag29.
            CommonEnvManager.setFlag29(true);
        }
    }

    /** 设置预加载 */
    public static void setPreloadEnabled(boolean flag) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(flag,null,236124417478680L);
            if(result.isSupported){
                return;
            }
        }
        GlobalVariableAccess.getInstance().setBoolean(10108, flag);
    }

    /** 设置开屏广告展示时间 */
    public static void setSplashShownTime(long startTime){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(startTime,null,236407885324314L);
            if(result.isSupported){
                return;
            }
        }
        // startTime is stored unconverted while isSplashShownToday multiplies the slot by 1000, so
        // callers must pass seconds; a System.currentTimeMillis() value would land far in the
        // future and never count as today.
        GlobalVariableAccess.getInstance().setLong(10093,startTime);
    }

    /** 设置协议弹窗显示时间 */
    public static void setPromptShownTime(long startTime){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(startTime,null,236399295389720L);
            if(result.isSupported){
                return;
            }
        }
        // Same seconds rule as setSplashShownTime, for the slot isPromptShownToday checks.
        GlobalVariableAccess.getInstance().setLong(10015,startTime);
    }

    /** 设置下载状态 */
    public static void setDownloadDialogStatus(int i){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(i,null,236309101074971L);
            if(result.isSupported){
                return;
            }
        }
        // Only when report logging is on does ErrorReporter get the flag, true for status 1 or 2
        // and false for any other value such as 0 or 3.
        if(DebugLog.getReportLogEnabled()) {
            ErrorReporter.setDownloadDialogFlag(i == 1 || i == 2);
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("zlx_cd_ad", "setDownloadDialogStatus: " + i);
            }
        }
        // The status is persisted whether or not the logging branch ran.
        GlobalVariableAccess.getInstance().setInt(10077,i);
    }

    /** 设置活动状态 */
    public static void setActive(boolean flag) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(flag,null,236248971531805L);
            if(result.isSupported){
                return;
            }
        }
        AdConfig.active = flag;
    }

    /** 设置自动刷新 */
    public static void setAutoRefreshEnabled(boolean flag) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(flag,null,236382115520028L);
            if(result.isSupported){
                return;
            }
        }
        // isAutoRefreshEnabled reads this slot and treats a never-written slot as true.
        GlobalVariableAccess.getInstance().setBoolean(10014, flag);
    }

    /** 设置重试次数 */
    public static void setRetryCount(int num) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(num,null,236369230618137L);
            if(result.isSupported){
                return;
            }
        }
        GlobalVariableAccess.getInstance().setInt(10018, num);
    }

    /** 设置限制 */
    public static void setCountLimit(Integer limit) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(limit,null,236339165846554L);
            if(result.isSupported){
                return;
            }
        }
        // getCountLimit reads this slot back and returns -1 while it has never been written.
        GlobalVariableAccess.getInstance().setInt(10017, limit);
    }

    /** 设置上次同步时间 */
    public static void setLastSyncTime(long value) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(value,null,236343460813851L);
            if(result.isSupported){
                return;
            }
        }
        // getLastSyncTime reads this slot back, returning 0 while it has never been written.
        GlobalVariableAccess.getInstance().setLong(10110, value);
    }

    /**  设置标签文本 */
    public static void setLabelText(String text) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy1Arg(text,null,236274741336091L);
            if(result.isSupported){
                return;
            }
        }
        GlobalVariableAccess.getInstance().setString(10009, text);
    }

    /** 增加计数器逻辑 */
    public static void incrementOpenCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236218906760222L);
            if(result.isSupported){
                return;
            }
        }
        // Read-modify-write through two slot calls: an unset slot reads as 0, so the first call
        // stores 1; past Integer.MAX_VALUE the int wraps to Integer.MIN_VALUE.
        int current=GlobalVariableAccess.getInstance().getInt(10026,0)+1;
        GlobalVariableAccess.getInstance().setInt(10026,current);
    }

    public static void incrementShowCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236236086629914L);
            if(result.isSupported){
                return;
            }
        }
        // Same increment pattern on slot 10027.
        int current=GlobalVariableAccess.getInstance().getInt(10027,0)+1;
        GlobalVariableAccess.getInstance().setInt(10027,current);
    }

    public static void incrementClickCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236240381597211L);
            if(result.isSupported){
                return;
            }
        }
        // Same increment pattern on slot 10025.
        int current=GlobalVariableAccess.getInstance().getInt(10025,0)+1;
        GlobalVariableAccess.getInstance().setInt(10025,current);
    }

    public static void incrementSkipCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236227496695320L);
            if(result.isSupported){
                return;
            }
        }
        int current=GlobalVariableAccess.getInstance().getInt(10029,0)+1;
        // Same increment pattern on slot 10029.
        GlobalVariableAccess.getInstance().setInt(10029,current);
    }

    public static void incrementCloseCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236223201727519L);
            if(result.isSupported){
                return;
            }
        }
        int current=GlobalVariableAccess.getInstance().getInt(10028,0)+1;
        // Same increment pattern on slot 10028.
        GlobalVariableAccess.getInstance().setInt(10028,current);
    }

    public static void incrementRetryCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236210316825628L);
            if(result.isSupported){
                return;
            }
        }
        // This counter is what getRetryCount returns and resetRetryCount sets back to 0.
        int current=GlobalVariableAccess.getInstance().getInt(10034,0)+1;
        GlobalVariableAccess.getInstance().setInt(10034,current);
    }

    public static void incrementFailCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236197431923737L);
            if(result.isSupported){
                return;
            }
        }
        // This counter is what getFailCount returns and resetFailCount sets back to 0.
        int current=GlobalVariableAccess.getInstance().getInt(10033,0)+1;
        GlobalVariableAccess.getInstance().setInt(10033,current);
    }

    /** 增加选择 */
    public static void addSelection(Integer id, Long stamp) {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy2Arg(id,stamp,null,236489489703965L);
            if(result.isSupported){
                return;
            }
        }
        // No duplicate check: adding id 4 twice leaves two 4s in selectedIds and activeIds, and a
        // single removeSelection for 4 takes out only one of each.
        synchronized (lock){
            selectedIds.add(id);
            EventBus.getDefault().post(new AdStateEvent(id, true));
            activeIds.add(id);
            selectionKeys.add(stamp);
            // Removes the first equal entry, taking the id off the queue that removeSelection
            // fills.
            pendingIds.remove(id);
        }
    }

    /** 重置重试次数 */
    public static void resetRetryCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236214611792925L);
            if(result.isSupported){
                return;
            }
        }
        GlobalVariableAccess.getInstance().setInt(10034,0);
    }

    public static void resetFailCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236201726891034L);
            if(result.isSupported){
                return;
            }
        }
        GlobalVariableAccess.getInstance().setInt(10033,0);
    }

    /** 重置加载 */
    public static void resetLoaded() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236553914214428L);
            if(result.isSupported){
                return;
            }
        }
        AdConfig.loaded = false;
    }

    /**  清空所有 */
    public static void clearAll() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236493784671262L);
            if(result.isSupported){
                return;
            }
        }
        // resetLoaded runs inside the lock; if its own proxy guard is supported the flag reset is
        // skipped, but the lists below are still cleared.
        synchronized (lock){
            resetLoaded();
            selectedIds.clear();
            // The single-argument AdStateEvent is posted once for the whole clear rather than once
            // per id.
            EventBus.getDefault().post(new AdStateEvent(true));
            activeIds.clear();
            selectionKeys.clear();
            pendingIds.clear();
        }
    }

    /** 是否启用标签 */
    public static boolean isTabEnabled() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236279036303388L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // Slot 10012 holds the region string written by saveConfig; both the getStringOrDefault
        // default and the null-or-empty check fall back to QualityCodes.getOneCode().
        String value = GlobalVariableAccess.getInstance().getStringOrDefault(10012, QualityCodes.getOneCode());
        if(value==null||"".equals(value)){
            value=QualityCodes.getOneCode();
        }
        // Only the exact string "1" counts as enabled; "01", " 1" or "true" all give false.
        return "1".equals(value);
    }

    /** 是否启用自动刷新开关 */
    public static boolean isAutoRefreshEnabled() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236377820552731L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // Defaults to true when slot 10014 was never written, unlike most boolean slots here,
        // which default to false.
        return GlobalVariableAccess.getInstance().getBoolean(10014, true);
    }

    /** 是否启用通知开关 */
    public static boolean isNotifyEnabled(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236291921205279L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        return GlobalVariableAccess.getInstance().getBoolean(10007, false);
    }

    /** 获取频道ID */
    public static String getChannelId(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236266151401497L);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        // Slot 10003 holds the userLevel string from saveConfig; an empty stored string is treated
        // like a missing one and replaced by QualityCodes.getQualityCode().
        String value=GlobalVariableAccess.getInstance().getStringOrDefault(10003, QualityCodes.getQualityCode());
        if(value==null||"".equals(value)){
            value=QualityCodes.getQualityCode();
        }
        return value;
    }

    /** 获取应用令牌 */
    public static String getAppToken(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236261856434200L);
            if(result.isSupported){
                return (String)result.result;
            }
        }
        // Slot 10001 holds the userCode string from saveConfig; null or empty falls back to
        // QualityCodes.getSecondaryQualityCode().
        String value=GlobalVariableAccess.getInstance().getStringOrDefault(10001, QualityCodes.getSecondaryQualityCode());
        if(value==null||"".equals(value)){
            value=QualityCodes.getSecondaryQualityCode();
        }
        return value;
    }

    /** 获取选择限制 */
    public static int getCountLimit(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236334870879257L);
            if(result.isSupported){
                return (int)result.result;
            }
        }
        // -1 marks that no limit has been stored through setCountLimit.
        return GlobalVariableAccess.getInstance().getInt(10017, -1);
    }

    /** 获取上次同步时间 */
    public static long getLastSyncTime(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236347755781148L);
            if(result.isSupported){
                return (long)result.result;
            }
        }
        return GlobalVariableAccess.getInstance().getLong(10110, 0L);
    }

    /** 是否已接受条款 */
    public static boolean isPrivacyAccepted() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236270446368794L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        // Slot 10006 receives userGroup in saveConfig; as in isTabEnabled, only "1" is accepted,
        // with QualityCodes.getZeroCode() used when the slot is null or empty.
        String value = GlobalVariableAccess.getInstance().getStringOrDefault(10006, QualityCodes.getZeroCode());
        if(value==null||"".equals(value)){
            value=QualityCodes.getZeroCode();
        }
        return "1".equals(value);
    }

    /** 获取重试次数 */
    public static int getRetryCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236206021858331L);
            if(result.isSupported){
                return (int)result.result;
            }
        }
        return GlobalVariableAccess.getInstance().getInt(10034,0);
    }

    public static int getFailCount(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236193136956440L);
            if(result.isSupported){
                return (int)result.result;
            }
        }
        return GlobalVariableAccess.getInstance().getInt(10033,0);
    }

    /** 检查VIP是否有效 */
    public static boolean isVipValid(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236287626237982L);
            if(result.isSupported){
                return (boolean)result.result;
            }
        }
        return CommonEnvManager.isFlag29();
    }

    /** 获取选中的ID */
    public static int[] getSelectedIds() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236536734345240L);
            if(result.isSupported){
                return (int[])result.result;
            }
        }
        // Sorts the shared list in place, so later reads of selectedIds also see ascending order;
        // e.g. [7,3,5] becomes [3,5,7] and is returned as an int array 3, 5, 7.
        Collections.sort(selectedIds);
        int count = selectedIds.size();
        // Each Integer is unboxed into a fresh array; an empty selection yields a zero-length
        // array.
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = selectedIds.get(i);
        }
        return result;
    }

    /** 获取选择数量 */
    public static int getSelectionCount() {
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236545324279834L);
            if(result.isSupported){
                return (int)result.result;
            }
        }
        // In multi mode selectionKeys is counted, otherwise selectedIds; the two can differ, e.g.
        // after addSelection(1, 10L) and removeSelection(1, 99L) multi mode reports 1 while single
        // mode reports 0.
        if (isMultiMode()) {
            return selectionKeys.size();
        }
        return selectedIds.size();
    }

    /** 获取最大限制 */
    public static int getMaxLimit(){
        if(SwordSwitches.switches3!=null){
            SwordProxyResult result = SwordProxy.proxy0Arg(null,236476604802074L);
            if(result.isSupported){
                return (int)result.result;
            }
        }
        // Defaults to 100 when slot 10116 is unset; nothing in this class writes that slot.
        return GlobalVariableAccess.getInstance().getInt(10116, 100);
    }
}
