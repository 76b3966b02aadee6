// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the SDK's globals: the application (null until the SDK sets it), the common device/user info read from IxvaTo's identity settings, and its key-value database (none: not opened, so nothing is stored or read).
package com.lordaren.ixvato.lib.base;

import android.app.Application;
import android.os.Build;

import com.lordaren.ixvato.lib.base.db.table.KeyValueTable;

import kotlin.jvm.functions.Function0;

public class Global {
    public static volatile Application app;
    public static final ComInfo comInfo = new ComInfo();
    public static volatile DBHelper dbHelper;

    /** Common info: the identity IxvaTo was given (empty when unset) and the device's own values. */
    public static class ComInfo {
        public String getAppId() { return ""; }
        public String getAppVersion() { return IxvaTo.appVersion != null ? IxvaTo.appVersion : ""; }
        public String getSdkVersion() { return ""; }
        public String getUserId() { return IxvaTo.userId != null ? IxvaTo.userId : ""; }
        public String getDeviceId() { return IxvaTo.deviceId != null ? IxvaTo.deviceId : ""; }
        public String getModel() { return IxvaTo.deviceModel != null ? IxvaTo.deviceModel : Build.MODEL; }
        public String getBrand() { return Build.BRAND; }
        public String getCpuType() { return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null; }
        /** Total RAM in bytes; 0 when unknown. */
        public long getTotalRam() { return 0L; }
    }

    public static class DBHelper {
        public DBHandler getDbHandler() { return null; }
    }

    /** Reads and writes rows of the SDK's tables. */
    public interface DBHandler {
        /** The stored value of the row (null when none); block as the callers pass it. */
        Object search(KeyValueTable table, Function0<?> block);

        long update(KeyValueTable table, Function0<Long> block);
    }
}
