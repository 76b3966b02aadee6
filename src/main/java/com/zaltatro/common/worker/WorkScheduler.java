/*
 * Runs instructions and Runnables on a background thread that each scheduler owns. The constructor
 * starts a HandlerThread at once and binds a Handler to its looper. The send methods copy a
 * WorkInstruction into a Message on that handler's queue, and posted Runnables join the same queue
 * in time order. On the thread, handleMessage builds a new WorkInstruction from each message and
 * dispatches it: the Callback runs first, then handleInstruction. quit stops the looper, and with
 * it the thread.
 */
package com.zaltatro.common.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

/**
 * 后台工作线程调度器：每个实例有一条自己的工作线程（以名字命名），指令按发送顺序在该线程上执行。
 * 子类覆写 handleInstruction，或在构造时传入 Callback（Callback 返回 true 时不再交给 handleInstruction）。
 */
public class WorkScheduler {

    public interface Callback {
        boolean handleInstruction(WorkInstruction instruction);
    }

    private static final String DEFAULT_NAME = "WorkScheduler";

    private final HandlerThread thread;
    private final Handler handler;
    private final Callback callback;

    public WorkScheduler() {
        this(DEFAULT_NAME, null);
    }

    public WorkScheduler(String name) {
        this(name, null);
    }

    public WorkScheduler(Callback callback) {
        this(DEFAULT_NAME, callback);
    }

    public WorkScheduler(String name, Callback callback) {
        // The thread is started before getLooper is called, because HandlerThread.getLooper waits
        // for a started thread to prepare its looper.
        this.thread = new HandlerThread(name == null ? DEFAULT_NAME : name);
        thread.start();
        this.callback = callback;
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The receiver gets a fresh instruction, not the sender's object; changing it does
                // not affect the one that was sent.
                dispatchInstruction(WorkInstruction.from(WorkScheduler.this, msg));
            }
        };
    }

    protected void dispatchInstruction(WorkInstruction instruction) {
        // A callback that returns false, or no callback at all, passes the instruction on to
        // handleInstruction.
        if (callback != null && callback.handleInstruction(instruction)) {
            return;
        }
        handleInstruction(instruction);
    }

    /**
     * 在工作线程上处理一条指令，子类覆写
     */
    public void handleInstruction(WorkInstruction instruction) {
    }

    /**
     * 设置工作线程的优先级（android.os.Process 的线程优先级）
     */
    public void setPriority(int priority) {
        int tid = thread.getThreadId();
        // getThreadId is -1 until the thread has begun running; in that case the priority is not
        // set.
        if (tid != -1) {
            Process.setThreadPriority(tid, priority);
        }
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    public WorkInstruction obtainInstruction() {
        // The instruction's what is 0.
        return WorkInstruction.obtain(this, 0);
    }

    public WorkInstruction obtainInstruction(int what) {
        return WorkInstruction.obtain(this, what);
    }

    public WorkInstruction obtainInstruction(int what, Object obj) {
        return WorkInstruction.obtain(this, what, obj);
    }

    public WorkInstruction obtainInstruction(int what, int arg1, int arg2) {
        return WorkInstruction.obtain(this, what, arg1, arg2);
    }

    public WorkInstruction obtainInstruction(int what, int arg1, int arg2, Object obj) {
        return WorkInstruction.obtain(this, what, arg1, arg2, obj);
    }

    public boolean sendInstruction(WorkInstruction instruction) {
        return sendInstructionDelayed(instruction, 0L);
    }

    public boolean sendInstructionDelayed(WorkInstruction instruction, long delayMillis) {
        if (instruction == null) {
            return false;
        }
        // Only the field values are queued, so changing the instruction after sending does not
        // change the pending message.
        Message msg = handler.obtainMessage(instruction.what, instruction.arg1, instruction.arg2, instruction.obj);
        if (instruction.data != null) {
            msg.setData(instruction.data);
        }
        // A negative delay counts as 0 (-500 runs as soon as possible); the send returns false
        // once the looper has quit.
        return handler.sendMessageAtTime(msg, SystemClock.uptimeMillis() + Math.max(0L, delayMillis));
    }

    public boolean sendEmptyInstruction(int what) {
        return sendInstruction(WorkInstruction.obtain(this, what));
    }

    public boolean sendEmptyInstructionDelayed(int what, long delayMillis) {
        return sendInstructionDelayed(WorkInstruction.obtain(this, what), delayMillis);
    }

    public boolean hasInstructions(int what) {
        return handler.hasMessages(what);
    }

    public void removeInstructions(int what) {
        // Only instructions that are still pending are dropped; one already running goes on.
        handler.removeMessages(what);
    }

    /**
     * 移除指定 what 且 obj 为同一对象的指令；obj 为 null 时移除该 what 的全部指令
     */
    public void removeInstructions(int what, Object obj) {
        handler.removeMessages(what, obj);
    }

    /**
     * token 为 null 时移除全部待执行的指令和任务
     */
    public void removeCallbacksAndInstructions(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    /** Runs r at uptimeMillis (0 = at once), tagged with token so removeCallbacksAndInstructions(token) drops it. */
    public boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(r, token, uptimeMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void quit() {
        // Looper.quit drops every pending message and Runnable; later sends and posts return
        // false.
        handler.getLooper().quit();
    }
}
