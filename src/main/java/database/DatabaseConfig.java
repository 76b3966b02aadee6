/*
 * Settles database options once, when the class is first used, in its static initializer. The
 * results are kept in two static flags, and each setting is logged.
 */
package database;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.so.X86SoChecker;
import app.solvavo.NativeLibNames;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.relinker.ReLinker;
import com.zaltatro.common.utils.DebugLog;

import java.util.Locale;

public class DatabaseConfig {
    public static boolean customDbDisabled;
    public static boolean walMode;

    static {
        // On x86 devices the LIB_SQLITEX library is not loaded, and customDbDisabled is forced
        // true whatever disableCustomDb says.
        boolean isX86 = X86SoChecker.isX86Device();
        if (!isX86) {
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_SQLITEX);
        }

        boolean customDbConfig = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.disableCustomDb);
        boolean walModeConfig = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.enableWalMode);
        customDbDisabled = isX86 || customDbConfig;
        // walMode comes straight from the enableWalMode config, on every device type.
        walMode = walModeConfig;
        logMessage(String.format(Locale.getDefault(), "isX86: %b", isX86));
        logMessage(String.format(Locale.getDefault(), "custom db: %s", customDbConfig ? "disable" : "enable"));
        logMessage(String.format(Locale.getDefault(), "wal mode: %s", !walModeConfig ? "disable" : "enable"));
    }

    public static void logMessage(String message) {
        DebugLog.logDebugPair("Database_Global", message);
    }
}
