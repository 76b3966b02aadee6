/*
 * Process-wide holder that forwards update text, progress and dismissal to an update float window,
 * and writes update log lines. Every forwarding call does nothing while floatWindow is null.
 */
package app.update;

import androidx.annotation.IntRange;

import com.zaltatro.android.update.float_window.KgUpdateFloatWindowOperateInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.LMFileLog;

/**
 * 提供升级悬浮窗业务处理工具
 */
public class UpdateFloatWindowHelper {

    private KgUpdateFloatWindowOperateInterface floatWindow;

    /**
     * The instance is created when SingletonHolder is first loaded, on the first call here. Class
     * initialization makes that creation happen only once, even across threads.
     */
    public static UpdateFloatWindowHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public static void log(String text) {
        // Any Throwable from the file log is swallowed and printed only when debug logging is on,
        // so logging never breaks the caller.
        try {
            LMFileLog.logMessage("UpdateAppLog", text);
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public void updateText(String msg) {
        if (floatWindow != null) {
            floatWindow.updateText(msg);
        }
    }

    public void dismiss() {
        if (floatWindow != null) {
            floatWindow.onDismiss();
        }
    }

    public void setProgress(@IntRange(from = Integer.MIN_VALUE,to = Integer.MAX_VALUE) int progress) {
        if (floatWindow != null) {
            floatWindow.updateProgress(progress);
        }
    }

    /**
     * Has the same effect as dismiss.
     */
    public void close(){
        if (floatWindow != null) {
            floatWindow.onDismiss();
        }
    }


    /**
     * 饿汉单例
     */
    private static class SingletonHolder {
        private static final UpdateFloatWindowHelper INSTANCE = new UpdateFloatWindowHelper();

        private static UpdateFloatWindowHelper getInstance() {
            return INSTANCE;
        }
    }
}
