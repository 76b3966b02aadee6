/*
 * Reports how long the user stayed on the page. The resume time is stored on each resume, and on
 * pause the elapsed time is sent with the subclass's trace scene. fragmentPaused stops onPause
 * from reporting a second time after onFragmentPause already did. reportOnPause lets subclasses
 * turn off the onPause report.
 */
package com.zaltatro.playerencounter;

import android.os.SystemClock;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import stats.EasyTraceEvents;
import app.stats.EasyTraceReporter;

public abstract class PlayerEncounterSongRecordSptFragment extends KtvBaseTitleFragment {

    protected long resumeTimeMillis = 0;
    protected boolean fragmentPaused = false;
    protected boolean reportOnPause = true;

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        this.fragmentPaused = true;
        reportStayDuration();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        this.fragmentPaused = false;
        this.resumeTimeMillis = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!this.fragmentPaused && this.reportOnPause) {
            reportStayDuration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumeTimeMillis = SystemClock.elapsedRealtime();
    }

    protected abstract String getTraceScene();

    protected void reportStayDuration() {
        if (this.resumeTimeMillis > 0) {
            long elapsed = SystemClock.elapsedRealtime() - this.resumeTimeMillis;
            // Only stays longer than 1 second and shorter than 15 minutes (900000 ms) are sent.
            // For example, 5000 ms is reported as "5000", and nothing is sent before the first
            // resume.
            if (elapsed > 1000 && elapsed < 900000) {
                EasyTraceReporter.reportDefault(
                        new FunctionTraceTask(getContext(), EasyTraceEvents.EVENT_20346)
                                .setSpt(elapsed + "")
                                .setSvar1(getTraceScene()));
            }
        }
    }
}
