/*
 * Persists coupon task data and the user's coupon list in an ACache stored as "task_list_file_v2"
 * under the app's files directory. Keys include the current user id, so each logged-in user has
 * separate entries. saveTaskCache stores the raw task JSON together with the server time of the
 * save. TaskSysManager reads these back through getCachedTime and getCachedTask to decide whether
 * the cache is from today. Coupon lists are stored as Gson JSON and parsed back into a list on
 * read.
 */
package com.zaltatro.framework.tasksys;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.context2.AppState;
import app.user.CommonEnvManager;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.tasksys.entity.CouponTask;
import com.zaltatro.framework.tasksys.entity.MyCoupon;
import com.zaltatro.framework.tasksys.protocol.GetCouponTaskProtocolV2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CouponSysAcacheUtil {
    private static String taskListFile = "task_list_file_v2";

    /**
     * 每次重新拉取数据时,保存本次拉取的结果到缓存
     */
    public static void saveTaskCache(String json) {
        // Value and time are written as a pair for the current user; the time is server time as a
        // decimal string, later parsed by TaskSysManager.isCacheToday.
        ACache acache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), taskListFile));
        acache.remove(getTimeKey());
        acache.remove(getValueKey());
        acache.put(getValueKey(), json);
        acache.put(getTimeKey(), String.valueOf(SystemUtils.getServerTime()));
    }

    /**
     * TaskSysManager calls this when the stored time cannot be parsed; it removes both keys for
     * the current user only.
     */
    public static void clearTaskCache() {
        ACache acache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), taskListFile));
        acache.remove(getTimeKey());
        acache.remove(getValueKey());
    }

    /**
     * For user id 42 this gives "time42", and getValueKey gives "value42".
     */
    private static String getTimeKey() {
        return "time"+ CommonEnvManager.getUserId();
    }


    private static String getValueKey() {
        return "value"+CommonEnvManager.getUserId();
    }

    /**
     * 从本地缓存中拿任务数据
     */
    public static CouponTask getCachedTask() {
        // Returns whatever GetCouponTaskProtocolV2 parses from the raw JSON that saveTaskCache
        // last stored for the current user.
        ACache acache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), taskListFile));
        String cachedValue = acache.getAsString(getValueKey());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("dev-log", "get value:" + cachedValue);
        }
        return GetCouponTaskProtocolV2.parseCouponTaskResponse(cachedValue);
    }

    /**
     * Returns the raw JSON, which TaskSysManager.markTaskDone edits and writes back through
     * saveTaskCache.
     */
    public static String getCachedValue(){
        ACache acache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), taskListFile));
        String cachedValue = acache.getAsString(getValueKey());
        return cachedValue;
    }

    public static String getCachedTime() {
        ACache acache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), taskListFile));
        return acache.getAsString(getTimeKey());
    }

    private static String getMyCouponKey(){
        return  "mycoupon_"+CommonEnvManager.getUserId();
    }

    /**
     * Uses the same key format as getMyCouponKey but for an explicit id, for example
     * "mycoupon_42".
     */
    private static String getMyCouponKeyFor(long userId){
        return  "mycoupon_"+userId;
    }

    private static String getMyCouponUpdateKey(){
        return "mycoupon_has_update"+CommonEnvManager.getUserId();
    }

    /**
     * 每次查询我的红包，存缓存
     */
    public static void saveMyCoupon(long userId,List<MyCoupon.CouponInfo> myCouponList){
        // Removes the current user's entry and then writes under the given userId; the removed and
        // written keys are the same only when userId is the current user.
        ACache acache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), taskListFile));
        acache.remove(getMyCouponKey());

        String couponJson = new Gson().toJson(myCouponList);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("dev-log", "saveMyCoupon:" + couponJson);
        }
        acache.put(getMyCouponKeyFor(userId), new Gson().toJson(myCouponList));
    }

    /**
     * 从缓存中拿  我的优惠券 列表
     */
    public static List<MyCoupon.CouponInfo> getMyCoupon() {

        try {
            ACache acache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), taskListFile));
            String cachedValue = acache.getAsString(getMyCouponKey());

            // TypeToken keeps the generic element type, so Gson builds CouponInfo objects rather
            // than maps.
            Type type = new TypeToken<List<MyCoupon.CouponInfo>>() {}.getType();
            // Gson returns null for a null or empty string, so a missing entry yields null rather
            // than an empty list; malformed JSON falls to the catch.
            List<MyCoupon.CouponInfo> mCouponList = new Gson().fromJson(cachedValue,type);

            return mCouponList;
        }
        catch(Exception e){
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev-log", "getMyCoupon e:"+ Log.getStackTraceString(e));

            }
            // Any exception while reading or parsing gives an empty list.
            return new ArrayList<MyCoupon.CouponInfo>();
        }

    }

    public static void saveMyCouponUpdated(boolean updated) {
        ACache acache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), taskListFile));
        acache.remove(getMyCouponUpdateKey());
        // The flag is stored as 1 or 0 rather than as a boolean.
        acache.put(getMyCouponUpdateKey(), updated?1:0);

    }

}
