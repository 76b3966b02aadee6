/*
 * Records a channel value into a widget trace's key/value list under the "r" key. It runs after
 * the parent class has built the list. An existing "r" entry is overwritten in place, otherwise
 * one is appended, and the current ztc mark is added last.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.text.TextUtils;

import com.zaltatro.common.statistics.easytrace.KeyValue;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class ChannelTask extends WidgetTraceTask{
    private String channel;

    public ChannelTask(EasyTraceEvent info) {
        super(info);
    }

    /**
     * Returns this so it can be chained. The value only takes effect when assembleKeyValueList
     * runs afterwards.
     */
    public ChannelTask setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        if(TextUtils.isEmpty(channel)){
            return;
        }
        // When the parent produced no entries, neither "r" nor "ztc_mark" is added, even if a
        // channel is set.
        if (mKeyValueList == null || CollectionUtil.isEmpty(mKeyValueList.getList())) {
            return;
        }
        boolean isRAdded = false;
        for (KeyValue kv : mKeyValueList.getList()) {
            if (kv == null) {
                continue;
            }
            // Only the first non-null "r" entry is updated; the loop stops there, so a later
            // duplicate "r" keeps its old value.
            if (TextUtils.equals(kv.getKey(), "r")) {
                kv.setValue(channel);
                isRAdded = true;
                break;
            }
        }
        if(!isRAdded){
            mKeyValueList.put("r", channel);
        }

        mKeyValueList.put("ztc_mark", ztcmark);
    }

    @Override
    public FunctionTraceTask setZtcmark(String ztcmark) {
        if(!TextUtils.isEmpty(ztcmark)){
            this.ztcmark = ztcmark;
        }
        return this;
    }
}
