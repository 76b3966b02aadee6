/*
 * Immutable record of a saved login (uid, user name, long token and expiry seconds) with
 * conversion to and from the JSON string kept in preferences. fromJson and toJson use the same
 * four js_ keys, and isValid decides whether a parsed record is usable.
 */
package com.zaltatro.framework.historylogin;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.useraccount.shorttoken.ShortTokenUtils;

import org.json.JSONObject;

/**
 * 用于保存登录uid与verityToken的值
 */
public class KGHistoryLoginTokenEntity {

    public final long uid;

    public final String userName;
    public final String longToken;
    public final long expireSec;

    private KGHistoryLoginTokenEntity(@NonNull long uid, String userName, String longToken, @NonNull long expireSec) {
        this.uid = uid;
        this.userName = userName;
        this.longToken = longToken;
        this.expireSec = expireSec;
    }

    public static KGHistoryLoginTokenEntity create(@NonNull long uid, String userName, String token, @NonNull long expireSec) {
        return new KGHistoryLoginTokenEntity(uid, userName, token, expireSec);
    }

    /**
     * Never throws and never returns null. Unparsable input, including an empty string, yields uid
     * 0, an empty token and expireSec 0, which isValid rejects; a parsed object without
     * js_expire_sec gets -1 instead.
     */
    public static KGHistoryLoginTokenEntity fromJson(String json) {
        String longToken = "";
        String userName = "";
        long uid = 0;
        long expireSec = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            longToken = jsonObject.optString("js_token", "");
            userName = jsonObject.optString("js_uname", "");
            uid = jsonObject.optLong("js_uid", 0L);
            expireSec = jsonObject.optLong("js_expire_sec", -1L);
        } catch (Throwable ignore) { }
        return new KGHistoryLoginTokenEntity(uid, userName, longToken, expireSec);
    }


    /**
     * Requires a non-empty token and a positive uid; the user name and expiry are not checked.
     */
    public static boolean isValid(KGHistoryLoginTokenEntity entity) {
        return entity != null && (!TextUtils.isEmpty(entity.longToken))
                && entity.uid > 0;
    }

    /**
     * A null entity gives an empty object, which fromJson reads back as an invalid record.
     */
    public static JSONObject toJson(KGHistoryLoginTokenEntity entity) {
        JSONObject jsonObject = new JSONObject();
        if (entity != null) {
            try {
                jsonObject.put("js_token", entity.longToken);
                jsonObject.put("js_uname", entity.userName);
                jsonObject.put("js_uid", entity.uid);
                jsonObject.put("js_expire_sec", entity.expireSec);
            } catch (Throwable ignore) { }
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // The token is shown only through ShortTokenUtils.secondHalf, not as the field value
        // itself.
        return "KGHistoryLoginTokenEntity{" +
                "uid=" + uid +
                ", userName='" + userName + '\'' +
                ", longToken='" + ShortTokenUtils.secondHalf(longToken) + '\'' +
                ", expireSec=" + expireSec +
                '}';
    }
}
