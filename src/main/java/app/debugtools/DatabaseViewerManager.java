/*
 * Exposes one action, copyDbLog, which calls a static no-argument copyDBLog method on a debug
 * tools class found by name at runtime, so this code compiles and runs whether or not that class
 * is on the classpath.
 */
package app.debugtools;

import com.zaltatro.common.utils.DebugLog;

import java.lang.reflect.Method;

public class DatabaseViewerManager {
    /**
     * Kept across calls once found; stays null after a failed lookup, so the next call tries
     * again.
     */
    private static Class<?> cachedClass = null;
    private static volatile DatabaseViewerManager instance = null;

    private DatabaseViewerManager() {
    }

    public static DatabaseViewerManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseViewerManager.class) {
                if (instance == null) {
                    instance = new DatabaseViewerManager();
                }
            }
        }
        return instance;
    }

    public void copyDbLog() {
        try {
            // The debug tools class is looked up by reflection
            if (cachedClass == null) {
                cachedClass = Class.forName("com.zaltatro.debugtools.database.DebugDBUtil");
            }
            Class<?> cls = cachedClass;
            if (cls != null) {
                Method method = cls.getMethod("copyDBLog", new Class[0]);
                if (method != null) {
                    method.invoke(null, new Object[0]);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an absent class or method or an exception from the invoked
            // method, is only logged with its toString and never rethrown.
            DebugLog.logErrorPair("DatabaseViewerManagerTag", e.toString());
        }
    }
}
