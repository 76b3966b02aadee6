/*
 * Builds semicolon-separated event messages from a GourdItem and sends them through the registered
 * EventService. Any failure, including a null item or a missing service, is swallowed.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 埋点辅助工具箱
 *
 */
@SdkMark(code = 58)
public final class ReportHelper {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public static void report(int status, int levelId, GourdItem item) {
        try {
            EventService eventService = (EventService)ServiceRegistry.getService(EventService.class);
            // The message format is "0;levelId;primaryKey;taskId"; for example, level 3 gives
            // "0;3;<key>;<taskId>".
            String message = 0 + ";" + levelId + ";" + item.getPrimaryKey() + ";" + item.mTaskId;
            eventService.report(status, message);
        } catch (Throwable th) {
        }
    }

    public static void reportWithoutLevel(int status, GourdItem item) {
        try {
            EventService eventService = (EventService)ServiceRegistry.getService(EventService.class);
            // Starts with 1 and leaves the level field empty: "1;;primaryKey;taskId".
            String message = 1 + ";;" + item.getPrimaryKey() + ";" + item.mTaskId;
            eventService.report(status, message);
        } catch (Throwable th) {
        }
    }
}
