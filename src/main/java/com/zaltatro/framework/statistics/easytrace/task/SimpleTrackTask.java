/*
 * Sends a minimal trace with an action code, "b" and a result under "r". It can also carry "fo"
 * and a file type under "ft". Both optional keys are written only when non-empty.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.StringUtils2;

public class SimpleTrackTask extends BaseTraceTask {

    private int typeCode;
    private String bValue, resultValue, foValue, fileType;

    /**
     * This constructor leaves foValue null, so "fo" is omitted.
     */
    public SimpleTrackTask(Context context, int code, String b, String result) {
        super(context);
        typeCode = code;
        bValue = b;
        resultValue = result;
    }

    public SimpleTrackTask(Context context, int code, String b, String result, String fo) {
        super(context);
        typeCode = code;
        bValue = b;
        resultValue = result;
        foValue = fo;
    }

    /**
     * Must be called before assembly for "ft" to appear.
     */
    public void setFileType(String type) {
        fileType = type;
    }

    @Override
    protected void assembleKeyValueList() {
        mKeyValueList.putInt("a", typeCode);
        mKeyValueList.put("b", bValue);
        mKeyValueList.put("r", resultValue);
        if (!StringUtils2.isEmpty(foValue)) {
            mKeyValueList.put("fo", foValue);
        }
        if (!StringUtils2.isEmpty(fileType)) {
            mKeyValueList.put("ft", fileType);
        }
    }
}
