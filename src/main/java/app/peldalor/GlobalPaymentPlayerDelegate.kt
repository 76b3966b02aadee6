/*
 * Decides and prepares playback authorization for songs under a global payment all-time mode, and
 * keeps the play queue's fee state current when that mode changes. Playback asks through
 * checkCanObleVelWithResult or preloadObleVelAuth. Both gate on
 * GlobalPaymentPlayUtils.needGlobalPayPlay and then run checkAuth, which resets the wrapper's
 * flags and then does one of three things: leaves default play, grants an all-time ObleVelInfo, or
 * resolves a hash offset from the database, the network or the song's own hash. Two broadcasts
 * registered in addIntentActions reach handleReceive, which either reopens the current song list
 * or schedules refreshQueuePermission. That refresh runs two seconds later on an Rx subscription,
 * requests fee goods for the whole queue in one call, applies each result to its song, and saves
 * offsets and queue info.
 */
package app.peldalor

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import app.account3.SubscriptionUtils
import app.climax.ClimaxSelectSongManager2
import app.context2.AppState
import app.lorrerel.LorreRelPartDao
import oblevel.ObleVelAuthBase
import app.garrinia.ObleVelNewUserSearchManager
import app.mediastore.FeeGoods
import app.mediastore.FeeGoodsItem
import app.mediastore.FeeGoodsReqResult
import app.mediastore.ParamsBuilder
import app.belrivik.BelriVikFreePolicy
import app.belrivik.TrackFeeResolver
import app.belrivik.VipEnergyManager
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ShareNetworkConfig
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.valrenix.FeeListUtils
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils.CheckResult2
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.KGPlayerManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.DraneRaQueueManager
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import payment.GlobalPaymentUtil
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

/**
 * Every method here first checks SwordSwitches.switches2; when it is non-null and SwordProxy
 * reports the call as supported, the proxy's result (or an early return for Unit methods) replaces
 * the body below, so the visible logic runs only when the proxy declines.
 */
class GlobalPaymentPlayerDelegate : ObleVelAuthBase() {
    /**
     * mixId of the last wrapper preloadObleVelAuth ran checkAuth for; it starts at 0, so a wrapper
     * whose mixId is 0 is treated as already preloaded.
     */
    private var lastPreloadMixId = 0L

    /**
     * Pending delayed queue refresh; refreshQueuePermission passes it to
     * SubscriptionUtils.unsubscribeArray before storing a new one, so a later broadcast replaces a
     * refresh that has not fired yet.
     */
    private var queueRefreshSubscription: Subscription? = null

    /** Whether the current song needs the global pay play; reset at each checkCanObleVel. */
    private var isNeedGlobalPayPlay = false

    override fun getLogTag(): String {
            if (SwordSwitches.switches2 != null) {
                val swordProxy = SwordProxy.proxy0Arg(this, 153978873287186L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return "GlobalPaymentPlayerDelegateLog"
        }

    /**
     * Calls super first so the base receiver keeps its own actions, then adds the two actions that
     * handleReceive compares against; the strings must stay identical in both places or broadcasts
     * will be registered but ignored.
     */
    override fun addIntentActions(intentFilter: IntentFilter?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intentFilter, this, 153991758189077L).isSupported) {
            return
        }
        super.addIntentActions(intentFilter)
        intentFilter?.apply {
            addAction("com.zaltatro.android.music.free_listen_mode_change")
        }
        intentFilter?.apply {
            addAction("com.zaltatro.android.music.free_listen_all_status_chang")
        }
    }

    /**
     * Returns false whenever the proxy does not handle the call; the real decision is made in
     * checkCanObleVelWithResult, which also takes the caller's CheckResult2 and the auto flag.
     */
    override fun checkCanObleVel(wrapper: KGTalleRel?, refreshList: Boolean): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy2Arg(wrapper, refreshList, this, 153996053156374L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        return false
    }

    /**
     * Returns true only when the song needs global pay play, after running checkAuth synchronously
     * with isPreloadCheck false. When it does not, the wrapper's state is refreshed through
     * GlobalPaymentPlayUtils and false is returned, so the caller's musicCheckResult is left
     * untouched on that path.
     */
    fun checkCanObleVelWithResult(wrapper: KGTalleRel?, musicCheckResult: CheckResult2, auto: Boolean): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy3Arg(wrapper, musicCheckResult, auto, this, 154047592764946L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (wrapper == null) {
            Logger2.logForce("GlobalPaymentPlayerDelegateLog", "checkCanObleVel wrapper is null")
            return false
        } else {
            this.isNeedGlobalPayPlay = false
            if (!GlobalPaymentPlayUtils.needGlobalPayPlay(wrapper)) {
                Logger2.logForce(
                    "GlobalPaymentPlayerDelegateLog",
                    "checkCanObleVel mixid:${wrapper.mixId},name:${wrapper.songDisplayName},auto:${auto} needGlobalPayPlay false"
                )
                GlobalPaymentPlayUtils.refreshObleVelState(wrapper)
                return false
            } else {
                Logger2.logForce(
                    "GlobalPaymentPlayerDelegateLog",
                    "checkCanObleVel mixid:${wrapper.mixId},name:${wrapper.songDisplayName},isMusicPkgSong:${
                        MusicPkgFeeUtilsV3.isFeeBasic(wrapper.musicTransParam)
                    },playChareStatus:${wrapper.getPlayChargeStatus()},auto:${auto}"
                )
                checkAuth(wrapper, musicCheckResult, false)
                return true
            }
        }
    }

    /**
     * Resets the wrapper, then picks one of three paths in order. First, default play when the fee
     * goods say so. Second, the all-time grant when PlaybackPaymentState reports all-time is
     * available. Otherwise the charge status is checked and, if it passes, a hash offset is
     * resolved. checkResult2 receives status codes from checkMusicCheckResult and from the
     * privilege check inside fetchGoods.
     */
    private fun checkAuth(wrapper: KGTalleRel, checkResult2: CheckResult2?, isPreloadCheck: Boolean) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(wrapper, checkResult2, isPreloadCheck, this, 154039002830352L).isSupported
        ) {
            return
        }

        // Must run before any branch so a flag left set by an earlier check of this wrapper cannot
        // carry into this decision.
        clearPlayableFlag(wrapper)
        // A separate result object keeps the first TID_559 fetch from writing into the caller's
        // checkResult2.
        val checkResult2_2 = CheckResult2()
        // Goods are fetched only for wrappers flagged for a listen-part check; otherwise feeGoods
        // is null and isOnlyUseDefaultPlay returns false, so the decision falls to the later
        // branches.
        var feeGoods = if (wrapper.isNeedCheckListenPartFlag) {
            fetchGoods(wrapper, checkResult2_2, FeeListUtils.TID_559)
        } else null

        // In this branch the charge status is still checked, but its return value is discarded;
        // only checkResult2's status is written and the wrapper's offsets and ObleVelInfo stay as
        // they were.
        if (isOnlyUseDefaultPlay(feeGoods)) {
            checkMusicCheckResult(wrapper, checkResult2)
            var mixId = wrapper.mixId
            var songName = wrapper.getSongDisplayName()
            var payStatus = feeGoods?.getPayStatus()
            var freeStatus = feeGoods?.getFreeStatus()
            var quality = feeGoods?.getTransParam()?.allQualityFree
            Logger2.logForce(
                "GlobalPaymentPlayerDelegateLog",
                "checkKGTalleRelAuth1 songOnlyUseDefalutPlay prload:${isPreloadCheck}, mixid:${mixId},name:${songName}, status:${payStatus}-${freeStatus}-${quality}"
            )
        } else if (PlaybackPaymentState.hasObleVelAllTime()) {
            // The all-time grant replaces any earlier offset and tracker info on the wrapper, so
            // that stale partial-listen data is not used alongside the new ObleVelInfo.
            wrapper.setHashOffsetValue(null)
            wrapper.setPrimaryTrackerInfo(null)
            wrapper.getMusic()?.getExtraInfo()?.clearTrackerInfo()
            wrapper.setObleVelInfo(createObleVelInfo())
            setupMusicPkgSongExpire(wrapper)
            Logger2.logForce(
                "GlobalPaymentPlayerDelegateLog",
                "checkKGTalleRelAuth2 hasObleVelAllTime prload:${isPreloadCheck}, mixid:${
                    wrapper.mixId
                }" + ",name:${wrapper.getSongDisplayName()}"
            )
        } else {
            // Clears any all-time grant left from an earlier check before deciding again, so a
            // song that lost all-time access falls back to offset-based play.
            var obleVelInfo: ObleVelInfo? = null
            wrapper.setObleVelInfo(obleVelInfo)
            wrapper.setPrimaryTrackerInfo(null)
            var extraInfo = wrapper.getMusic()?.getExtraInfo()
            extraInfo?.clearTrackerInfo()
            val isCheckResult2 = checkMusicCheckResult(wrapper, checkResult2)
            if (isCheckResult2) {
                // An offset already on the wrapper is kept as is; lookup only happens when none is
                // set yet.
                val hashOffset = wrapper.getHashOffset()
                if (hashOffset == null) {

                    // Fee-basic songs first look for a saved offset in LorreRelPartDao and go to
                    // the network with TID_542 only when none is stored. Other songs build an
                    // offset locally from hashValueOrSq without any lookup.
                    val isProgramEntity = MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam())
                    var currentHashOffset: HashOffset? = null
                    if (isProgramEntity) {
                        currentHashOffset =
                            LorreRelPartDao.queryHashOffset(wrapper)
                        if (currentHashOffset == null) {

                            fetchGoods(
                                wrapper,
                                checkResult2,
                                FeeListUtils.TID_542
                            )
                            // The fetch may rewrite the charge status through the privilege check,
                            // so it is checked again here; the result only updates checkResult2.
                            checkMusicCheckResult(wrapper, checkResult2)
                            Logger2.logForce(
                                "GlobalPaymentPlayerDelegateLog",
                                "checkKGTalleRelAuth3 prload:${isPreloadCheck}, mixid:${wrapper.mixId},name:${wrapper.getSongDisplayName()},playChareStatus:${wrapper.getPlayChargeStatus()},net hashOffset:${wrapper.getHashOffset()}"
                            )
                        } else {

                            Logger2.logForce(
                                "GlobalPaymentPlayerDelegateLog",
                                "checkKGTalleRelAuth4 prload:${isPreloadCheck}, mixid:${wrapper.mixId},name:${wrapper.getSongDisplayName()},db hashOffset:${currentHashOffset}"
                            )
                        }
                    } else {
                        currentHashOffset =
                            HashOffset.create(wrapper.hashValueOrSq, 2)
                        Logger2.logForce(
                            "GlobalPaymentPlayerDelegateLog",
                            "checkKGTalleRelAuth5 prload:${isPreloadCheck}, mixid:${wrapper.mixId},name:${wrapper.getSongDisplayName()},localHashOffset:${currentHashOffset}"
                        )
                    }
                    // Stores the offset found on this path (database or local); the network path
                    // leaves currentHashOffset null.
                    wrapper.setHashOffsetValue(currentHashOffset)
                } else {
                    Logger2.logForce(
                        "GlobalPaymentPlayerDelegateLog",
                        "checkKGTalleRelAuth6 hashOffset prload:${isPreloadCheck}, mixid:${
                            wrapper.mixId
                        }" + ",name:${wrapper.getSongDisplayName()},hashOffset:${hashOffset}"
                    )
                }
            } else {
                Logger2.logForce(
                    "GlobalPaymentPlayerDelegateLog",
                    "checkKGTalleRelAuth7 checkMusicCheckResult 2 fail prload:${isPreloadCheck}, mixid:${wrapper.mixId},name:${wrapper.getSongDisplayName()},playChareStatus:${wrapper.getPlayChargeStatus()}," + ""
                )
            }
        }
    }

    /**
     * Resets isIgnoreObleVel on the song's trans param; nothing happens when the wrapper has no
     * trans param.
     */
    private fun clearPlayableFlag(wrapper: KGTalleRel) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(wrapper, this, 154034707862551L).isSupported) {
            return
        }

        wrapper.getMusicTransParam()?.isIgnoreObleVel = false
    }

    /**
     * Maps the wrapper's play charge status to pass or fail. For example, 0 or 4 return true and
     * leave checkResult2 unchanged. 2 or 3 return false with status 2, and any other value such as
     * 1 or 5 returns false with status 1. checkResult2 may be null, in which case only the boolean
     * is produced.
     */
    private fun checkMusicCheckResult(wrapper: KGTalleRel, checkResult2: CheckResult2?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy2Arg(wrapper, checkResult2, this, 154043297797649L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }

        var playChargeStatus = wrapper.getPlayChargeStatus()
        var result = if (playChargeStatus != 0) {
            if (playChargeStatus != 4) {
                if (playChargeStatus != 2) {
                    if (playChargeStatus != 3) {
                        checkResult2?.status = 1
                        false
                    } else {
                        checkResult2?.status = 2
                        false
                    }
                } else {
                    checkResult2?.status = 2
                    false
                }
            } else true
        } else true
        return result
    }

    /**
     * Rebuilds the playing queue around the current song, but only outside climax select-song mode
     * and only when the current song is playing a listen part and its trans param is not
     * music-package free.
     */
    private fun reopenSongList() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 154004643091472L).isSupported) {
            return
        }

        if (ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode) {
            return
        } else {
            val currentWrapper = PlaybackServiceUtil.getCurrentWrapper()
            if (currentWrapper != null && currentWrapper.isListenPartPlayFlag()) {
                val musicTransParam = currentWrapper.musicTransParam
                if (!MusicPkgFeeUtilsV3.isMusicPkgFree(musicTransParam)) {
                    Logger2.logForce("GlobalPaymentPlayerDelegateLog", "checkSongPlayListen openSongListByIndex")
                    // Expiry is set before reopening so the reopened song list picks up the
                    // all-time expiry for fee-basic songs.
                    setupMusicPkgSongExpire(currentWrapper)

                    // Reopens at the current queue and play index and passes the current playing
                    // state, so playback resumes at the same position instead of restarting the
                    // queue.
                    KGPlayerManager.getInstance().openSongListByIndex(
                        PlaybackServiceUtil.getQueueIndex(),
                        PlaybackServiceUtil.isPlayingNow(),
                        PlaybackServiceUtil.getPlayIndex(),
                        true
                    )

                }

            }
        }
    }

    /**
     * Only fee-basic songs get an expiry, and it is the global all-time value from
     * GlobalPaymentUtil; for a null wrapper or a non-fee-basic song nothing changes. The date is
     * formatted only when logging is enabled, so the formatting cost is skipped otherwise.
     */
    private fun setupMusicPkgSongExpire(talleRel: KGTalleRel?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(talleRel, this, 154030412895254L).isSupported) {
            return
        }

        var musicTransParam = talleRel?.musicTransParam
        if (MusicPkgFeeUtilsV3.isFeeBasic(musicTransParam)) {
            talleRel?.let {

                var obleVelAllTime =
                    GlobalPaymentUtil.getObleVelAllTime()
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(
                        "GlobalPaymentPlayerDelegateLog",
                        "setupMusicPkgSongExpire songExpire:${MsgTimeUtils.formatFullDateTime(obleVelAllTime)}"
                    )
                }
                it.setSongExpireValue(obleVelAllTime)
            }

        }

    }


    /**
     * Builds a fresh ObleVelInfo on each call so wrappers never share one instance; the mode
     * constant is what marks the all-time grant in checkAuth.
     */
    private fun createObleVelInfo(): ObleVelInfo {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(this, 153987463221780L)
            if (swordProxy.isSupported) {
                return swordProxy.result as ObleVelInfo
            }
        }

        return ObleVelInfo().apply {
            obleVelMode = 39
        }

    }

    /**
     * 播放队列权益请求更新入口
     */
    private fun refreshQueuePermission(tid: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tid, this, 154008938058769L).isSupported) {
            return
        }

        // Work that the delayed subscription runs. The String parameter only receives the empty
        // value emitted by Observable.just and is not used. The queue is copied first, so the
        // request list, the response and musicDatas all refer to one snapshot even if the live
        // queue changes meanwhile.
        val refreshFun = { anyObject: String ->
            val wrappers = ArrayList(
                KGPlayerManager.getInstance().queueList
            )
            val builder = ParamsBuilder.create()
            builder.setSourceId(tid)
            builder.setAllowCache(false)
            val allowLyric = true
            builder.setAllowLyric(allowLyric)

            val items = ArrayList<FeeGoodsItem>()
            val musicDatas = ArrayList<KGTalleRel>()

            wrappers.forEach { musicData ->
                val item = LorreRelPartUtils.buildPrivilegeItem(musicData, builder)
                // Only songs that yield a privilege item are requested; musicDatas is filled in
                // the same order as items, so index i of the response is matched to musicDatas[i]
                // below.
                if (item != null) {
                    musicData.setPartFlag(true)
                    items.add(item)
                    musicDatas.add(musicData)
                }
            }
            // 有 Item 才请求
            if (items.size > 0) {
                val feeListUtils2 = FeeListUtils()
                val feeGoodsReqResult: FeeGoodsReqResult? = feeListUtils2.requestGoods(
                    items, "", "play", 0, ShareNetworkConfig.getNetworkType(), builder
                )

                // Only status 1 is handled as success; a null result or any other status just
                // logs, and the wrappers keep their part flag set.
                if (feeGoodsReqResult != null && feeGoodsReqResult.status == 1) {
                    Logger2.logForce("GlobalPaymentPlayerDelegateLog", "refreshQueuePermission success")

                    val currentWrapper: KGTalleRel? =
                        PlaybackServiceUtil.getCurrentWrapper()
                    val checkResult2 = CheckResult2()
                    val goodsList = feeGoodsReqResult.items
                    // The loop is driven by the response size and reads musicDatas by the same
                    // index, so it depends on the server returning goods in request order and no
                    // more than were requested.
                    val count: Int = goodsList.size
                    val hashOffsetMusicList = ArrayList<KGTalleRel>()
                    // One timestamp is shared by every song updated in this pass, so all of them
                    // get the same queueIndex.
                    val queueIndex = System.currentTimeMillis()

                    for (i in 0 until count) {
                        val musicdata: KGTalleRel = musicDatas[i]
                        val packetOrFreeGoods: FeeGoods? = goodsList[i]

                        VipEnergyManager.updateSongListenExpire(musicdata, packetOrFreeGoods)
                        ObleVelNewUserSearchManager.markNewUserFlag(musicdata, packetOrFreeGoods)
                        BelriVikFreePolicy.updateMusicCpy(musicdata, packetOrFreeGoods!!)

                        // Resolves the goods for standard quality; that result decides whether the
                        // current song is reopened or the goods are applied to the wrapper.
                        val freeGoods: FeeGoods? = TrackFeeResolver.resolveTrackForFee(
                            packetOrFreeGoods, AudioQuality.QUALITY_STANDARD
                        )
                        // 当前播放歌曲变为整包或VIP免费时重建播放队列
                        val currentSongInPackage =
                            this.isPkgOrFreeGoods(freeGoods) && currentWrapper == musicdata
                        // Only the song that is playing right now triggers reopenSongList. Other
                        // songs that switch to package or trial goods still go through
                        // applyGoodsToWrapper.
                        if (currentSongInPackage) {
                            this.reopenSongList()
                        } else if (this.applyGoodsToWrapper(
                                musicdata,
                                freeGoods!!,
                                checkResult2
                            )
                        ) {
                            hashOffsetMusicList.add(musicdata)
                        }
                        // The part flag set while the request was pending is cleared for every
                        // processed song, whichever branch ran.
                        musicdata.setPartFlag(false)
                        musicdata.queueIndex = queueIndex
                    }

                    // Only songs whose goods were applied (not free or VIP) are saved. The saved
                    // queue keys are then cleared and the queue is saved at once so the new state
                    // persists.
                    LorreRelPartUtils.saveHashOffsetsAsync(hashOffsetMusicList)
                    DraneRaQueueManager.clearSavedQueueKeys()
                    KGPlayerManager.getInstance().saveQueueInfoNow()
                } else {
                    Logger2.logForce("GlobalPaymentPlayerDelegateLog", "refreshQueuePermission fail")
                }
            }
            Unit
        }

        // Refresh runs only in the master process and only while the globalPayAllowRefresh config
        // is on, which defaults to true when unset. The two-second delay lets a burst of
        // broadcasts collapse into one request, and errors are only logged.
        if (AppState.isMasterProcess() && ConfigManager2.getInstance().getBoolean(
                KGConfigKeys.globalPayAllowRefresh,
                true
            )
        ) {
            SubscriptionUtils.unsubscribeArray(this.queueRefreshSubscription)
            this.queueRefreshSubscription =
                Observable.just("").delay(2L, TimeUnit.SECONDS).subscribe(refreshFun, { e: Throwable? ->
                    Logger2.logForce(
                        "GlobalPaymentPlayerDelegateLog",
                        "refreshQueuePermission e:${Log.getStackTraceString(e)}"
                    )
                })
        } else {
            Logger2.logForce("GlobalPaymentPlayerDelegateLog", "refreshQueuePermission disable refresh")
        }

    }

    /**
     * True when the goods' trans param has the fee switch on or the goods carry a VIP trial flag;
     * a null FeeGoods is passed on as is, so the result then depends on how those helpers handle
     * null.
     */
    private fun isPkgOrFreeGoods(feeGoods: FeeGoods?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy1Arg(feeGoods, this, 154017527993363L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }

        return MusicPkgFeeUtilsV3.isFeeSwitchOn(feeGoods?.getTransParam())
                || BelriVikUtils.hasVipTrialFlag(feeGoods)

    }

    /**
     * 是否整包或免费听 包含vip免费的情况
     */
    private fun isOnlyUseDefaultPlay(feeGoods: FeeGoods?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy1Arg(feeGoods, this, 154026117927957L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }

        if (feeGoods == null) {
            return false
        }
        // 整包或免费听
        return if (MusicPkgFeeUtilsV3.isFeeSwitchOn(feeGoods.getTransParam()) ||
            BelriVikUtils.isFreeEntity(feeGoods) || !BelriVikUtils.isFreeOrVipEntity(feeGoods)
        ) {
            true
        } else false
    }

    /**
     * 获取网络资费信息
     */
    private fun fetchGoods(
        wrapper: KGTalleRel,
        checkResult2: CheckResult2?,
        sourceTid: String,
    ): FeeGoods? {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy3Arg(wrapper, checkResult2, sourceTid, this, 154021822960660L)
            if (swordProxy.isSupported) {
                return swordProxy.result as FeeGoods?
            }
        }

        // When goods are found, the listen-part privilege check writes into checkResult2 and then
        // the part flag is cleared; a null result is returned without touching the wrapper. The
        // toast fires only when all three debug flags are on and fee-basic, non-free goods coexist
        // with all-time access.
        val feeGoods = GlobalPaymentPlayUtils.querySongFeeInfo(wrapper, sourceTid)
        if (feeGoods != null) {
            LorreRelPartUtils.checkListenPartPrivilege(wrapper, feeGoods, checkResult2)
            wrapper.setPartFlag(false)

            if (DebugLog.anyLogEnabled && DebugLog.flag8Enabled && DebugLog.flag4Enabled && MusicPkgFeeUtilsV3.isFeeBasic(feeGoods.getTransParam()) && !BelriVikUtils.isFreeOrVipEntity(feeGoods) && PlaybackPaymentState.hasObleVelAllTime()
            ) {
                ToastUtil.show("免费时长异常")
            }
        }
        return feeGoods

    }

    /**
     * Returns true when the goods are neither free nor VIP; the privilege check is then applied,
     * and refreshQueuePermission adds the song to the list whose offsets are saved. For free or
     * VIP goods the charge status is reset to 0 and false is returned.
     */
    private fun applyGoodsToWrapper(
        wrapper: KGTalleRel,
        freeGoods: FeeGoods,
        checkResult2: CheckResult2?,
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy3Arg(wrapper, freeGoods, checkResult2, this, 154013233026066L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }

        var applyToQueue = false
        if (!BelriVikUtils.isFreeOrVipEntity(freeGoods)) {
            LorreRelPartUtils.checkListenPartPrivilege(wrapper, freeGoods, checkResult2)
            applyToQueue = true
        } else {
            // VIP免费时重置付费状态
            wrapper.setPlayChargeStatusValue(0)
        }
        return applyToQueue

    }

    /**
     * Preload differs from checkCanObleVelWithResult in requiring all-time mode and in running
     * checkAuth at most once per consecutive mixId. It passes a throwaway CheckResult2, so status
     * codes from the preload are discarded. It still returns true for a repeated mixId even though
     * no new check runs.
     */
    override fun preloadObleVelAuth(wrapper: KGTalleRel?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy1Arg(wrapper, this, 153983168254483L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }

        if (wrapper == null) {
            return false
        } else {
            val isObleVelAllMode =
                PlaybackPaymentState.isObleVelAllMode()
            if (!isObleVelAllMode) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce("GlobalPaymentPlayerDelegateLog", "preloadObleVelAuth false")
                }
                return false
            } else if (!GlobalPaymentPlayUtils.needGlobalPayPlay(wrapper)) {
                GlobalPaymentPlayUtils.refreshObleVelState(wrapper)
                return false
            } else {
                if (lastPreloadMixId != wrapper.mixId) {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce(
                            "GlobalPaymentPlayerDelegateLog",
                            "preloadObleVelAuth mixid:${wrapper.mixId},name:${wrapper.getSongDisplayName()}"
                        )
                    }
                    this.lastPreloadMixId = wrapper.mixId
                    checkAuth(wrapper, CheckResult2(), true)
                }
                return true
            }
        }

    }

    /**
     * Reports no days unless the proxy supplies a value.
     */
    override fun getObleVelDays(): Int {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(this, 154051887732243L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }

        return 0

    }

    /**
     * Reacts only to the two actions added in addIntentActions, after letting the base class
     * handle the intent first.
     */
    override fun handleReceive(context: Context?, intent: Intent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, intent, this, 154000348123671L).isSupported) {
            return
        }

        super.handleReceive(context, intent)
        var action = intent?.action
        Logger2.logForce("GlobalPaymentPlayerDelegateLog", "onReceiveAction action:${action}")
        if ("com.zaltatro.android.music.free_listen_mode_change" == action) {
            val isLoggedIn = CommonEnvManager.isLoggedIn()
            // Logged-out and unicom users are skipped, so a mode change triggers the TID_576 queue
            // refresh only for other logged-in users.
            if (!isLoggedIn || CommonEnvManager.isUnicomUser()) {
                Logger2.logForce("GlobalPaymentPlayerDelegateLog", "onReceiveAction isNoLogin or isMusicPackageState")
                return
            } else {
                var tid = FeeListUtils.TID_576
                refreshQueuePermission(tid)
            }
        } else if ("com.zaltatro.android.music.free_listen_all_status_chang" == action) {
            if (PlaybackPaymentState.isObleVelAllMode()) {
                // intent is non-null here because action, taken from it, matched a non-null
                // string.
                val hasTimeBefore = intent!!.getBooleanExtra("has_time_before", false)
                val hasTimeNow = intent.getBooleanExtra("has_time_now", false)
                // Only two transitions act. If time appears (false before, true now) and is
                // confirmed by PlaybackPaymentState, the song list is reopened. If time runs out
                // (true before, false now) and is confirmed, the queue is refreshed with TID_579.
                // Any other pair of extras, such as both true, does nothing.
                if (!hasTimeBefore && hasTimeNow
                    && PlaybackPaymentState.hasObleVelAllTime()
                ) {
                    Logger2.logForce(
                        "GlobalPaymentPlayerDelegateLog",
                        "onReceiveAction hasObleVelAllTime true, has_time_before:${hasTimeBefore}, has_time_now:${hasTimeNow}"
                    )
                    reopenSongList()
                } else if (hasTimeBefore && !hasTimeNow && !PlaybackPaymentState.hasObleVelAllTime()) {
                    Logger2.logForce(
                        "GlobalPaymentPlayerDelegateLog",
                        "onReceiveAction hasObleVelAllTime false, has_time_before:${hasTimeBefore}, has_time_now:${hasTimeNow}"
                    )
                    val tid = FeeListUtils.TID_579
                    refreshQueuePermission(tid)
                }
            } else {
                Logger2.logForce("GlobalPaymentPlayerDelegateLog", "onReceiveAction isObleVelAllMode false")
            }

        }

    }

    companion object
}
