/*
 * Entry points for reading, saving and removing a uid's saved login token, plus switches for
 * whether history login is offered. Reads go to KGHistoryLoginTokenUidPrefs on the calling thread
 * or, through observeEntity, on the io scheduler with the result delivered on the main thread.
 * Saves and removals are handed to ThreadUtils2.executeOnScheduler instead of running inline.
 */
package com.zaltatro.framework.historylogin;

import android.util.Pair;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KGHistoryLoginTokenHelper {

    public static boolean isLoginSupported() {
        return true;
    }

    public static boolean isQuickLoginHitForAbTest() {
        TmeABTestEntity.AbTestParams abTestValue = TmeABTestManager.INSTANCE.getTestValue("TMEAB0QuicklyLogin");
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGHistoryLoginTokenHelper: isQuickLoginHitForT167158 abTestValue = " + abTestValue);
        }
        // True only when the test value and its map params exist and type reads as 1; a missing
        // assignment or any other type gives false.
        if (abTestValue != null && abTestValue.getMapParams() != null
                && abTestValue.getMapParams().optInt("type") == 1) {
            return true;
        }
        return false;
    }

    //==============耗时操作===============
    public static KGHistoryLoginTokenEntity getEntity(@IntRange(from = Integer.MIN_VALUE) long uid) {
        // The pair is null only if the prefs read threw. A uid with nothing saved still yields an
        // entity with uid 0 and an empty token, so callers should test the result with
        // KGHistoryLoginTokenEntity.isValid.
        Pair<Long, KGHistoryLoginTokenEntity> tokenUidInfo = KGHistoryLoginTokenUidPrefs.getInstance().getTokenAndUid(uid);
        KGHistoryLoginTokenEntity entity = tokenUidInfo == null ? null : tokenUidInfo.second;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("KGHistoryLoginTokenHelper: call entity = " + entity);
        }
        return entity;
    }

    public static Observable<KGHistoryLoginTokenEntity> observeEntity(@IntRange(from = Integer.MIN_VALUE) long uid) {
        // The mapping reads the enclosing uid, which equals the emitted value. The blocking read
        // runs on Schedulers.io and the result is delivered on the Android main thread.
        return Observable.just(uid).map(new Func1<Long, KGHistoryLoginTokenEntity>() {
            @Override
            public KGHistoryLoginTokenEntity call(Long aLong) {
                KGHistoryLoginTokenEntity entity = KGHistoryLoginTokenHelper.getEntity(uid);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("KGHistoryLoginTokenHelper: call entity = " + entity);
                }
                return entity;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static void saveEntity(@IntRange(from = Integer.MIN_VALUE) long uid, String encodeMobile,
                                  String longToken) {
        // The encoded mobile is stored as the user name, and expiry is always saved as 0.
        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {
                KGHistoryLoginTokenUidPrefs.getInstance()
                        .putTokenAndUid(KGHistoryLoginTokenEntity.create(uid, encodeMobile, longToken, 0L));
            }
        });
    }

    public static void removeEntity(@IntRange(from = Integer.MIN_VALUE) long uid) {
        // Queued the same way as saveEntity; deletes this uid's key.
        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {
                KGHistoryLoginTokenUidPrefs.getInstance()
                        .removeTokenAndUid(uid);
            }
        });
    }

}
