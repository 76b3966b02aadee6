package com.zaltatro.ktv.android.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.main.help.HomeFunEntryConfigPreference;
import com.zaltatro.ktv.android.protocol.KtvConfigProtocol;

import org.json.JSONObject;

/**
 * The KTV relation config: requested from the server (KtvConfigProtocol stores the JSON in the
 * home entry preferences and then has it loaded here) and kept in memory once parsed.
 */
public class RelationConfigCache {

    private static volatile JSONObject relations;

    public static void requestRelations(Context context) {
        new KtvConfigProtocol(context).requestKtvConfig();
    }

    /** Parses the stored config; an empty or broken one leaves the previous config in place. */
    public static void loadRelations() {
        String json = HomeFunEntryConfigPreference.obtain().getRelationConfig();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            relations = new JSONObject(json);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }
}
