/*
 * A process-wide singleton that forwards widget log lines to Logger2.info only while a remote
 * switch allows it. The switch is read once, in the constructor, with a default of 1 meaning on,
 * so later config changes do not reach an existing instance. The holder class creates the instance
 * on the first call to getInstance, and JVM class initialization makes that creation happen once.
 * SwordProxy may answer either public method first.
 */
package app.misc2;

import android.util.Log;

import app.logging.Logger2;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WidgetFlogLogger {
    private boolean flogEnabled = true;

    private WidgetFlogLogger() {
        ConfigKey keyRadioCmd = new ConfigKey("listen.switchparam.widget_flog_switch");
        int switchVal = ConfigManager2.getInstance().getInt(keyRadioCmd, 1);
        // Any value other than 1 turns logging off for the life of the instance.
        flogEnabled = switchVal == 1;
        if (DebugLog.anyLogEnabled) {
            Log.d("WidgetFlog", switchVal + "---mFLogSwitch = " + flogEnabled);
        }
    }

    public static WidgetFlogLogger getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 347952481094693L);
            if (proxyResult.isSupported) {
                return (WidgetFlogLogger) proxyResult.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    public void log(String tag, String log) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, log, this, 347956776061990L).isSupported) {
            return;
        }
        if (flogEnabled) {
            Logger2.info(tag, log);
        }
    }

    private static class SingletonHolder {
        private static final WidgetFlogLogger INSTANCE = new WidgetFlogLogger();

        static WidgetFlogLogger getInstance() {
            return INSTANCE;
        }
    }
}
