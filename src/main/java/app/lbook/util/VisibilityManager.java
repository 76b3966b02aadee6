/*
 * Holds one visibility boolean and notifies weakly held VisibilityChangeCallback objects when it
 * changes. The initial state comes from LBookEnvManager.isListenFreeModeOn on first use, and later
 * changes arrive through setVisible, which LBookEnvManager.setFreeMode calls on an IO thread.
 * Callbacks are notified only on a real change, after cleared weak references have been purged.
 */
package app.lbook.util;

import com.zaltatro.common.audiobook.VisibilityChangeCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 管理页面可见性的类。
 */
public class VisibilityManager {

    // 单例模式
    private static volatile VisibilityManager instance;

    // 当前可见性状态
    private boolean visible = true;

    /**
     * Captures CommonEnvManager.isUnicomVipLevel once at construction and is not refreshed later.
     */
    private boolean flag = false;

    // 可见性变化回调列表
    private final Set<WeakReference<VisibilityChangeCallback>> callbacks = new HashSet<>();

    // 私有构造函数
    private VisibilityManager() {
        // Free-mode code 1 starts the state hidden, and any other code starts it visible.
        if (LBookEnvManager.isListenFreeModeOn()) {
            visible = false;
        } else {
            visible = true;
        }
        this.flag = CommonEnvManager.isUnicomVipLevel();
    }

    // 清除无效的回调
    private void purgeCallbacks() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 388492678005796L).isSupported) {
            return;
        }
        // Iterator.remove is used because removing from the set inside a for-each loop would throw
        // ConcurrentModificationException.
        for (Iterator<WeakReference<VisibilityChangeCallback>> iterator = callbacks.iterator(); iterator.hasNext(); ) {
            WeakReference<VisibilityChangeCallback> callbackRef = iterator.next();
            if (callbackRef.get() == null) {
                iterator.remove();
            }
        }
    }

    // 获取单例对象(线程安全)
    public static VisibilityManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 388462613234213L);
            if (proxyResult.isSupported) {
                return (VisibilityManager) proxyResult.result;
            }
        }
        // This is the same double-checked creation as in DirectJumpDialogManager, relying on the
        // volatile field.
        if (instance == null) {
            synchronized (VisibilityManager.class) {
                if (instance == null) {
                    instance = new VisibilityManager();
                }
            }
        }
        return instance;
    }

    // 通知所有回调有关可见性变化
    private void notifyCallbacks() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 388488383038499L).isSupported) {
            return;
        }
        // Purging first keeps the loop short, and the null check below still covers references
        // cleared in between.
        purgeCallbacks();
        for (WeakReference<VisibilityChangeCallback> callbackRef : callbacks) {
            VisibilityChangeCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onVisibilityChanged(visible);
            }
        }
    }

    // 设置可见性状态
    public void setVisible(boolean visible) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(visible, this, 388475498136608L).isSupported) {
            return;
        }
        // Equal values are ignored, so calling setVisible(true) twice notifies the callbacks at
        // most once.
        if (this.visible != visible) {
            this.visible = visible;
            notifyCallbacks();
        }
    }
}
