package com.zaltatro.framework.hack;

/**
 * The app's method hooks (e.g. of PackageManager calls): a hook answers a call with a Reply, whose
 * handled flag says the hook took the call and whose value is then returned in place of the
 * original result. A hook that returns no Reply leaves the call to the original method.
 */
public class HackHub {

    public static class Reply<T> {
        private final boolean handled;
        private final T value;

        public Reply(boolean handled, T value) {
            this.handled = handled;
            this.value = value;
        }

        public boolean isHandled() {
            return handled;
        }

        public T getValue() {
            return value;
        }
    }

    /**
     * Watches file creations and deletions that the file hook reports (onFileCreate/onFileDelete
     * with the path); a monitor hears them once it is registered with file().care(monitor).
     */
    public abstract static class UnionMonitor {
        public abstract void onFileCreate(String path);

        public abstract void onFileDelete(String path);
    }

    /** The registered file monitors; the file hook reports each creation or deletion to all of them. */
    public static class FileHub {
        private final java.util.List<UnionMonitor> monitors = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** Registers the monitor (once). */
        public void care(UnionMonitor monitor) {
            if (monitor != null && !monitors.contains(monitor)) {
                monitors.add(monitor);
            }
        }

        public void onFileCreate(String path) {
            for (UnionMonitor monitor : monitors) {
                monitor.onFileCreate(path);
            }
        }

        public void onFileDelete(String path) {
            for (UnionMonitor monitor : monitors) {
                monitor.onFileDelete(path);
            }
        }
    }

    /** The activity-manager hook: a Callback hears each startActivity call with its arguments. */
    public static class ActivityManager {
        public interface Callback {
            void onStartActivity(Object[] args);
        }
    }

    private static final FileHub FILE_HUB = new FileHub();

    public static FileHub file() {
        return FILE_HUB;
    }
}
