/*
 * Fallback command that only logs an error when debug logging is on, and always returns -1.
 */
package player.blecmd.action;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;

public class UnknownAction implements IPlayCommand {
    @Override
    public int execute() {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("BlePlayCmd", "UnKnown play Action, please check it Again...");
        }
        return -1;
    }
}
