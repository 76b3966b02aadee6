/*
 * Records one use-time event: assembleKeyValueList() writes the three constructor values as fs,
 * spt and ivar2 next to a fixed ft label, and BaseTraceTask supplies the rest of the line.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Reports one use-time record. The a, b and r fields always come from EasyTraceEvent.USE_TIME.
 */
public class UseTimeTask extends BaseTraceTask {
    private int fsType;
    private long sptTime;
    private long  ivar2Value;

    public UseTimeTask(Context context, int fsType, long sptTime, long ivar2Value) {
        super(context);
        this.fsType = fsType;
        this.sptTime = sptTime;
        this.ivar2Value = ivar2Value;
    }


    /**
     * Unlike in FunctionTraceTask, fs is written as an int and spt and ivar2 as longs. Every key
     * here is put, even when its value is zero.
     */
    @Override
    protected void assembleKeyValueList() {
        EasyTraceEvent item = EasyTraceEvent.USE_TIME;
        mKeyValueList.putInt("a", item.getType());
        mKeyValueList.putString("b", item.getName());
        mKeyValueList.putString("r", item.getRef());
        mKeyValueList.putString("ft", "整体示例音乐");
        mKeyValueList.putInt("fs", fsType);
        mKeyValueList.putLong("spt", sptTime);
        mKeyValueList.putLong("ivar2", ivar2Value);
    }

    // fsType 的取值类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface USETYPE {
    }
}
