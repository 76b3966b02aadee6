/*
 * Keeps play-day and first-use day counts in preferences, and runs the start-up DAU and splash
 * setup. Day counts use whole-day ceilings over elapsed seconds. The setup work runs off the
 * caller's thread through TaskExecutor, and a static flag limits one step to the first run after a
 * cold launch.
 */
package app.playback2;

import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import statistics2.DauReporter;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.framework.statistics.kpi.DauStatisticsTask;

/**
 * 播放天数和首次启动统计处理工具
 */
public class PlayDayCounter {
    /**
     * Static, so it stays false after the first setup for the rest of the process.
     */
    private static boolean mIsColdLaunchPlayday = true;// 启动为true
    private static String[] sKeyVersion = {"playcount", "ver"};

    /**
     * 播放音频文件使用天数，每天日期不同+1
     */
    public static void updatePlayCountDaily() {
        long lastTime = MusicPrefs.getInstance().getLastPlayMusicTime();
        int tmpPlayMusicDays = MusicPrefs.getInstance().getPlayMusicDay();
        // Stored times are in milliseconds and converted to seconds. For example, 30 hours since
        // the last counted play gives ceil(1.25) = 2, so the count rises. Exactly 24 hours gives
        // 1, which does not count.
        int dayCount = (int) Math.ceil(((System.currentTimeMillis() / 1000) - (lastTime / 1000)) / 86400.0);
        if (dayCount > 1) {
            MusicPrefs.getInstance().setPlayMusicDay(tmpPlayMusicDays + 1);
            MusicPrefs.getInstance().setLastPlayMusicTime(System.currentTimeMillis());
        } else {
            // A zero count is set to 1 on the first play even within a day, starting the timer
            // from now.
            if (tmpPlayMusicDays == 0) {
                MusicPrefs.getInstance().setPlayMusicDay(1);
                MusicPrefs.getInstance().setLastPlayMusicTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * 今日首次使用距离天数
     */
    public static long getDaysSinceFirstUse() {
        long days = -1;
        // Computed only when the install type is 0; otherwise -1 is returned. The stored install
        // date is used as seconds, without the /1000 applied to the current time. Installed 36
        // hours ago gives ceil(1.5) = 2.
        if (SettingPrefs.getInstance().getInstallType() == 0) {
            long installTimeStamp = SettingPrefs.getInstance().getNewInstallDate();
            days = (long) Math.ceil(((System.currentTimeMillis() / 1000) - installTimeStamp) / 86400.0);
        }
        return days;
    }

    /**
     * 首次设置启动事件的处理工具
     */
    private static void runFirstTimeSetup() {
        // The splash shown time is set from the new-DAU date only once per process.
        if (mIsColdLaunchPlayday) {
            AdConfig.setSplashShownTime(SettingPrefs.getInstance().getNewDauDate());
            mIsColdLaunchPlayday = false;
        }

        // Foreground reporting happens on every run, but the DAU task is dispatched only if the
        // splash has not been marked shown today.
        DauReporter.getInstance().onForeground(0);
        if (!AdConfig.isSplashShownToday()) {
            StatisticsDispatcher.dispatchAsync(new DauStatisticsTask(AppState.getContext()));
        }

    }

    /**
     * 开始执行首次设置事件
     */
    public static void scheduleFirstTimeSetup() {
        TaskExecutor.execute(() -> runFirstTimeSetup());
    }
}
