/*
 * Persists OwnAdRecord lists as a JSON array through FileListStore. toJson turns each record into
 * one array element, and fromJson rebuilds the list in the same order. getAll returns whatever the
 * inherited load() produces.
 */
package ads;

import android.text.TextUtils;

import app.storage.FileListStore;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OwnAdsStorage extends FileListStore<OwnAdRecord> {

    public OwnAdsStorage(String fileName) {
        super(fileName);
    }

    @Override
    public String toJson(List<OwnAdRecord> list) throws JSONException {
        // An empty list is written as "" rather than "[]"; fromJson maps "" back to an empty list,
        // so the round trip holds.
        if (list.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (OwnAdRecord config : list) {
            jsonArray.put(config.toJson());
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("OwnAdsStorage", "jsonArray in toJSON() : " + jsonArray.toString());
        }
        return jsonArray.toString();
    }

    @Override
    public List<OwnAdRecord> fromJson(String json) throws JSONException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 282260956859422L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<OwnAdRecord> beans = new ArrayList<>();

        // Null or empty input gives a new empty list, never null.
        if (TextUtils.isEmpty(json)) {
            return beans;
        }

        // Malformed text, or an element that is not a JSON object, throws JSONException to the
        // caller and no partial list is returned.
        JSONArray jsonArray = new JSONArray(json);

        // 将JSONArray转换成List<OwnAdRecord>
        for (int i = 0; i < jsonArray.length(); i++) {
            OwnAdRecord bean = OwnAdRecord.fromJson(jsonArray.getJSONObject(i));
            beans.add(bean);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("OwnAdsStorage", "bean int toList(): " + bean);
            }
        }

        return beans;
    }

    public List<OwnAdRecord> getAll() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 282252366924828L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return load();
    }
}
