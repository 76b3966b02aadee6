/*
 * Builds an exception-report message tagged foreground or background, carrying two ids and the
 * current HH:mm:ss time, and grows it on each append3 call. Retries are disabled.
 */
package app.distance;

import android.content.Context;

import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.setting.CommonSettingPrefs;

import java.util.Arrays;

import app.user.CommonEnvManager;
import exception.report.ExceptionData;
import exception.report.ExceptionReportTask;

/**
 * 拼接前后台状态的轨迹记录
 */
public class TrackLogTask extends ExceptionReportTask {
    private final boolean background;
    public String message;

    public TrackLogTask(Context context, boolean background) {
        super(context, new ExceptionData(99, 1200123));
        this.background = background;
        if (background) {
            message = "后台记录:";
        } else {
            message = "前台记录:";
        }
        message = message + " 前台id:" + CommonEnvManager.getUnicomTrafficFlag() + " 后台id:" + CommonSettingPrefs.getInstance().getBackgroundId()
                + MsgTimeUtils.formatDateWithPattern(System.currentTimeMillis(), " HH:mm:ss ");
    }

    @Override
    protected boolean isRetryable() {
        return false;
    }

    public void flush() {
    }

    public TrackLogTask append3(String text) {
        ExceptionData exceptionData = getExceptionData();
        // In background mode each call adds the runner state snapshot, or a not-running marker
        // when RunnerManager is inactive; foreground mode adds only a separator.
        if (background) {
            if (RunnerManager.isActive()) {
                message = message + " //状态位:" + Arrays.deepToString(RunnerManager.getInstance().getStateSnapshot());
            } else {
		        message = message + " //不在跑步中";
            }
        } else {
            message = message + " //";
        }
        // The message accumulates across calls, so the content set here holds every text appended
        // so far.
        message = message + text;
        exceptionData.setContent(message);
        return this;
    }
}
