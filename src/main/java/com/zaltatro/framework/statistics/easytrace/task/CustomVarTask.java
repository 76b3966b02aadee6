/*
 * Function trace with a duration and four free-form string slots, filled through chainable setters
 * and written out when the event is assembled.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class CustomVarTask extends FunctionTraceTask {

    public CustomVarTask(Context context, EasyTraceEvent appInfo) {
        super(context, appInfo);
    }

    private String svar1, svar2, svar3, svar4;
    /**
     * Defaults to 0, so "spt" is sent as 0 when setDuration is never called.
     */
    private long duration = 0;

    public CustomVarTask setDuration(long t) {
        duration = t;
        return this;
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        mKeyValueList.putLong("spt", duration);
        // All four slots are put whether or not their setter was called; a slot whose setter was
        // not called stays null.
        mKeyValueList.putString("svar1", svar1);
        mKeyValueList.putString("svar2", svar2);
        mKeyValueList.putString("svar3", svar3);
        mKeyValueList.putString("svar4", svar4);
    }

    public CustomVarTask setSvar12(int svar) {
        // Numbers are stored as their decimal text, e.g. setSvar12(42) stores "42"; setSvar3 and
        // setSvar42 work the same way.
        svar1 = svar + "";
        return this;
    }

    @Override
    public CustomVarTask setSvar2(String svar) {
        svar2 = svar;
        return this;
    }

    public CustomVarTask setSvar3(int svar) {
        svar3 = svar + "";
        return this;
    }

    public CustomVarTask setSvar42(long svar) {
        svar4 = svar + "";
        return this;
    }

}
