/*
 * Base for the data sources behind NPlayerModel: subclasses supply the current and displayed song,
 * the queue position and the playlist, and attach or detach their own listeners. Each instance
 * owns one ModelDataObservable, whose observers are dropped in unregisterListener. Each method
 * first asks SwordProxy, and a supported result replaces the body.
 */
package com.zaltatro.android.app.nplayer.model

import androidx.annotation.CallSuper

import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class ModelSource(private val context: NPlayerContext) {
    private val dataObservable = ModelDataObservable()

    fun getContext(): NPlayerContext {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6004364368909L)
            if (result.isSupported) {
                return result.result as NPlayerContext
            }
        }
        return context
    }


    abstract fun getPlaybackMusic(fromKGMediaController: Boolean): KGTalleRel?

    abstract fun getPlaybackPosition(): Int

    abstract fun getDisplayMusic(): KGTalleRel?

    abstract fun getPlayList(): MutableList<KGTalleRel>?

    abstract fun registerListener()

    /**
     * Subclasses that override this must call super, or the observers registered on dataObservable
     * stay attached after the source stops listening.
     */
    @CallSuper
    open fun unregisterListener() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 6025839205898L).isSupported) {
            return
        }
        dataObservable.unregisterAll()
    }

    fun getDataObservable(): ModelDataObservable {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 6008659336206L)
            if (result.isSupported) {
                return result.result as ModelDataObservable
            }
        }
        return dataObservable
    }

}
