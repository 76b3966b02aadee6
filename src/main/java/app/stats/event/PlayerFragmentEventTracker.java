/*
 * Sends player-fragment trace events to the default easy-trace reporter, tagging each event with
 * its business id as the source.
 */
package app.stats.event;

import android.content.Context;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import com.zaltatro.framework.event.IPlayerFragmentEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

public class PlayerFragmentEventTracker implements IPlayerFragmentEvent {
    private Context context = null;

    public PlayerFragmentEventTracker() {
        // The context is taken from the application state once, when the tracker is constructed.
        context = AppState.getContext();
    }

    @Override
    public void reportEvent(EasyTraceEvent event, String businessId) {
        // Each call builds a fresh widget trace task and hands it to the reporter.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(context, event).setSource(businessId));
    }
}
