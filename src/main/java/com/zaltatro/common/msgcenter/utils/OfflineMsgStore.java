/*
 * Keeps per-user message bookkeeping in the SharedPreferences file "msg_offline_del". Two kinds of
 * entries live there: a comma-separated list of message ids under the key formed by the uid
 * followed by a tag, and JSON arrays of tag/msgid pairs under the user id followed by "online" or
 * "offline". The id-list methods read the string, edit it and write it back with apply(). The
 * entity methods go through parseMsgEntities and toJson, open the file in multi-process mode, and
 * save with commit(). Each method that takes a user id rejects 0, and each method first defers to
 * SwordProxy when the switch is set and the proxy reports support.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMsgStore {
    private static String prefName = "msg_offline_del";

    /**
     * 从该收件人指定tag的消息id中移除给定的消息id
     */
    public static void removeOfflineMsgIds(long uid, String tag, long[] msgids) {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(uid, tag, msgids, null, 521310245574704L).isSupported) {
            return;
        }
        if (uid == 0) {
            return;
        }
        // This returns null for an empty tag, so such calls stop at the empty check below.
        String msgidstrs = getMsgIdsString(uid, tag);
        Log.e("OfflineMsgStore", "msgidstrs:" + msgidstrs);
        if (TextUtils.isEmpty(msgidstrs)) {
            return;
        }
        String[] strs = msgidstrs.split(",");
        List<String> list = Arrays.asList(strs);
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and throws on
        // remove.
        List<String> list2 = new ArrayList();
        list2.addAll(list);
        Log.e("OfflineMsgStore", "list:" + strs.toString());
        for (long id : msgids) {
            Log.e("OfflineMsgStore", "id:" + id);
            // remove(Object) drops only the first matching string, so a stored list "4,4,5" with
            // msgids {4} becomes "4,5".
            if (list2.contains(String.valueOf(id))) {
                list2.remove(String.valueOf(id));
            }
        }

        // Rejoined with commas; if every id is removed, the key is kept with an empty string
        // rather than deleted.
        String after = "";
        for (String s : list2) {
            if (!TextUtils.isEmpty(after)) {
                after += ("," + s);
            } else {
                after = s;
            }
        }
        Log.e("OfflineMsgStore", "msgidstrs2:" + after);
        SharedPreferences pref = AppState.getContext().getSharedPreferences(prefName,
                0);
        Editor editor = pref.edit();
        editor.putString(uid + tag, after);
        editor.apply();
    }


    /**
     * 通过收件人id和tag，获取该收件人收到的指定tag的消息id
     */
    public static String getMsgIdsString(long uid, String tag) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uid, tag, null, 521301655639606L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (uid == 0 || TextUtils.isEmpty(tag)) {
            return null;
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences(prefName,
                0);
        // A missing key gives "".
        String ret = pref.getString(uid + tag, "");
        return ret;

    }


    /**
     * 根据tag获取消息id，没有返回-1
     */
    public static long getMsgIdByTag(String tag, long fri_uid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tag, fri_uid, null, 521327425443892L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        // This tag always gets -1 without any lookup.
        if("musichubmsg".equals(tag)){
            return -1;
        }
        if (fri_uid == 0) {
            return -1;
        }
        // Only the online list is searched, and the first entry with an equal tag wins.
        ArrayList<MsgEntity> list = getMsgEntities(fri_uid, false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (tag.equals(list.get(i).tag)) {
                    return list.get(i).msgid;
                }
            }
        }
        return -1;
    }

    public static ArrayList<MsgEntity> getMsgEntities(long fri_uid, boolean changeOffline) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fri_uid, changeOffline, null, 521323130476595L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        if (fri_uid == 0) {
            return null;
        }
        // A missing key parses to an empty list, so only a zero id yields null.
        SharedPreferences pref = AppState.getContext().getSharedPreferences(prefName,
                Context.MODE_MULTI_PROCESS);
        if (changeOffline) {
            String list_offline = pref.getString(fri_uid + "offline", "");
            return parseMsgEntities(list_offline);
        }
        String list_online = pref.getString(fri_uid + "online", "");

        return parseMsgEntities(list_online);
    }

    public static String toJson(ArrayList<MsgEntity> list) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 521331720411189L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (list == null || list.size() <= 0) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0, k = list.size(); i < k; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tag", list.get(i).tag);
                jsonObject.put("msgid", list.get(i).msgid);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                DebugLog.printException(e);
                // One failing entry makes the whole result "", not a partial array.
                return "";
            }
        }
        return jsonArray.toString();
    }

    public static void clearMsgIdsKey(long fri_uid, String tag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(fri_uid, tag, null, 521305950606903L).isSupported) {
            return;
        }

        if (fri_uid == 0) {
            return;
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences(prefName, 0);
        Editor editor = pref.edit();
        editor.remove(fri_uid + tag);
        editor.apply();
    }

    public static void clearOfflineMsgs(long fri_uid) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fri_uid, null, 521318835509298L).isSupported) {
            return;
        }
        if (fri_uid == 0) {
            return;
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences(prefName,
                Context.MODE_MULTI_PROCESS);
        Editor editor = pref.edit();
        editor.remove(fri_uid + "offline");
        // commit() writes synchronously, so the offline list is gone from disk by the time this
        // returns.
        editor.commit();
    }

    public static void appendMsgId(long fri_uid, MsgEntity entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(fri_uid, entity, null, 521297360672309L).isSupported) {
            return;
        }
        if (fri_uid == 0||entity==null) {
            return;
        }
        // There is no duplicate check: before "5,7" and msgid 9 give "5,7,9", and appending 7
        // again gives "5,7,9,7".
        String before = getMsgIdsString(fri_uid, entity.tag);
        String after = "";
        if (TextUtils.isEmpty(before)) {
            after += (entity.msgid);
        } else {
            after += (before + "," + entity.msgid);
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences(prefName,
                0);
        Editor editor = pref.edit();
        editor.putString(fri_uid + entity.tag, after);
        editor.apply();
    }


    /**
     * 把标志、消息id写入本地
     *
     * @param entity 收到新消息的消息对象
     */
    public static void saveMsgEntity(long fri_uid, MsgEntity entity, boolean changeOffline) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(fri_uid, entity, changeOffline, null, 521314540542001L).isSupported) {
            return;
        }
        if (fri_uid == 0) {
            return;
        }
        // The list cannot be null here because fri_uid is non-zero. Every entry with the same tag
        // gets the new msgid, and the entity is added only when none matched.
        ArrayList<MsgEntity> list = getMsgEntities(fri_uid, changeOffline);
        boolean isChange = false;
        for (int i = 0, k = list.size(); i < k; i++) {
            if (entity.tag.equals(list.get(i).tag)) {//更新消息，把消息id替换掉
                list.get(i).msgid = entity.msgid;
                isChange = true;
            }
        }
        if (!isChange) {//新增的消息，直接加到缓存
            list.add(entity);
        }
        String json_left = toJson(list);
        SharedPreferences pref = AppState.getContext().getSharedPreferences(prefName,
                Context.MODE_MULTI_PROCESS);
        Editor editor = pref.edit();
        // In offline mode the same JSON goes to both keys, so the online list is replaced by the
        // updated offline list.
        if (changeOffline) {
            editor.putString(fri_uid + "offline", json_left);
            editor.putString(fri_uid + "online", json_left);
        } else {
            editor.putString(fri_uid + "online", json_left);
        }
        editor.commit();
    }

    /**
     * 解析消息id队列
     *
     * @param jsonStr 示例：[{"tag":"kg_msg","msgid":0},{"tag":"task","msgid":1}]
     */
    public static ArrayList<MsgEntity> parseMsgEntities(String jsonStr) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonStr, null, 521336015378486L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<MsgEntity> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // A JSONException partway through the array keeps the entities parsed before it;
                // through optString and optLong, missing fields become "" for tag and 0 for msgid.
                JSONArray array = new JSONArray(jsonStr);
                for (int i = 0; i < array.length(); i++) {
                    MsgEntity entity = new MsgEntity();
                    JSONObject object = array.getJSONObject(i);
                    entity.tag = object.optString("tag");
                    entity.msgid = object.optLong("msgid");
                    list.add(entity);
                }
            } catch (JSONException e) {
                DebugLog.printException(e);
            }
        }
        return list;
    }
}
