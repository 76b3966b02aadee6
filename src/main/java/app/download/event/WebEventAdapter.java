/*
 * Forwards web page events to asynchronous statistics. Each reportEventN method wraps the page
 * identifier in an AppStatisticsTask whose type code is N. It queues the task through
 * StatisticsDispatcher.dispatchAsync and uses the context passed to the constructor.
 */
package app.download.event;

import android.content.Context;

import app.stats.login.AppStatisticsTask;

import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.statistics.StatisticsDispatcher;

public class WebEventAdapter implements IKGFlexoWebEvent {
    private Context context;

    public WebEventAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void reportEvent5(String pageIdentifyStr) {
        StatisticsDispatcher.dispatchAsync(new AppStatisticsTask(context, 5, pageIdentifyStr));
    }

    @Override
    public void reportEvent1(String pageIdentifyStr) {
        StatisticsDispatcher.dispatchAsync(new AppStatisticsTask(context, 1, pageIdentifyStr));
    }

    @Override
    public void reportEvent3(String pageIdentifyStr) {
        StatisticsDispatcher.dispatchAsync(new AppStatisticsTask(context, 3, pageIdentifyStr));
    }

    @Override
    public void reportEvent4(String pageIdentifyStr) {
        StatisticsDispatcher.dispatchAsync(new AppStatisticsTask(context, 4, pageIdentifyStr));
    }

    @Override
    public void reportEvent6(String pageIdentifyStr) {
        StatisticsDispatcher.dispatchAsync(new AppStatisticsTask(context, 6, pageIdentifyStr));
    }

    @Override
    public void reportEvent2(String pageIdentifyStr) {
        StatisticsDispatcher.dispatchAsync(new AppStatisticsTask(context, 2, pageIdentifyStr));
    }

    @Override
    public void reportEvent7(String pageIdentifyStr) {
        StatisticsDispatcher.dispatchAsync(new AppStatisticsTask(context, 7, pageIdentifyStr));
    }
}
