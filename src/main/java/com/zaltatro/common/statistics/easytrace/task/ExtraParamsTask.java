/*
 * Trace task that carries free-form string parameters: addExtra and setContentExp collect them in
 * a Bundle, and assembleKeyValueList appends them after the base keys. Extras must be added before
 * assembly runs to be reported.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.util.Iterator;
import java.util.Set;

/**
 * 附加参数流水
 *
 * 这个类用于携带额外的参数
 */
public class ExtraParamsTask extends com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask {

    /**
     * Only non-empty keys and values are stored here; adding a key again keeps the last value.
     */
    private Bundle extras = new Bundle();

    public ExtraParamsTask(Context context, EasyTraceEvent appinfo) {
        super(context, appinfo);
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();

        // Extras are added only when the base step left a key list.
        if (mKeyValueList == null) {
            return;
        }

        Set<String> set = extras.keySet();
        if (set == null) {
            return;
        }

        Iterator<String> iterator = set.iterator();
        if (iterator == null) {
            return;
        }

        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = extras.getString(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            mKeyValueList.putString(key, value);
        }

    }

    /**
     * Instead of the base handling, the content exp is stored as the content_exp extra; an empty
     * value is ignored.
     */
    @Override
    public ExtraParamsTask setContentExp(String contentExp) {
        if (!TextUtils.isEmpty(contentExp))
            extras.putString("content_exp", contentExp);
        return this;
    }

    public ExtraParamsTask addExtra(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extras.putString(key, value);
        }
        return this;
    }
}
