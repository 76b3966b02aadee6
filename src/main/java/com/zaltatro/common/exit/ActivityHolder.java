/*
 * Keeps one shared, creation-ordered record of live activities. Each activity is held by a weak
 * reference, so holding it does not keep it from being garbage collected, and its creation time is
 * kept in a WeakHashMap. Every public method locks the single instance, so adds, removals, top
 * lookups and finishAll never interleave across threads.
 */
package com.zaltatro.common.exit;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 应用内已创建、未销毁的 Activity（按创建顺序，弱引用）：Activity 在 onCreate 加入、onDestroy 移除；
 * 最后加入且未结束的为栈顶；退出应用时 finishAll
 */
public class ActivityHolder {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /** SystemClock.elapsedRealtime() of each held activity's onCreate. */
    private final Map<Activity, Long> createTimes = new WeakHashMap<>();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing first means a re-added activity moves to the end and becomes the top, and it is
        // never listed twice.
        removeActivity(activity);
        activities.add(new WeakReference<>(activity));
        // Re-adding the same activity overwrites its earlier creation time.
        createTimes.put(activity, android.os.SystemClock.elapsedRealtime());
    }

    /**
     * 创建时间（SystemClock.elapsedRealtime）；未持有时为 0
     */
    public synchronized long getCreateTime(Activity activity) {
        Long t = activity == null ? null : createTimes.get(activity);
        return t == null ? 0L : t;
    }

    public synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Cleared references are pruned on every pass, not only the one matching the given
            // activity.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * 栈顶（最后加入）且未在结束中的 Activity；没有时为 null
     */
    public synchronized Activity getTopActivity() {
        // Scans from the newest entry down, so an activity that is finishing falls through to the
        // one created before it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public synchronized void finishAll() {
        // Finishing from a copy of an already cleared list keeps the loop independent of any
        // removeActivity call that finish() leads to.
        List<WeakReference<Activity>> copy = new ArrayList<>(activities);
        activities.clear();
        for (WeakReference<Activity> ref : copy) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
    }
}
