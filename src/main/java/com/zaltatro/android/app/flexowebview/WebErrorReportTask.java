/*
 * Builds a WEB_ERROR trace record for BaseTraceTask from a JSON description of a WebView error.
 * The constructor only stores the JSON string, and parsing waits until assembleKeyValueList runs.
 * That method fills the inherited mKeyValueList with the event's id, name, ref and ft, then copies
 * six JSON fields into the svar and ivar slots.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Context;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * webview 捕获 errorcode 上报
 */
public class WebErrorReportTask extends BaseTraceTask {

    /**
     * Kept as raw text and parsed only inside assembleKeyValueList.
     */
    String errorJson;

    public WebErrorReportTask(Context context, String errorJson) {
        super(context);
        this.errorJson = errorJson;
    }

    @Override
    public void assembleKeyValueList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68526204228618L).isSupported) {
            return;
        }
        mKeyValueList.putInt("a", EasyTraceEvent.WEB_ERROR.getId());
        mKeyValueList.putString("b", EasyTraceEvent.WEB_ERROR.getName());
        mKeyValueList.putString("r", EasyTraceEvent.WEB_ERROR.getRef());
        mKeyValueList.putString("ft", EasyTraceEvent.WEB_ERROR.getFt());
        // The event fields are put before parsing, so malformed JSON still yields a record
        // carrying id, name, ref and ft; any missing key becomes an empty string through
        // optString.
        try {
            JSONObject object = new JSONObject(errorJson);
            mKeyValueList.putString("svar1", object.optString("primaryError"));
            mKeyValueList.putString("svar2", object.optString("userAgent"));
            mKeyValueList.putString("svar3", object.optString("url"));
            mKeyValueList.putString("svar6", object.optString("webUrl"));
            mKeyValueList.putString("svar5", object.optString("ignoreHttpsDate"));
            // sslUrl is written as a string into the ivar1 slot, next to the svar slots.
            mKeyValueList.putString("ivar1", object.optString("sslUrl"));
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }
}
