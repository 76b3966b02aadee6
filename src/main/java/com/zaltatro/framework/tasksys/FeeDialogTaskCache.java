/*
 * Keeps a per-user daily cache of the fee dialog coupon task list, plus a per-user watch-ad
 * record, all in one ACache file under the app files directory. refreshFeeDialogTask runs on a
 * worker thread and calls requestTaskList only when isCachedToday fails; the fetch then stores the
 * raw JSON and the save time side by side. Every key ends with the current user id, so after a
 * user switch the methods read and write different entries.
 */
package com.zaltatro.framework.tasksys;

import android.util.Pair;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.tasksys.entity.CouponTask;
import com.zaltatro.framework.tasksys.protocol.GetCouponTaskProtocol;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context2.AppState;
import android.text.TextUtils;
import app.user.CommonEnvManager;

public class FeeDialogTaskCache {

    /**
     * Every ACache lookup here uses this name, so changing it leaves existing entries unread.
     */
    private static String cacheFileName = "fee_dialog_task_list_file_v2";

    /**
     * 获取任务列表并缓存
     */
    static void requestTaskList() {
        fetchCouponTask();
    }

    static void saveTaskList(String result) {
        saveCouponTaskCache(result);
    }


    /**
     * 获取fee dialog任务缓存是否是今天
     *
     * @return true 如果是今天
     */
    public static boolean isCachedToday() {
        // A missing time returns false. A time that fails the isToday check, or does not parse as
        // a long (say "abc"), deletes both the time and the value entries, after which
        // getCouponTask reads nothing.
        String time = readTimeRecord();
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        boolean isToday = false;
        try {
            isToday = DateUtils2.isToday(Long.parseLong(time));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log", "\u68c0\u67e5\u83b7\u53d6\u4efb\u52a1\u7f13\u5b58\u662f\u5426\u662f\u4eca\u5929:" + isToday);
            }
            if (!isToday) {
                //缓存的时间是过去的,则不取缓存;
                clearCache();
            }
        } catch (NumberFormatException e) {
            clearCache();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("tasksys-log", "time:" + time);
            }
        }


        return isToday;
    }

    /**
     * Only the current user's task time and value are removed; the watch-ad record stays.
     */
    private static void clearCache() {
        ACache aCache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), cacheFileName));
        aCache.remove(getFeeDialogTimeKey());
        aCache.remove(getFeeDialogValueKey());
    }

    private static String readTimeRecord() {
        ACache aCache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), cacheFileName));
        return aCache.getAsString(getFeeDialogTimeKey());
    }

    /**
     * 获取缓存的fee dialog 任务列表
     */
    public static CouponTask getCouponTask() {
        // Reads without any day check, so callers that need today's list call isCachedToday first.
        // A missing entry is passed to parseCouponTask as it is.
        ACache aCache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), cacheFileName));
        String json = aCache.getAsString(getFeeDialogValueKey());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("tasksys-log", "get value:" + json);
        }


        return GetCouponTaskProtocol.parseCouponTask(json);

    }


    /**
     * 请求fee dialog的任务列表
     */
    private static void fetchCouponTask() {
        // Request type 2. On failure, and on any response that is not saved, the old cache stays
        // as it was.
        new GetCouponTaskProtocol().requestCouponTasks(2, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String jsonString = null;
                if (response.isSuccessful() && response.body() != null) {
                    CouponTask couponTask = null;
                    try {
                        // The body can be read only once, so the same string is used for both
                        // parsing and saving. An IOException leaves couponTask null, and nothing
                        // is cached.
                        jsonString = new String(response.body().bytes());
                        couponTask = GetCouponTaskProtocol.parseCouponTask(jsonString);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only a task that parses, reports success and is not empty replaces the
                    // cache.
                    if (couponTask == null || !couponTask.isSuc() || couponTask.isEmpty()) {
                        // 解析不成功，不用缓存了
                        return;
                    }
                    FeeDialogTaskCache.saveTaskList(jsonString);

                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private static String getWatchAdVideoKey() {
        return "watch_ad_video" + CommonEnvManager.getUserId();
    }

    /**
     * 获取播放视频的记录
     *
     * @return 记录的时间和视频的次数
     */
    public static Pair<String, Integer> getPlayAdVideoValue() {
        ACache aCache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), cacheFileName));
        // The stored JSON must hold "time" and "count". If either is missing, the stack trace is
        // printed and null is returned.
        JSONObject jsonObject = aCache.getAsJSONObject(getWatchAdVideoKey());
        if (jsonObject != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log-ad", "getPlayAdVideoValue time:" + jsonObject.toString());
            }
            try {
                return Pair.create(jsonObject.getString("time"), jsonObject.getInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String getFeeDialogTimeKey() {
        return "fee_dialog_time" + CommonEnvManager.getUserId();
    }

    private static String getFeeDialogValueKey() {
        return "fee_dialog_value" + CommonEnvManager.getUserId();

    }


    /**
     * 获取今天看过的视频次数
     *
     * @return count
     */
    public static int getPlayAdCount() {
        // Returns the stored count only when its time passes MsgTimeUtils.isToday. A record
        // holding count 3 from an earlier day gives 0. A non-numeric time makes Long.valueOf throw
        // NumberFormatException, which is not caught here.
        Pair<String, Integer> pairs = getPlayAdVideoValue();
        int playAdCount = 0;
        if (pairs != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log-ad", "pairs.second:" + pairs.second);
            }
            if (MsgTimeUtils.isToday(Long.valueOf(pairs.first))) {
                playAdCount = pairs.second;
            }
        }
        return playAdCount;
    }

    private static void saveCouponTaskCache(String json) {
        ACache aCache = ACache.get(new PathFile(AppState.getContext().getFilesDir(), cacheFileName));
        //数据取到了，移除旧的记录
        aCache.remove(getFeeDialogTimeKey());
        aCache.remove(getFeeDialogValueKey());

        aCache.put(getFeeDialogValueKey(), json);
        // The time is written after the value, so if only one write lands, it is the value alone,
        // which isCachedToday treats as no cache and so triggers a new fetch.
        aCache.put(getFeeDialogTimeKey(), String.valueOf(System.currentTimeMillis()));
    }


    /**
     * 刷新fee dialog的任务列表;
     */
    public static void refreshFeeDialogTask() {

        // Runs on a worker thread so that the cache reads in isCachedToday stay off the calling
        // thread. It skips the network request while today's entry exists.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("tasksys-log", "\u8bf7\u6c42FeeDialog\u4efb\u52a1\u63a5\u53e3");
                }
                if (isCachedToday()) {

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("tasksys-log", "\u8bf7\u6c42FeeDialog\u4efb\u52a1\u4eca\u5929\u4efb\u52a1\u8fd8\u5728");
                    }
                    return;
                }
                FeeDialogTaskCache.requestTaskList();

            }
        });


    }
}
