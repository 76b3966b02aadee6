/*
 * Sends Starlink events to the reporter and, when debug logging is on and the event's module is
 * enabled, first logs the event as JSON with a stack trace. The module set only gates that debug
 * print; every call still reaches StarlinkReporter.report.
 */
package app.cylevel;

import com.google.gson.Gson;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;

import java.util.EnumSet;

/**
 * 按模块上报 Starlink 事件；调试模式下先打印序列化后的事件。
 */
public final class BiReporter {

    /** 上报模块维度。 */
    public enum BiModule2 { SEARCH, SINGER, COLLECT, PLAYBACK, COMMON }

    /** 每模块开关，默认全部启用。 */
    private static volatile EnumSet<BiModule2> enabledModules = EnumSet.allOf(BiModule2.class);

    public static boolean isEnabled(BiModule2 mod) { return enabledModules.contains(mod); }

    /**
     * 上报事件。调试开启且模块启用时，先打印事件 JSON；序列化或打印失败不影响上报。
     */
    public static void report(BiModule2 mod, StarlinkEvent evt) {
        if (DebugLog.debugEnabled && isEnabled(mod)) {
            try {
                // A new Gson is built on each call, but only on the debug path, so calls with
                // debugging off skip serialization entirely.
                String serialized = new Gson().toJson(evt);
                DebugLog.logInfoWithStack("CylevelBI", "module=" + mod.name() + " payload=" + serialized);
            } catch (Throwable t) {
                // 仅影响调试打印
            }
        }
        StarlinkReporter.report(evt);
    }
}
