/*
 * Gates update checks: checkUpdate refuses on x86 devices unless the allowX86Update config is on.
 * Otherwise it calls the subclass's runCheck and returns true.
 */
package app.update.check;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.update.KGUpdateInterface;
import com.zaltatro.common.utils.DebugLog;
import app.realtime.ConfigManager2;
import app.so.X86SoChecker;

public abstract class UpdateCheckBase implements KGUpdateInterface {

    protected abstract void runCheck();

    @Override
    public boolean checkUpdate() {
        boolean isX86 = X86SoChecker.isX86Device();
        // A missing config value counts as false, so x86 devices are blocked unless the value is
        // enabled.
        boolean isAllowX86Update = ConfigManager2.getInstance().getBoolean(KGConfigKeys.allowX86Update, false);
        if (isX86 && !isAllowX86Update) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGUpdate", "x86机器 且 不允许 x86 机器更新");
            }
            return false;
        }
        runCheck();
        return true;
    }


}
