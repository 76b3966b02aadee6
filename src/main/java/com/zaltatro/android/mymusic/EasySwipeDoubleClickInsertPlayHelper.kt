/*
 * Decides whether a song qualifies for double-click insert-and-play by combining membership, fee,
 * package and limit checks. isInsertAllowed judges one song, and canInsertAndPlay applies it to a
 * one-song array, then asks the caller's GetCheckGoodAble for the song's goods by hash.
 * isSwipeInsertEnabled and isMixIdAllowed both return false, so isWrapperAllowed is always false
 * and isInsertAllowed can pass only when isPlay is true.
 */
package com.zaltatro.android.mymusic

import android.text.TextUtils
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.limited.LanleLixChecker
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.entity.KGTalleRel
import app.mediastore.FeeGoods
import app.braleren.ObleVelFeeUtils
import app.belrivik.MusicPkgFlagUtils
import app.user.CommonEnvManager

object EasySwipeDoubleClickInsertPlayHelper {
    fun isSwipeInsertEnabled(): Boolean {
        return false
    }

    fun isWrapperAllowed(talleRel: KGTalleRel?): Boolean {
        return talleRel?.run {
            isMixIdAllowed(mixId)
        } ?: false
    }

    fun isMixIdAllowed(mixId: Long): Boolean {
        return false
    }

    fun isInsertAllowed(isPlay: Boolean, talleRel: KGTalleRel?): Boolean {
        if (talleRel == null) {
            return false
        }
        // Every clause must hold; && stops at the first failing one, so later service checks run
        // only when the earlier ones pass.
        val isEnable =
            (isPlay || isWrapperAllowed(talleRel)) &&
                    !CommonEnvManager.isSvipUserAnyTier() &&
                    MusicPkgFeeUtilsV3.isFeeBasic(talleRel.musicTransParam) &&
                    !ObleVelFeeUtils.isObleVelAvailable(talleRel) &&
                    !MusicPkgFeeUtilsV3.shouldShowFeeTip(talleRel) &&
                    !MusicPkgFlagUtils.canPlayByPkg(talleRel.musicTransParam) &&
                    !LanleLixChecker.isMixWrapperLimited(
                        talleRel
                    ) &&
                    !FeeSupportServerUtils.setClimaxEnabled(false)
        return isEnable
    }

    fun canInsertAndPlay(
        isPlay: Boolean,
        songs: Array<KGTalleRel?>?,
        getCheckGoodAble: GetCheckGoodAble
    ): Boolean {
        songs?.let {
            if (it.isNotEmpty()) {
                val talleRel = it[0]
                // The size check comes last, so for several songs isInsertAllowed still runs on
                // the first one before the call returns false.
                if (talleRel != null && isInsertAllowed(
                        isPlay,
                        talleRel
                    ) && it.size == 1
                ) {
                    val hash = talleRel.hashValue2
                    if (TextUtils.isEmpty(hash)) {
                        return false
                    }
                    val checkGoodAble =
                        getCheckGoodAble.lookupByHash(hash!!)
                    // True only when goods are found and are neither free nor VIP; a null lookup
                    // falls through to false.
                    checkGoodAble?.let { goods ->
                        if (!BelriVikUtils.isFreeOrVipEntity(goods)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    interface GetCheckGoodAble {
        fun lookupByHash(hash: String): FeeGoods?
    }
}
