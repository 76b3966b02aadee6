/*
 * Forwards lyric-shown and avatar-shown callbacks to the statistics dispatcher as asynchronous
 * percent-load tasks.
 */
package app.stats.event;

import android.content.Context;

import app.context2.AppState;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.framework.event.ILyricAndAvatarEvent;

import statistics2.LyricLoadPercentTask;

public class LyricAvatarEventReporter implements ILyricAndAvatarEvent {
    private Context context;

    public LyricAvatarEventReporter(Context context) {
        this.context = context;
    }

    @Override
    public void onLyricShown() {
        // Lyric display sends code 2 and avatar display sends code 1, both with the application
        // context.
        StatisticsDispatcher.dispatchAsync(new LyricLoadPercentTask(AppState.getContext(), 2));
    }

    @Override
    public void onAvatarShown() {
        StatisticsDispatcher.dispatchAsync(new LyricLoadPercentTask(AppState.getContext(), 1));
    }
}
