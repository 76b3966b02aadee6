/*
 * Builds widget trace tasks and passes them to EasyTraceReporter.reportDefault. Each task carries
 * a fixed event key, a caller-supplied first variable, or a snapshot of the status-bar lyric
 * settings.
 */
package app.statistics;

import app.context2.AppState;
import app.lyric2.LyricStatusHelper;
import app.stats.EasyTraceReporter;
import share2.IncreaseSetting;

import com.zaltatro.android.lyric.utils.LyricUtils2;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

/**
 * 统计工具类
 */
public class StatisticsReporter {

    public static void reportBasicEvent() {
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.BASIC_EVENT);
        EasyTraceReporter.reportDefault(task);
    }

    public static void reportWithSvar1(String svar1) {
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.SVAR1_EVENT);
        task.setSvar1(svar1);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Reports whether status-bar lyrics are on, the saved position and width as "dx#dy#width", and
     * the status-bar text size. Unsaved values default to a 132dp-wide box, centred horizontally,
     * 10dp from the top. For example, on a 1080px screen where 132dp and 10dp convert to 396 and
     * 30 pixels, dx is (1080-396)/2 = 342, giving "342#30#396". Any Throwable is printed and
     * swallowed, so the caller is never interrupted by a reporting failure.
     */
    public static void reportLyricStatusBar() {
        try {
            boolean statusBarLyricOpen = LyricStatusHelper.isStatusLyricEnabled();
            int screenWidth = DeviceInfoUtils.getScreenWidth(AppState.getContext());
            int width = DeviceInfoUtils.dpToPx(AppState.getContext(), 132f);
            int centerX = (screenWidth - width) / 2;
            int startY = DeviceInfoUtils.dpToPx(AppState.getContext(), 10f);
            String position = IncreaseSetting.getInstance().getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_DX", centerX)
                    + "#" +
                    IncreaseSetting.getInstance().getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_DY", startY)
                    + "#" +
                    IncreaseSetting.getInstance().getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_W", width);

            FunctionTraceTask task = new WidgetTraceTask(Function2Part1.STATUS_BAR_LYRIC);
            // The first variable holds the on/off label in Chinese, the second the position string
            // and the third the text size as text.
            task.setSvar1(statusBarLyricOpen ? "开启" : "关闭");
            task.setSvar2(position);
            task.setAbsSvar3(String.valueOf(LyricUtils2.getStatusBarTextSize()));
            EasyTraceReporter.reportDefault(task);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
