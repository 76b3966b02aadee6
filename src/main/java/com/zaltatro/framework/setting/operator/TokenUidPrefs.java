/*
 * Stores the login token with its user id, a username with its user id, and an auto-login flag in
 * the cached preference store tagged token_uid, each compound value as a JSON string. The token
 * pair is also cached in volatile fields, loaded on the first getTokenAndUid under a read-write
 * lock; putTokenAndUid, removeTokenUid and reloadTokenUid clear tokenLoaded so the next read
 * parses the stored JSON again.
 */
package com.zaltatro.framework.setting.operator;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.logging.Logger2;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.useraccount.shorttoken.ShortTokenUtils;
import com.zaltatro.common.utils.DebugLog;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenUidPrefs extends CachedSharedPreferences {
    private interface Keys {
        String KEY_IS_AUTO_LOGIN = "key_is_auto_login";
        String KEY_TOKEN_UID = "key_token_uid";
        String KEY_USERNAME = "key_username";
    }

    private volatile String token = "";
    private volatile Long userId = null;
    private volatile boolean tokenLoaded = false;
    private static volatile TokenUidPrefs sInstance = null;

    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    protected TokenUidPrefs(String tag) {
        super(tag);
    }

    /**
     * Double-checked locking over the volatile field; the unlocked fast path returns once an
     * instance is published.
     */
    public static TokenUidPrefs getInstance() {
        if (null != sInstance) return sInstance;
        synchronized (TokenUidPrefs.class) {
            if (null == sInstance) {
                sInstance = new TokenUidPrefs("token_uid");
            }
        }
        return sInstance;
    }

    public boolean isAutoLogin() {
        return getBoolean(Keys.KEY_IS_AUTO_LOGIN, false);
    }

    /**
     * A read lock can't be upgraded, so it is dropped before taking the write lock, and
     * tokenLoaded is checked again because another thread may have loaded meanwhile. The read lock
     * is retaken before the write lock is released, a downgrade, so the final read sees the loaded
     * values. No stored JSON sets token to null and the result is null; malformed JSON throws
     * JSONException with no lock held and tokenLoaded still false, so the next call retries.
     */
    public Pair<String, Long> getTokenAndUid() throws Exception {
        readLock.lock();
        if (!tokenLoaded) {
            readLock.unlock();
            writeLock.lock();
            try {
                if (!tokenLoaded) {
                    final String json = loadTokenJson();
                    if (TextUtils.isEmpty(json)) {
                        Logger2.info("TokenUidPrefs", "invalid getTAU empty");
                        token = null;
                        userId = 0L;
                    } else {
                        Logger2.info("TokenUidPrefs", "invalid getTAU reload");
                        final JSONObject saver = new JSONObject(json);
                        // Missing fields read as an empty token and user id 0, which still yields
                        // a non-null pair.
                        token = saver.optString("token", "");
                        userId = saver.optLong("userId", 0L);
                    }
                    tokenLoaded = true;
                }
                readLock.lock();
            } finally {
                writeLock.unlock();
            }
        }
        try {
            return null != token ? new Pair<>(token, userId) : null;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns null when nothing is stored; a missing userId reads as 0 and a missing username as
     * an empty string. Malformed JSON throws JSONException.
     */
    public Pair<String, Long> getUserNameAndUid() throws JSONException {
        final String un = getString(Keys.KEY_USERNAME, "");
        if (TextUtils.isEmpty(un)) return null;
        final JSONObject pack = new JSONObject(un);
        final long uid = pack.optLong("userId", 0L);
        final String uname = pack.optString("username");
        return new Pair<String, Long>(uname, uid);
    }

    public void setAutoLogin(boolean isAutoLogin) {
        Logger2.info("TokenUidPrefs", "putIsAuto:%b", isAutoLogin);
        putBoolean(Keys.KEY_IS_AUTO_LOGIN, isAutoLogin);
    }

    /**
     * Only the second half of the token reaches the log line. A JSONException leaves the stored
     * JSON and the cached pair unchanged.
     */
    public void putTokenAndUid(String token, @IntRange(from = Integer.MIN_VALUE) long uid) {
        Logger2.info("TokenUidPrefs", "putTAU:%d,%s", uid, ShortTokenUtils.secondHalf(token));
        final JSONObject obj = new JSONObject();
        try {
            obj.put("token", token);
            obj.put("userId", uid);
            saveTokenJson(obj.toString());
            tokenLoaded = false;
        } catch (JSONException e) {
            Logger2.errorWithThrowable("TokenUidPrefs", e, "putTAU err");
            DebugLog.reportException(e);
        }
    }

    public void putUserName(String username, long uid) throws Exception {
        Logger2.info("TokenUidPrefs", "putUserName, %s,%d", username, uid);
        final JSONObject obj = new JSONObject();
        obj.put("username", username);
        obj.put("userId", uid);
        putString(Keys.KEY_USERNAME, obj.toString());
    }

    public void reloadTokenUid() {
        Logger2.info("TokenUidPrefs", "ReloadTAU");
        tokenLoaded = false;
    }

    /**
     * After removal the next getTokenAndUid finds no JSON and returns null.
     */
    public void removeTokenUid() {
        Logger2.info("TokenUidPrefs", "RemoveTAU");
        remove(Keys.KEY_TOKEN_UID);
        tokenLoaded = false;
    }

    public void removeUidAndName() {
        Logger2.info("TokenUidPrefs", "removeUidAndName");
        remove(Keys.KEY_USERNAME);
    }

    private void saveTokenJson(String json) {
        putString(Keys.KEY_TOKEN_UID, json);
    }

    private String loadTokenJson() {
        return getString(Keys.KEY_TOKEN_UID, "");
    }
}
