/*
 * Preference-backed store holding one JSON-encoded login entry per uid, under a key built from the
 * uid. A single lazily created instance guards access with a read-write lock: getTokenAndUid takes
 * the read lock, while put and remove take the write lock. Diagnostic messages are queued to a
 * scheduler thread instead of being written where they are raised.
 */
package com.zaltatro.framework.historylogin;

import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

import app.logging.Logger2;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 缓存在Pref登录uid与token的缓存
 */
public class KGHistoryLoginTokenUidPrefs extends CachedSharedPreferences {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile KGHistoryLoginTokenUidPrefs instance;

    private final ReentrantReadWriteLock lock;

    protected KGHistoryLoginTokenUidPrefs(String name) {
        super(name);
        lock = new ReentrantReadWriteLock();
    }

    static KGHistoryLoginTokenUidPrefs getInstance() {
        if (instance == null) {
            synchronized (KGHistoryLoginTokenUidPrefs.class) {
                if (instance == null) {
                    instance = new KGHistoryLoginTokenUidPrefs("kg_history_login_token_uid");
                }
            }
        }
        return instance;
    }

    private static String tokenUidKey(@IntRange(from = Integer.MIN_VALUE) long uid) {
        // For uid 123 the key is key_token_uid_123; zero and negative uids get keys of their own
        // the same way.
        return "key_token_uid_" + uid;
    }

    /**
     * String.format runs only when report logging is enabled, and Logger2.info always receives the
     * raw format and arguments.
     */
    private static void logInBackground(final String appender, final String fmt, final Object... content) {
        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("KGHistoryLoginTokenUidPrefs:   " + appender + ":" + String.format(fmt, content));
                }
                Logger2.info(appender, fmt, content);
            }
        });
    }
    //=======================uid与token对=======================

    private void putTokenString(@IntRange(from = Integer.MIN_VALUE) long uid, String tokenString) {
        putString(tokenUidKey(uid), tokenString);
    }

    private String getTokenString(@IntRange(from = Integer.MIN_VALUE) long uid) {
        // A missing key returns an empty string, which fromJson turns into an invalid default
        // entity.
        return getString(tokenUidKey(uid), "");
    }


    @WorkerThread
    Pair<Long, KGHistoryLoginTokenEntity> getTokenAndUid(@IntRange(from = Integer.MIN_VALUE) long uid) {
        Pair<Long, KGHistoryLoginTokenEntity> ret = null;
        lock.readLock().lock();
        try {
            // fromJson does not throw, so this returns a pair even for an unsaved uid. ret stays
            // null only if something else in the block throws, and that exception is swallowed.
            KGHistoryLoginTokenEntity tokenInfo = KGHistoryLoginTokenEntity.fromJson(getTokenString(uid));
            ret = new Pair<>(uid, tokenInfo);
            logInBackground("KGHistoryLoginTokenUidPrefs", "getTokenAndUid: tokenUid:%s", tokenInfo.toString());
        } catch (Throwable e) {
        } finally {
            lock.readLock().unlock();
        }
        return ret;
    }

    @WorkerThread
    void putTokenAndUid(KGHistoryLoginTokenEntity entity) {
        if (entity == null) {
            return;
        }
        long uid = entity.uid;

        // Logged before the lock is taken, using the entity's toString, which passes the token
        // through ShortTokenUtils.secondHalf.
        logInBackground("KGHistoryLoginTokenUidPrefs", "putTokenAndUid,tokenUid:%s", entity.toString());
        lock.writeLock().lock();
        try {
            // Overwrites any earlier entry for the same uid.
            putTokenString(uid, KGHistoryLoginTokenEntity.toJson(entity).toString());
        } catch (Exception e) {
            logInBackground("KGHistoryLoginTokenUidPrefs", "putTAU err:%s ", e.getMessage());
            DebugLog.reportException(e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @WorkerThread
    void removeTokenAndUid(@IntRange(from = Integer.MIN_VALUE) long uid) {
        logInBackground("KGHistoryLoginTokenUidPrefs", "removeTokenAndUid");
        lock.writeLock().lock();
        try {
            // Failures while removing are ignored and not logged.
            remove(tokenUidKey(uid));
        } catch (Throwable ignore) {

        } finally {
            lock.writeLock().unlock();
        }
    }

    public interface Keys {
    }

}
