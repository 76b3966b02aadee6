/*
 * Holds one unit of work for a WorkScheduler: a what code, two ints, an object and an optional
 * Bundle. Every obtain call builds a new object, with no pooling. send hands the instruction to
 * its target, which copies the fields into a Message. On the worker thread, from rebuilds a new
 * instruction from that Message.
 */
package com.zaltatro.common.worker;

import android.os.Bundle;
import android.os.Message;

/**
 * WorkScheduler 的一条指令：what 区分指令，arg1/arg2/obj 携带参数；target 为发往的调度器
 */
public class WorkInstruction {

    public int what;
    public int arg1;
    public int arg2;
    public Object obj;

    /**
     * Null until getData or setData fills it; a null bundle is left off the queued message.
     */
    Bundle data;

    WorkScheduler target;

    public WorkInstruction() {
    }

    public static WorkInstruction obtain() {
        return new WorkInstruction();
    }

    public static WorkInstruction obtain(WorkScheduler target, int what) {
        WorkInstruction instruction = new WorkInstruction();
        instruction.target = target;
        instruction.what = what;
        return instruction;
    }

    public static WorkInstruction obtain(WorkScheduler target, int what, Object obj) {
        WorkInstruction instruction = obtain(target, what);
        instruction.obj = obj;
        return instruction;
    }

    public static WorkInstruction obtain(WorkScheduler target, int what, int arg1, int arg2) {
        WorkInstruction instruction = obtain(target, what);
        instruction.arg1 = arg1;
        instruction.arg2 = arg2;
        return instruction;
    }

    public static WorkInstruction obtain(WorkScheduler target, int what, int arg1, int arg2, Object obj) {
        WorkInstruction instruction = obtain(target, what, arg1, arg2);
        instruction.obj = obj;
        return instruction;
    }

    static WorkInstruction from(WorkScheduler target, Message msg) {
        WorkInstruction instruction = obtain(target, msg.what, msg.arg1, msg.arg2, msg.obj);
        // peekData gives null when the message carries no bundle, so data stays null in that case.
        instruction.data = msg.peekData();
        return instruction;
    }

    /**
     * 附带的 Bundle，没有时创建一个空的
     */
    public Bundle getData() {
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public WorkScheduler getTarget() {
        return target;
    }

    public void setTarget(WorkScheduler target) {
        this.target = target;
    }

    /**
     * 发往 target；没有 target 时返回 false
     */
    public boolean send() {
        // A null target short-circuits to false without any call.
        return target != null && target.sendInstruction(this);
    }
}
