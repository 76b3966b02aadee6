/*
 * Decides whether playing a song in the all-songs payment mode
 * (PlaybackPaymentState.isObleVelAllMode) should be stopped by a fee-front dialog, resets per-song
 * tracker, offset and free-play state on KGTalleRel wrappers, shows that dialog, and queries a
 * song's fee goods. needGlobalPayPlayInterceptFeeFrontDialog runs ordered exclusion checks and,
 * when it has no FeeGoods, falls back to needGlobalPayPlay; querySongFeeInfo can supply the
 * FeeGoods it takes. showFeeFrontDialogIfAllowed guards showFeeFrontDialog, which builds the
 * dialog entity and payment URL and hands display to showFeeFrontDialogOnUi. Every method first
 * offers its arguments to SwordProxy and, when that reports support, returns at once, with the
 * proxy's result where the method returns a value.
 */
package app.peldalor

import android.app.Activity
import app.account3.BelriVikStateUtils
import app.download4.FeeUtils
import app.mediastore.FeeGoods
import app.mediastore.FeeGoodsItem
import app.mediastore.ParamsBuilder
import app.mediastore.SourceTag
import app.musicalnote.MusicalNoteConfig
import app.belrivik.VipEvent
import app.belrivik.VipPopupHelper
import app.user.CommonEnvManager
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.aik.AikMusicHelper
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils
import com.zaltatro.framework.valrenix.feesmgr.FeeManager
import com.zaltatro.framework.valrenix.limited.LanleLixChecker
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2

object GlobalPaymentPlayUtils {
    /**
     * True only for a non-null wrapper that has music whose owner user id, from AikMusicHelper,
     * equals the logged-in user's id, so a user's own such tracks are never intercepted.
     */
    private fun isAikMusic(wrapper: KGTalleRel?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(wrapper, this, 154099132373014L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        return wrapper != null && wrapper.hasMusic() && AikMusicHelper.getOwnerUserId(wrapper.getMusic()) == CommonEnvManager.getUserId()
    }

    @JvmStatic
    fun needGlobalPayPlayInterceptFeeFrontDialog(wrapper: KGTalleRel, fee: FeeGoods?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy2Arg(wrapper, fee, null, 154103427340311L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        if (!PlaybackPaymentState.isObleVelAllMode()) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog isObleVelAllMode false")
            }
            return false
        }
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog no Login")
            }
            return false
        }
        if (CommonEnvManager.isUnicomUser() || CommonEnvManager.isUnicomSomething() || CommonEnvManager.isVipListen()) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog isMusicPackageState or isSuperVipV2 or isVipListen")
            }
            return false
        }
        if (LanleLixChecker.isSongBought(wrapper) || LanleLixChecker.isAlbumBought(wrapper)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog alreadyKubiBuy")
            }
            return false
        }
        if (VipPopupHelper.isCopyrightRestricted(wrapper.getMusicTransParam())) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog isSsvipSong")
            }
            return false
        }
        if (PlaybackPaymentState.hasObleVelAllTime()) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog hasObleVelAllTime")
            }
            return false
        }
        // Local state 2, or a file that BelriVikUtils finds for this hash, mix id and name, counts
        // as playable without a charge.
        if (wrapper.getLocalState() == 2 || BelriVikUtils.isFileExisting(wrapper.getHashValue(), wrapper.getMixId(), wrapper.getSongName(), false, true)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog existInLocal")
            }
            return false
        }
        // With no fee goods, the decision is exactly needGlobalPayPlay's result, because the next
        // check returns false for null whatever that call gave.
        if (fee == null && needGlobalPayPlay(wrapper)) {
            return true
        }
        if (fee == null) {
            return false
        }
        // The audiobook and own-track checks run only on the non-null fee path; on the null path
        // needGlobalPayPlay makes its own versions of them.
        if (AudiobookPayUtils.isAudiobookProgram(fee)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog isCommAudioBook")
            }
            return false
        }
        if (isAikMusic(wrapper)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlayInterceptFeeFrontDialog isAIKMusic")
            }
            return false
        }
        // Each of the three must fail: for example, a fee whose privilege MusicPkgFeeUtilsV3 calls
        // free returns false even when it is not bought.
        return !MusicPkgFeeUtilsV3.isFreePrivilege(fee.getPrivilege()) &&
            !BelriVikUtils.isFreeEntity(fee) &&
            !BelriVikUtils.isPurchasedGoods(fee)
    }

    /**
     * Drops the oblevel info, the primary tracker info and sets the part flag only when the info's
     * type is 39, then always clears the type-2 hash offset and any tracker marked with flag 1.
     */
    @JvmStatic
    fun refreshObleVelState(wrapper: KGTalleRel) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(wrapper, null, 154077657536529L).isSupported
        ) {
            return
        }
        val obleVelType = wrapper.getObleVelInfo()
        if (obleVelType != null && obleVelType.getType() == 39) {
            wrapper.setObleVelInfo(null)
            wrapper.setPrimaryTrackerInfo(null)
            wrapper.setPartFlag(true)
        }
        // These run after the type check, so when the tracker info was already nulled above,
        // clearTrackerFlag finds nothing to clear.
        clearInvalidOffset(wrapper)
        clearTrackerFlag(wrapper)
    }

    /**
     * Acts only in all-songs mode and for a non-null wrapper. Unlike resetFeeStateForWrapper, it
     * does not first check that the tracker info is valid, and it leaves free plays and the part
     * flag as they are.
     */
    @JvmStatic
    fun resetFeeState(wrapper: KGTalleRel?) {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(wrapper, null, 154120607210003L)
            if (sp.isSupported) {
                return
            }
        }
        if (PlaybackPaymentState.isObleVelAllMode() && wrapper != null) {
            wrapper.setPrimaryTrackerInfo(null)
            wrapper.getMusic()?.extraInfo?.clearTrackerInfo()
            wrapper.getMusicTransParam()?.setIgnoreObleVel(false)
        }
    }

    /**
     * Array callers reset each wrapper without setting the part flag, while resetFeeStateForSongs
     * sets it; either way nothing happens outside all-songs mode or for null input.
     */
    @JvmStatic
    fun resetFeeStateForSongArray(songArray: Array<KGTalleRel>?) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(songArray, null, 154073362569232L).isSupported
        ) {
            return
        }
        if (PlaybackPaymentState.isObleVelAllMode() && songArray != null) {
            for (wrapper in songArray) {
                resetFeeStateForWrapper(wrapper, false)
            }
        }
    }

    /**
     * Same as the array variant except resetPartFlag is true, so each reset wrapper also gets
     * setPartFlag(true).
     */
    @JvmStatic
    fun resetFeeStateForSongs(songs: List<KGTalleRel>?) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(songs, null, 154069067601431L).isSupported
        ) {
            return
        }
        if (PlaybackPaymentState.isObleVelAllMode() && songs != null) {
            for (wrapper in songs) {
                resetFeeStateForWrapper(wrapper, true)
            }
        }
    }

    /**
     * Applies no mode check of its own; the list and array callers gate on all-songs mode.
     */
    @JvmStatic
    fun resetFeeStateForWrapper(wrapper: KGTalleRel?, resetPartFlag: Boolean) {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy2Arg(wrapper, resetPartFlag, null, 154090542438420L)
            if (sp.isSupported) {
                return
            }
        }
        val primary = wrapper?.getPrimaryTrackerInfo()
        // Wrappers without valid primary tracker info are left wholly untouched, including their
        // free-play count and part flag.
        if (!TrackerInfo.isValid(primary)) {
            return
        }
        wrapper?.setPrimaryTrackerInfo(null)
        wrapper?.getMusic()?.extraInfo?.clearTrackerInfo()
        // Free plays go back to 0 and the ignore flag to false, so later fee checks on this music
        // start without a granted audition.
        wrapper?.getMusic()?.musicTransParamEnenty?.setFreePlays(0)
        wrapper?.getMusic()?.musicTransParamEnenty?.setIgnoreObleVel(false)
        if (resetPartFlag) {
            wrapper?.setPartFlag(true)
        }
    }

    /**
     * Only a hash offset whose file type is 2 is removed; other offsets and a null offset are kept
     * as they are.
     */
    @JvmStatic
    fun clearInvalidOffset(wrapper: KGTalleRel?) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(wrapper, null, 154081952503826L).isSupported
        ) {
            return
        }
        val hashOffset = wrapper?.getHashOffset()
        if (hashOffset != null && hashOffset.getFileType() == 2) {
            wrapper?.setHashOffset(null)
        }
    }

    /**
     * Clears the primary tracker info only when its tracker flag equals 1; a null wrapper or null
     * info compares unequal and does nothing.
     */
    @JvmStatic
    fun clearTrackerFlag(wrapper: KGTalleRel?) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(wrapper, null, 154086247471123L).isSupported
        ) {
            return
        }
        if (wrapper?.getPrimaryTrackerInfo()?.getTrackerFlag() == 1) {
            wrapper?.setPrimaryTrackerInfo(null)
        }
    }

    /**
     * True means the song should go through the global paid-play path. Each check returns false on
     * its first match, in this order: the mode is off, the user is logged out, the user is a
     * Unicom or VIP-listen user, the song is an audiobook, a package fee applies, it is bought,
     * the file is local, it is a music-listen fee without package rights, it is a forbidden fee,
     * or it is the user's own track.
     */
    @JvmStatic
    fun needGlobalPayPlay(wrapper: KGTalleRel): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(wrapper, null, 154094837405717L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        if (!PlaybackPaymentState.isObleVelAllMode()) {
            return false
        }
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay no Login")
            }
            return false
        }
        // This VIP-listen check reads BelriVikStateUtils.isVipListenState. The dialog check reads
        // CommonEnvManager.isVipListen instead.
        if (CommonEnvManager.isUnicomUser() || CommonEnvManager.isUnicomSomething() || BelriVikStateUtils.isVipListenState()) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay No free audition isMusicPackageState or isSuperVipV2 or isVipListen")
            }
            return false
        }
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay isCommAudioBook")
            }
            return false
        }
        if (BelriVikUtils.isPackageFee(wrapper)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay allQalityFree")
            }
            return false
        }
        if (LanleLixChecker.isSongBought(wrapper) || LanleLixChecker.isAlbumBought(wrapper)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay alreadyKubiBuy")
            }
            return false
        }
        if (wrapper.getLocalState() == 2 || BelriVikUtils.isFileExisting(wrapper.getHashValue(), wrapper.getMixId(), wrapper.getSongName(), false, true)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay existInLocal")
            }
            return false
        }
        // A fee refresh request is made only when FeeUtils says the stored type, flag and extra
        // need it. The method does not return here, and the checks below read the wrapper's fee
        // type after this call.
        if (FeeUtils.shouldRefreshFee(wrapper.getFeeType(), wrapper.getFeeFlag(), wrapper.getFeeExtra())) {
            FeeManager.getInstance().createRequest(wrapper).execute(false)
        }
        // A music-listen fee excludes the song only when the transfer param lacks package rights;
        // with those rights the later checks still decide.
        if (BelriVikUtils.isMusicListenFee(wrapper.getFeeType()) && !MusicPkgFeeUtilsV3.hasPackageRight(wrapper.getMusicTransParam())) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay isMusicListenFee")
            }
            return false
        }
        if (BelriVikUtils.isMusicListenForbidden(wrapper.getFeeType())) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay isMusicListenForbiddon")
            }
            return false
        }
        if (isAikMusic(wrapper)) {
            if (DebugLog.debugEnabled) {
                Logger2.logForce("GlobalPaymentPlayUtilsLog", "needGlobalPayPlay isAIKMusic")
            }
            return false
        }
        // Reaching here means no exclusion matched.
        return true
    }

    /**
     * Returns false only when no media activity exists. Otherwise it returns true as soon as
     * display is queued, before the dialog is shown, so true does not mean the user saw it.
     */
    @JvmStatic
    fun showFeeFrontDialog(wrapper: Any?, entranceSource: Int, dialogId: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy3Arg(wrapper, entranceSource, dialogId, null, 154112017275409L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        val activity = VipEvent.getMediaActivity() ?: return false
        val entity = FeeFrontInterceptDialogEntity().apply {
            // Only KGTalleRel and KGMusic fill the song identity. For any other value,
            // including null, the mix id, hash, mix info and track id stay unset.
            when (wrapper) {
                is KGTalleRel -> {
                    setEvleLioId(wrapper.getMixId())
                    setHash(wrapper.getHashValue())
                    setMixInfo(wrapper.getSource())
                    setTrackId(wrapper.getGlobalCollectionId())
                }
                is KGMusic -> {
                    setEvleLioId(wrapper.getMixId())
                    setHash(wrapper.getHashValue())
                    setMixInfo(wrapper.getSource())
                    setTrackId(wrapper.getGlobalCollectionId())
                }
            }
            // For example, entranceSource 341 gives a free-song count of 2069 and any other source
            // gives 206901; the source is also appended to the pay URL below.
            setFreeSongCount(if (entranceSource == 341) 2069 else 206901)
            setEntranceSource(entranceSource)
            setSourceCode("111051")
            setLocked(true)
            setEntranceSource(entranceSource)
        }
        // The pay URL is the payment channel with entrance_source added, for example
        // entrance_source=341, so the VIP page receives the same source as the entity.
        var payUrl = PlaybackPaymentState.getPaymentChannel()
        payUrl = MusicalNoteConfig.appendQueryParam(payUrl, "entrance_source", entranceSource.toString())
        // Posted to the main thread, so the caller never waits for the dialog.
        ThreadUtils2.runOnIoThread {
            showFeeFrontDialogOnUi(activity, payUrl, entity, dialogId)
        }
        return true
    }

    /**
     * Passes the activity, URL and entity captured by showFeeFrontDialog to
     * FeeFrontInterceptDialogUtils, wrapping dialogId in a DialogInfoBean.
     */
    @JvmStatic
    private fun showFeeFrontDialogOnUi(activity: Activity?, payUrl: String?, entity: FeeFrontInterceptDialogEntity?, dialogId: String?) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy4Arg(activity, payUrl, entity, dialogId, null, 154124902177300L).isSupported
        ) {
            return
        }
        FeeFrontInterceptDialogUtils.goToVipPageFromLocalDialog(activity, payUrl, entity, true, DialogInfoBean(dialogId))
    }

    @JvmStatic
    fun showFeeFrontDialogIfAllowed(wrapper: KGTalleRel?, entranceSource: Int, dialogId: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy3Arg(wrapper, Integer.valueOf(entranceSource), dialogId, null, 154107722308112L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        if (VipPopupHelper.isCopyrightRestricted(wrapper?.getMusicTransParam())) {
            return false
        }
        return showFeeFrontDialog(wrapper, entranceSource, dialogId)
    }

    /**
     * Builds at most one fee item: from the music when present, else from the local file, else
     * none. It queries it under the "play" scene with tid as source id and returns the first goods
     * item, or null when the status is not 1, the items are empty or the query is null.
     */
    fun querySongFeeInfo(wrapper: KGTalleRel, tid: String): FeeGoods? {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy2Arg(wrapper, tid, this, 154116312242706L)
            if (sp.isSupported) {
                return sp.result as FeeGoods?
            }
        }
        Logger2.logForce("GlobalPaymentPlayUtilsLog", "querySong name:" + wrapper.getSongName() + ",tid:" + tid)
        // When the wrapper has music but buildBelriVikParam returns null, no item is added and the
        // query is sent with an empty list.
        val arrayList = ArrayList<FeeGoodsItem>()
        if (wrapper.hasMusic()) {
            BelriVikUtils.buildBelriVikParam(wrapper.getMusic())?.apply {
                setMixId(wrapper.getMixId())
                setAudioId(wrapper.getAudioId())
                arrayList.add(this)
            }
        } else if (wrapper.getKgFile() != null) {
            arrayList.add(BelriVikUtils.buildFileFeeParamDefault(wrapper.getKgFile()))
        }
        val query = FeeQueryProtocol().query(
            SourceTag(),
            "play",
            0,
            arrayList,
            0,
            ParamsBuilder.create().setSourceId(tid),
        )
        var feeGoods: FeeGoods? = null
        // Status 1 is the only accepted status; any other leaves feeGoods null, which the final
        // log reports as result:false.
        if (query != null && query.getStatus() == 1) {
            feeGoods = if (query.getItems() == null || query.getItems()!!.size == 0) {
                null
            } else {
                query.getItems()!![0]
            }
        }
        Logger2.logForce("GlobalPaymentPlayUtilsLog", "querySong name:" + wrapper.getSongName() + ",result:" + (feeGoods != null))
        return feeGoods
    }
}
