/*
 * Forms a singly linked chain of hardware-scheduling handlers. Each subclass implements apply and
 * canSchedule, and may hand a call on to the nextInterceptor set through setNext. isActive walks
 * the chain and reloads each link's config before reading its enabled flag. release is passed down
 * only from enabled links. The static fields are captured once when the class initializes, so
 * AppState must already hold a context by then.
 */
package app.hardware;

import android.os.Process;

import androidx.annotation.IntRange;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;

import java.util.HashSet;
import java.util.Random;

/**
 * @Description: 基础类
 */

public abstract class BaseHardwareInterceptor {

    protected static final String packageName = AppState.getContext().getPackageName();
    protected static final int processUid = Process.myUid();
    protected static final int threadId = Process.myTid();

    protected BaseHardwareInterceptor nextInterceptor;
    //是否启用
    protected boolean enabled = false;
    protected Random random = new Random();
    protected HashSet<Integer> fragmentIds = new HashSet<>();

    public abstract void apply();

    public BaseHardwareInterceptor getNext() {
        return nextInterceptor;
    }

    //加载配置
    public void loadConfig() {
    }

    /**
     * By default fragmentIds is a block list: an id is allowed unless it is in the set, so an
     * empty set allows every fragment.
     */
    public boolean isFragmentAllowed(@IntRange(from = Integer.MIN_VALUE) int curFragment) {
        boolean isAllow = !fragmentIds.contains(curFragment);
        DebugLog.logDebugPair("BaseHardwareInterceptor", "curFragment： " + curFragment);
        if (!isAllow) {
            DebugLog.logDebugPair("BaseHardwareInterceptor", curFragment + ": 该fragment不使用硬件调度");
        }
        return isAllow;
    }

    //判断是否启用
    public boolean isActive() {
        // Config is reloaded on every call, before enabled is read, so a subclass's loadConfig
        // runs on each activity check.
        loadConfig();
        if (enabled) {
            return true;
        } else if (nextInterceptor != null) {
            return nextInterceptor.isActive();
        }
        return false;
    }

    public void setNext(BaseHardwareInterceptor baseInterceptor) {
        nextInterceptor = baseInterceptor;
    }

    //判定是否可以调度
    public abstract boolean canSchedule(@IntRange(from = Integer.MIN_VALUE) int fragment);

    //释放所有资源
    public void release() {
        if (enabled && nextInterceptor != null) {
            nextInterceptor.release();
        }
    }
}
