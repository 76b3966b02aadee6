/*
 * Widget trace that adds an optional "ivar4" string on top of the inherited widget fields.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class ItemExtraTask extends WidgetTraceTask {

    private String ivar4Value;

    public ItemExtraTask(Context context, EasyTraceEvent appInfo) {
        super(context, appInfo);
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();

        // The value is sent only when the inherited mItem is set and the string is non-empty;
        // otherwise the event carries just the base fields.
        if (mItem != null) {
            if (!TextUtils.isEmpty(ivar4Value)) {
                mKeyValueList.putString("ivar4", ivar4Value);
            }
        }
    }

    @Override
    public ItemExtraTask setIvar4(String ivar4Value) {
        this.ivar4Value = ivar4Value;
        return this;
    }

}
