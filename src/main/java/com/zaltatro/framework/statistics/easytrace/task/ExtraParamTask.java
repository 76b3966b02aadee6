/*
 * Reports a trace event that carries a caller-supplied content string. The constructor stores the
 * event and the extra text, and assembleKeyValueList adds them after the base fields.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * 额外参数统计
 */
public class ExtraParamTask extends FunctionTraceTask {

    private String extraValue;
    private String svar3Value;


    public ExtraParamTask(String traceContent, String extra1, EasyTraceEvent event) {
        super(AppState.getContext(), event);
        mItem = event;
        source = extra1;
        svar3Value = traceContent;
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        // This runs after super.assembleKeyValueList, so svar3 and the fixed ehc of -1 are added
        // once the base entries are in place.
        mKeyValueList.put("svar3", svar3Value);
        if (!TextUtils.isEmpty(extraValue)) {
            mKeyValueList.put("svar4", extraValue);
        }

        mKeyValueList.put("ehc", "-1");
    }
}
