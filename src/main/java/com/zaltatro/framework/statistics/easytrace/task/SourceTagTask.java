/*
 * Widget trace that can add an "svar3" tag and a custom screen-state value to the inherited widget
 * fields.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.text.TextUtils;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class SourceTagTask extends WidgetTraceTask {

    /**
     * Public, so it can be set directly or through setSvar3; a null or empty value leaves "svar3"
     * out.
     */
    public String svar3Value;

    public SourceTagTask(EasyTraceEvent appInfo) {
        super(appInfo);
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();

        if (!TextUtils.isEmpty(svar3Value)) {
            mKeyValueList.putString("svar3", svar3Value);
        }
    }

    public SourceTagTask setSvar3(String key) {
        this.svar3Value = key;
        return this;
    }

    /**
     * Screen state when the event happened (e.g. screen on / off), sent as custom key
     * "screen_state".
     */
    public SourceTagTask setScreenState(String screenState) {
        setCustom("screen_state", screenState);
        return this;
    }

}
