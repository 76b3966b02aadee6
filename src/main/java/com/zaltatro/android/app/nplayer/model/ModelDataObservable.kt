/*
 * Sends onDataChanged to each ModelDataObserver registered on an android.database.Observable,
 * which rejects null or already-registered observers. A supported SwordProxy result skips the
 * loop.
 */
package com.zaltatro.android.app.nplayer.model

import android.database.Observable

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ModelDataObservable : Observable<NPlayerModel.ModelDataObserver>() {


    fun notifyObservers() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 6236292606475L).isSupported) {
            return
        }
        for (observer in mObservers) {
            observer.onDataChanged()
        }
    }

}
