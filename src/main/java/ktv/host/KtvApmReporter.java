package ktv.host;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;

import app.apm3.ApmReporter;
import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

/**
 * APM records of the ktv host (loading the ktv second plugin): start a timed record, add values,
 * report the outcome at a position, and a short status text of the second plugin.
 */
public final class KtvApmReporter {
    private KtvApmReporter() {
    }

    /** Starts the record at startTime; a time not above 0 starts it now. */
    public static void startTiming(ApmDataEnum e, long startTime) {
        if (startTime > 0) {
            ApmMgrDelegate.getInstance().setStartTime(e, startTime);
        } else {
            ApmMgrDelegate.getInstance().recordStart(e);
        }
    }

    public static void reportString(ApmDataEnum e, String key, String value) {
        ApmMgrDelegate.getInstance().recordValue(e, key, value);
    }

    /** The outcome at position: state 1 success, other values failure with that code; end sends it now. */
    public static void reportEvent(ApmDataEnum e, String position, int state, boolean end) {
        ApmReporter.reportResult(e, position, state, end);
    }

    /** Installed and downloaded versions and the rollback flag of the ktv second plugin. */
    public static String buildPluginStatus() {
        Plugin plugin = Plugin.ANDROIDKTVSECOND;
        return "bundle:" + Small.getBundleVersion(plugin)
                + ",download:" + Small.getDownloadVersion(plugin)
                + ",rollback:" + Small.isRollback(plugin);
    }
}
