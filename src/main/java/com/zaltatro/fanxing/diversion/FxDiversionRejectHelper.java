/*
 * Tracks one outbound jump while the active flag is set, using page pause and resume callbacks and
 * a grant callback to infer whether the user declined the system prompt. onPause records the pause
 * time, onPermissionGranted marks consent, and onResume, when called with an activity count of
 * zero, decides between rejected, granted and undecided. Undecided cases schedule a main-thread
 * message one second later that treats the jump as rejected unless a later pause cancels it. Both
 * the rejected and granted paths end in resetState, which releases the pending task and clears
 * active.
 */
package com.zaltatro.fanxing.diversion;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;

/**
 * 检测外跳时的系统弹窗，用户是否同意跳转
 * <p/>
 * 外跳后页面会触发onPause；如果onPause后超过200ms才回调onResume，且没有收到授权回调，则认为用户拒绝了跳转。
 * 无法判断时，延迟一段时间再检查一次。
 */
public class FxDiversionRejectHelper {

    private static boolean active;

    private static boolean pauseRecorded;

    private static boolean userGranted;

    /**
     * Taken from elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock
     * changes, so the 200 ms comparison stays monotonic.
     */
    private static long pauseTime;

    public interface SystemCancelPendingTask {

        /**
         * 取消任务
         */
        void cancel();

        void release();
    }

    private static class RejectCheckHandler extends Handler {

        public RejectCheckHandler() {
            super(Looper.getMainLooper());
        }

        public void scheduleCheck() {
            sendEmptyMessageDelayed(rejectCheckMessage, 1000);
        }

        public void cancelCheck() {
            removeMessages(rejectCheckMessage);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == rejectCheckMessage) {
                DebugLog.logDebugPair(TAG, "\u68c0\u67e5\u53d1\u73b0\u9875\u9762\u4ece\u672a\u8df3\u8f6c\uff0c\u8ba4\u4e3a\u662f\u62d2\u7edd\u7684\uff0c\u4e0b\u6b21\u4f1a\u6267\u884c\u5185\u8df3");
                onRejectDetected();
            }
        }
    }

    private final static String TAG = "FxDiversionRejectHelper";

    public static int rejectCheckMessage = 17;

    public static RejectCheckHandler handler = new RejectCheckHandler();

    private static SystemCancelPendingTask pendingTask = null;

    static void onRejectDetected() {
        cancelRejectCheck();
    }

    private static void cancelRejectCheck() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        resetState();
    }

    /**
     * 页面pause，推测用户同意跳转
     */
    public static void onPause() {
        //当前没有处于检测中，直接不走了。
        if (active) {
            pauseRecorded = true;
            pauseTime = SystemClock.elapsedRealtime();
            DebugLog.logDebugPair(TAG, "");
            if (handler.hasMessages(rejectCheckMessage)) {
                DebugLog.logDebugPair(TAG, "\u68c0\u67e5\u53d1\u73b0\u9875\u9762\u5df2\u7ecfpause\u8fc7\uff0c\u63a8\u6d4b\u662f\u662f\u540c\u610f\u7684\uff0c\u53ef\u4ee5\u53d6\u6d88\u68c0\u67e5\u4e86");
            }
            // A pause after the delayed check was queued suggests the jump happened, so the
            // pending rejection message is dropped.
            handler.cancelCheck();
        }
    }

    public static void onPermissionGranted() {
        if (active) {
            DebugLog.logDebugPair(TAG, "");
            userGranted = true;
        }
    }

    public static void onResume(int activityCount) {
        if (!isActive()) {
            return;
        }
        if (activityCount != 0) {
            return;
        }
        // Example: pause at 5000 ms and resume at 5350 ms with no grant gives 350 > 200, so it
        // counts as rejected; resuming at 5150 ms falls through to the grant check or the delayed
        // recheck.
        if (isRejected()) {
            DebugLog.logDebugPair(TAG, "\u63a8\u65ad\u8fd9\u662f\u6a21\u5f0f2\uff0c\u7528\u6237\u771f\u7684\u62d2\u7edd\u4e86\uff0c\u6216\u8005\u662f\u9501\u5c4f\uff0chome\u5230\u684c\u9762\u7b49\u52a8\u4f5c\uff0c\u7edf\u4e00\u8bc6\u522b\u4e3a\u62d2\u7edd\u3002");
            cancelRejectCheck();
            return;
        }
        if (userGranted) {
            DebugLog.logDebugPair(TAG, "\u63a8\u65ad\u8fd9\u662f\u6a21\u5f0f3\uff0c\u7528\u6237\u6210\u529f\u6388\u6743\u540e\u7684\u56de\u8c03");
            resetState();
            return;
        }
        DebugLog.logDebugPair(TAG, "\u6b64\u65f6\u6709\u4e24\u79cd\u60c5\u51b5\uff0c\u53ef\u80fd\u662f\u5df2\u7ecf\u540c\u610f\uff0c\u4e5f\u53ef\u80fd\u662f\u603b\u662f\u62d2\u7edd\uff0c\u56e0\u6b64\u6211\u4eec\u5ef6\u8fdf\u4e00\u6bb5\u65f6\u95f4\u518d\u68c0\u67e5\u4e00\u6b21");
        handler.scheduleCheck();
    }

    public static boolean isActive() {
        return active;
    }

    private static boolean isRejected() {
      // Without a recorded pause this is always false, and the gap must exceed 200 ms strictly.
      return    pauseRecorded&& SystemClock.elapsedRealtime() - pauseTime > 200 && !userGranted ;
    }

    private static void resetState() {
        if (pendingTask != null) {
            pendingTask.release();
        }
        // Clearing active makes every later callback a no-op until the flag is set again.
        active = false;
        pauseRecorded = false;
        userGranted = false;
        pauseTime = 0;
    }
}
