/*
 * Forwards failure events to statistics: reportEvent wraps the key, network type and error code in
 * a FailureStatisticsTask built with AppState.getContext() and queues it with
 * StatisticsDispatcher.dispatchAsync.
 */
package app.download.event;

import android.content.Context;

import app.context2.AppState;
import app.stats.login.FailureStatisticsTask;

import com.zaltatro.common.event.IGeneralKGMStatisticsEvent;
import com.zaltatro.common.statistics.StatisticsDispatcher;

public class StatisticsEventAdapter implements IGeneralKGMStatisticsEvent {

    private Context context;

    public StatisticsEventAdapter(Context context) {
        this.context = context;
    }

    public void reportEvent(String key, int netType, int errCode) {
        StatisticsDispatcher.dispatchAsync(new FailureStatisticsTask(AppState.getContext(), key, netType, errCode));
    }
}
