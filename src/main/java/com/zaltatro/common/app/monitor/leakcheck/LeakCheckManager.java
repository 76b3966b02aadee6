package com.zaltatro.common.app.monitor.leakcheck;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Watches objects that are done with (dialogs after dismiss, activities after destroy) through
 * weak references; getLeakInfo lists the ones still reachable, for the OOM crash report. The flag
 * the caller passes (true from dialogs, false from activities) is kept with each record.
 */
public class LeakCheckManager {
    private static final int MAX_WATCHED = 200;
    private static volatile LeakCheckManager instance;

    private final List<Watched> watched = new ArrayList<>();

    private static class Watched {
        final WeakReference<Object> ref;
        final String className;
        final boolean isOpen;
        final long time;

        Watched(Object obj, boolean isOpen) {
            this.ref = new WeakReference<>(obj);
            this.className = obj.getClass().getName();
            this.isOpen = isOpen;
            this.time = System.currentTimeMillis();
        }
    }

    public static LeakCheckManager getInstance() {
        if (instance == null) {
            synchronized (LeakCheckManager.class) {
                if (instance == null) {
                    instance = new LeakCheckManager();
                }
            }
        }
        return instance;
    }

    public void check(boolean isOpen, Object obj) {
        if (obj == null) {
            return;
        }
        synchronized (watched) {
            removeCleared();
            if (watched.size() >= MAX_WATCHED) {
                watched.remove(0);
            }
            watched.add(new Watched(obj, isOpen));
        }
    }

    private void removeCleared() {
        Iterator<Watched> it = watched.iterator();
        while (it.hasNext()) {
            if (it.next().ref.get() == null) {
                it.remove();
            }
        }
    }

    /** One line per watched object still reachable: class, flag and when it was done with. */
    public String getLeakInfo() {
        StringBuilder sb = new StringBuilder("\nLeak:\n");
        synchronized (watched) {
            removeCleared();
            for (Watched w : watched) {
                sb.append(w.className).append(' ').append(w.isOpen).append(' ').append(w.time).append('\n');
            }
        }
        return sb.toString();
    }
}
