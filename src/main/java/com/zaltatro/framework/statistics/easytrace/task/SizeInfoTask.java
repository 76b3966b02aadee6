/*
 * Puts size statistics into a function trace's ivar fields. It works like the file-info task,
 * except the type is one string instead of an array.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class SizeInfoTask extends FunctionTraceTask {

    public SizeInfoTask(Context context, EasyTraceEvent appInfo) {
        super(context, appInfo);
    }

    /**
     * ivar2 is value2 converted to whole mebibytes; for example, 3,145,728 becomes "3". An empty
     * or null type leaves any earlier ivar4 unchanged.
     */
    public void setSizeInfo(final @IntRange(from = 0) long value1, final @IntRange(from = 0) long value2, final String fileNum, String type, final @IntRange(from = 0) long duration) {
        ivar1 = fileNum;
        ivar2 = String.valueOf(value2 / 1024 / 1024);
        ivar3 = String.valueOf(duration);
        if (!TextUtils.isEmpty(type)) {
            ivar4 = type;
        }
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();

    }

}
