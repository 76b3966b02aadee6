/*
 * Turns file statistics into the ivar fields of a function trace. Callers set values through
 * setFileInfo before the parent's assembleKeyValueList writes them out.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class FileInfoTask extends FunctionTraceTask {
    public FileInfoTask(Context context, EasyTraceEvent appInfo) {
        super(context, appInfo);
    }

    /**
     * ivar2 is value2 in whole mebibytes, truncated. For example, 5,500,000 becomes 5,500,000 /
     * 1024 = 5371, then / 1024 = 5, giving "5". ivar4 is the types joined by commas, so
     * {"mp3","flac"} gives "mp3,flac". A null or empty array leaves ivar4 unchanged.
     */
    public void setFileInfo(final @IntRange(from = 0) long value1, final @IntRange(from = 0) long value2, final String fileNum, String[] type, final @IntRange(from = 0) long duration) {
        ivar1 = fileNum;
        ivar2 = String.valueOf(value2 / 1024 / 1024);
        ivar3 = String.valueOf(duration);
        if (type != null && type.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < type.length; i++) {
                if (i != 0) {
                    builder.append(',');
                }
                builder.append(type[i]);
            }
            ivar4 = builder.toString();
        }
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();

    }

}
