/*
 * Gives scripts setTimeout and clearTimeout, running callbacks on the script runtime's Looper
 * through a Handler. The timer is created lazily on first use and keeps each pending task in a
 * SparseArray under an increasing int id. Each task holds its own twinned handles to the function
 * and receiver and frees them after it runs or is cleared. Releasing the module drops all pending
 * tasks.
 */
package com.tencent.vectorlayout.script.modules;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class TimerModule extends AbsScriptModule {

    private static final String TAG = "TimerModule";

    private static final String API_SET_TIMEOUT = "setTimeout";
    private static final String API_CLEAR_TIMEOUT = "clearTimeout";

    /**
     * Stays null until a script first calls setTimeout or clearTimeout.
     */
    private InternalTimer timer;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public TimerModule(EasyScript easyScript) {
        super(easyScript);
    }

    private InternalTimer getTimer() {
        if (timer == null) {
            // The Handler is bound to the runtime's Looper, so callbacks run on the script thread,
            // not the caller's.
            timer = new InternalTimer(getScriptEnv().getRuntime().getLooper());
        }
        return timer;
    }

    @Override
    protected void onApiRegister(@NonNull ScriptValue scriptObject) {
        registerSetTimeout(scriptObject);
        registerClearTimeout(scriptObject);
    }

    @Override
    public void release() {
        // The field is read once into a local; if no timer was ever created, nothing needs
        // cancelling.
        super.release();
        InternalTimer t = this.timer;
        if (t != null) {
            t.release();
        }
    }

    private void registerSetTimeout(@NonNull ScriptValue scriptObject) {
        scriptObject.registerFunction(API_SET_TIMEOUT, new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // The callback is the first argument and the delay in milliseconds the second,
                // widened to long by setTimeout.
                ScriptValue function = args.getScriptValue(0);
                int taskId = getTimer().setTimeout(thiz, function, args.getInteger(1));
                // This call's handle to the function is released right away; the scheduled task
                // keeps its own twin made in setTimeout.
                function.release();
                return taskId;
            }
        });
    }

    private void registerClearTimeout(@NonNull ScriptValue scriptObject) {
        scriptObject.registerFunction(API_CLEAR_TIMEOUT, new JavaCallback() {
            @Override
            public Object invoke(ScriptValue thiz, ScriptValue args) {
                // Clearing an unknown or already fired id does nothing.
                getTimer().clearTimeout(args.getInteger(0));
                return null;
            }
        });
    }

    @SdkMark(code = 111)
    static class InternalTimer {

        /**
         * Pending tasks by id; an entry is removed when its task runs or is cleared.
         */
        private final SparseArray<TimerRunnable> tasks = new SparseArray<>();
        private final Handler domHandler;
        /**
         * Last id handed out; the first setTimeout gets 1.
         */
        private int taskId;

        private InternalTimer(@NonNull Looper runtimeLooper) {
            this.domHandler = new Handler(runtimeLooper);
        }

        private int getNextTaskId() {
            // On overflow the increment wraps to Integer.MIN_VALUE and is reset to 0, so ids run
            // …, 2147483647, 0, 1, 2.
            taskId++;
            if (taskId < 0) {
                taskId = 0;
            }
            return taskId;
        }

        void clearTimeout(int taskId) {
            TimerRunnable tr = tasks.get(taskId);
            if (tr != null) {
                // The callback is unposted before its handles are released, so run cannot fire
                // with released handles.
                domHandler.removeCallbacks(tr);
                tasks.remove(taskId);
                tr.release();
            }
        }

        void release() {
            // Empties the map and removes every callback and message posted to this Handler.
            tasks.clear();
            domHandler.removeCallbacksAndMessages(null);
        }

        int setTimeout(ScriptValue finalThiz, ScriptValue finalFunction, long delay) {
            final int taskId = getNextTaskId();
            // Twins give the task handles of its own, independent of the caller's argument
            // handles, which are released after scheduling.
            final ScriptValue finalReceiver = finalThiz != null ? finalThiz.twin() : null;
            final ScriptValue function = finalFunction.twin();
            TimerRunnable tr = new TimerRunnable() {
                @Override
                public void release() {
                    if (finalReceiver != null) {
                        finalReceiver.release();
                    }
                    function.release();
                }

                @Override
                public void run() {
                    // The task removes itself first, so a later clearTimeout with this id is a
                    // no-op.
                    tasks.remove(taskId);
                    // If the script context is already gone, the function is not called.
                    if (function.getContext().isReleased()) {
                        return;
                    }
                    try {
                        // Errors thrown by the script callback are logged and do not reach the
                        // Looper.
                        function.callVoid(finalReceiver);
                    } catch (Throwable err) {
                        VLLogger.e(TAG, "", err);
                    } finally {
                        // Handles are freed whether the call succeeded or threw.
                        release();
                    }
                }
            };
            tasks.put(taskId, tr);
            // Posted with the raw delay; Handler treats a zero or negative delay as due
            // immediately.
            domHandler.postDelayed(tr, delay);
            return taskId;
        }

        @SdkMark(code = 111)
        interface TimerRunnable extends Runnable {
            void release();
        }
    }
}
