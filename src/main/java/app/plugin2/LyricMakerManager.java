/*
 * Reaches the lyric maker module by reflection: register invokes its static
 * registerFragmentAndActivity once, and exitLyricMaker calls a static exit method on a utility
 * class. Registration state is a volatile flag guarded by registerLock. RouterManager and
 * RouteLoadPostTask read isRegistered to decide whether a route can run now or must register
 * first.
 */
package app.plugin2;

import com.zaltatro.common.utils.DebugLog;

import java.lang.reflect.Method;

public class LyricMakerManager {

    private volatile boolean registered = false;
    private final byte[] registerLock = new byte[0];
    private volatile boolean loaded = false;
    private final byte[] loadLock = new byte[0];
    private static volatile LyricMakerManager instance;

    private LyricMakerManager() {
    }

    public static LyricMakerManager getInstance() {
        if (instance == null) {
            synchronized (LyricMakerManager.class) {
                if (instance == null) {
                    instance = new LyricMakerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Not guarded by any flag, so every call looks up the class and invokes exitMakerLyric again;
     * catching Throwable also logs Errors such as a class that fails to load, instead of letting
     * them propagate.
     */
    public void exitLyricMaker() {
        try {
            Class<?> clazz = Class.forName("com.zaltatro.android.lyricmaker.util.LyricMakerUtil");
            Method method = clazz.getMethod("exitMakerLyric");
            if (method != null) {
                method.invoke(null);
            }
            DebugLog.logDebugPair("lyric maker", "exitMakerLyric end");
        } catch (Throwable t) {
            DebugLog.logException("lyric maker", t);
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Same double-checked pattern as the H5 manager: a fast volatile check, then a recheck under
     * registerLock so only one thread performs the reflective call.
     */
    public void register() {
        if (registered) {
            return;
        }
        synchronized (registerLock) {
            if (registered) {
                return;
            }
            try {
                Class<?> clazz = Class.forName("com.zaltatro.android.plugin.LyricMakerModule");
                Method method = clazz.getMethod("registerFragmentAndActivity");
                if (method != null) {
                    method.invoke(null);
                }
                // Reached only when invoke returns normally; any exception is logged below and
                // leaves the flag false, so a later route will retry registration.
                registered = true;
                DebugLog.logDebugPair("lyric maker", "registerLyricMakerModule end");
            } catch (Exception e) {
                DebugLog.logException("lyric maker", e);
            }
        }
    }
}
