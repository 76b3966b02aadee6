/*
 * Decides whether a locally stored track may play without payment, using a remote JSON switch, an
 * A/B-test page list and the local auth info attached to each track. The config values sit behind
 * LazyFactory wrappers and are loaded from ConfigManager2 or TmeABTestManager only when first
 * read. shouldCreateLocalFeeDelegate gates on the switch, the page id and the track's auth info;
 * convertMusicToGoods turns that auth info into a FeeGoods, and isMusicFree runs ordered free-play
 * checks over it. ownerCache links lifecycle owners to tracks, and clearing an owner nulls those
 * tracks' auth info on a worker thread; login, logout and VIP or package broadcasts clear every
 * owner.
 */
package com.zaltatro.framework.valrenix

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.broadcast.BroadcastUtils
import com.google.gson.Gson
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.network.checkip.RoamUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.tasksys.CouponManager
import app.user.CommonEnvManager
import app.mediastore.ExposureInfo
import app.mediastore.FeeGoods
import app.braleren.ObleVelDaysUtils
import app.braleren.ObleVelFeeUtils
import app.peldalor.PlaybackPaymentState
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized
import lazy.LazyFactory
import app.belrivik.BelriVikChecker
import app.belrivik.MusicPkgFlagUtils
import app.belrivik.VipPopupHelper
import app.account3.BelriVikStateUtils
import newuser.NewUserFreeUtils
import org.json.JSONObject
import app.download4.DebugLogger
import app.realtime.ConfigManager2
import app.label.FeeUseridMatchUtils
import java.util.HashSet
import java.util.WeakHashMap

/**
 * 本地音乐权限管理：根据后台开关与本地权限信息判断本地歌曲是否可免费播放
 */
@SuppressLint("CheckResult")
object LocalBelriVikManager : StaticBroadcastReceiver.StaticBroadcastReceiverCall {

    private const val TAG = "LocalFeeManager"

    /**
     * WeakHashMap keys are held weakly, so an owner that is no longer referenced drops out with
     * its track set. Removal and key listing go through methods synchronized on this object.
     */
    private val ownerCache by LazyFactory.create {
        WeakHashMap<KGLifeCycleOwner, HashSet<KGMusic>>()
    }

    private val batchHelper by LazyFactory.create {
        LocalFeeLifeObserver()
    }
    /**
     * Loading is deferred until feeSwitch is first read; every later gate in isLocalFeeEnabled
     * depends on this value being non-null.
     */
    private val feeSwitchLazy = LazyFactory.create {
        loadFeeSwitch()
    }

    /**
     * Returns null in the all-mode playback state, or when the stored JSON cannot be parsed into
     * LocalBelriVikSwitch; either way isLocalFeeEnabled then reports false.
     */
    private fun loadFeeSwitch(): LocalBelriVikSwitch? {
        if (PlaybackPaymentState.isObleVelAllMode()) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "feeSwitch is isObleVelAllMode")
            return null
        }

        return try {
            val value = ConfigManager2.getInstance().getString(KGConfigKeysBase.PlayMusicLocalAuth)
            val s = Gson().fromJson(value, LocalBelriVikSwitch::class.java)
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "feeSwitch is: $s")
            return s
        } catch (e: Throwable) {
            DebugLog.logErrorPair(TAG, "feeSwitch grep error: $e")
            null
        }
    }

    private val feeSwitch get() = feeSwitchLazy.value

    /**
     * 批量获取权限 后台开关信息，包含page控制等
     */
    private val pageIdConfigLazy = LazyFactory.create {
        loadPageIdConfig()
    }

    /**
     * Reads the "pageIds" parameter of the batch privilege A/B test. It yields null in all-mode,
     * when the test has no value, or when reading throws, and matchPageId then rejects every page.
     */
    private fun loadPageIdConfig(): String? {
        if (PlaybackPaymentState.isObleVelAllMode()) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "feeSwitch is isObleVelAllMode")
            return null
        }
        return try {
            val tmeABTestEntity = TmeABTestManager.getTestValue("TMEAB0batchprivilegecontrol")?.getMapParams()
            tmeABTestEntity?.optString("pageIds")
        } catch (e: Exception) {
            null
        }
    }

    private val pageIdConfig get() = pageIdConfigLazy.value

    /**
     * 批量获取权限 数量配置
     */
    private val privilegeCountConfigLazy = LazyFactory.create {
        loadPrivilegeCountConfig()
    }

    /**
     * Any parse failure of the stored count text is caught and turns into null rather than
     * propagating.
     */
    private fun loadPrivilegeCountConfig(): JSONObject? {
        return try {
            val countString = ConfigManager2.getInstance().getString(KGConfigKeysBase.BatchPrivilegeMaxCount)
            val obj = JSONObject(countString)
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "privilegeCountConfig is: $obj")
            obj
        } catch (e: Throwable) {
            DebugLog.logErrorPair(TAG, "privilegeCountConfig grep error: $e")
            null
        }
    }

    /**
     * 判断当前音乐是否是 批量权限 音乐
     */
    @JvmStatic
    fun isBatchAuthMusic(music: KGTalleRel): Boolean {
        // The page id is the string form of the track's initiator info, matched against the
        // A/B-test page list and not against the switch's own pageIdConfig.
        val initiatorInfo = music.getInitiatorInfo()
        val pageId = initiatorInfo.toString()
        return checkBatchAuthPage(pageId)
    }

    /**
     * A logged-out user or a unicom user is rejected before any page matching is done.
     */
    private fun checkBatchAuthPage(pageId: String?): Boolean {
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.anyLogEnabled) DebugLog.logWarning(TAG, "checkBatchAuthSwitch, is no Login")
            return false
        }

        if (CommonEnvManager.isUnicomUser()) {
            if (DebugLog.anyLogEnabled) DebugLog.logWarning(TAG, "checkBatchAuthSwitch, isMusicPackageState")
            return false
        }

        return matchPageId(pageIdConfig, pageId)
    }

    /**
     * All three gates must pass, and they are tried in this order with short-circuiting, so a
     * disabled switch skips the queue and auth-info checks.
     */
    @JvmStatic
    fun shouldCreateLocalFeeDelegate(kgMusic: KGTalleRel?) = if (isLocalFeeEnabled(kgMusic) && !isQueueFailed(kgMusic) && hasValidLocalFeeInfo(kgMusic)) {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "create LocalBelriVikDelegate by music: ${kgMusic?.getSongDisplayName()}, path: ${kgMusic?.getPagePath()}")
        true
    } else {
        false
    }

    /**
     * A track with no local auth info never gets a delegate; otherwise the info's own isValid
     * decides.
     */
    private fun hasValidLocalFeeInfo(kgMusic: KGTalleRel?): Boolean {
        val localFeeInfo = kgMusic?.getMusicLocalAuthInfo()
        if (localFeeInfo == null) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "checkLocalFeeInfo is null")
            return false
        } else {
            return localFeeInfo.isValid()
        }
    }

    /**
     * A null track counts as not failed. A charged track whose play charge status is anything but
     * 0 counts as a failed queue and blocks delegate creation.
     */
    private fun isQueueFailed(kgMusic: KGTalleRel?): Boolean {
        if (kgMusic == null) return false
        // 队列失败
        if (kgMusic.isHaveCharge() && kgMusic.getPlayChargeStatus() != 0) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "checkIsQueueFail true")
            return true
        }
        return false
    }

    /**
     * Three gates in order: the switch must exist, the user id must match the switch's regex
     * config (the false argument is passed to FeeUseridMatchUtils.matchesUserIdRegex), and the
     * track's page id must match the switch's pageIdConfig. A null track gives a null page id and
     * so returns false.
     */
    @JvmStatic
    fun isLocalFeeEnabled(kgMusic: KGTalleRel?): Boolean {
        val feeSwitch = feeSwitch
        if (feeSwitch == null) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "feeSwitch is null")
            return false
        }

        if (!FeeUseridMatchUtils.matchesUserIdRegex(feeSwitch.userIdConfig, false)) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "userId not match")
            return false
        }

        val config = feeSwitch.pageIdConfig
        val pageId = kgMusic?.getInitiatorInfo()?.toString()
        if (matchPageId(config, pageId)) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "pageId match")
            return true
        } else {
            return false
        }
    }

    /**
     * The config lists alternatives separated by '#', which become regex alternation, and the
     * whole page id must match. Example: config "home#search\d+" becomes "home|search\d+", so
     * "search12" matches but "homepage" does not.
     */
    private fun matchPageId(pageIdConfig: String?, pageId: String?): Boolean {
        // pageID为空
        if (pageId.isNullOrEmpty()) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "pageId is empty")
            return false
        }

        if (pageIdConfig.isNullOrEmpty()) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "pageIdConfig is empty")
            return false
        }

        // An invalid pattern throws while the Regex is built; it is caught and treated as no
        // match.
        return try {
            val pattern = pageIdConfig.replace("#", "|")
            val regex = Regex(pattern)
            regex.matches(pageId)
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "checkPageId e: $e")
            false
        }.also {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "checkPageId pageId: $pageId, pageIdConfig: $pageIdConfig, res: $it")
        }
    }

    /**
     * Returns null when the track or its local auth info is missing. Otherwise it builds a
     * FeeGoods in which absent numbers default to 0, except status, which defaults to 1, and id,
     * which defaults to -1 and is stored as "-1".
     */
    @JvmStatic
    fun convertMusicToGoods(data: KGTalleRel?): FeeGoods? {
        val localAuthInfo = data?.getMusicLocalAuthInfo()
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "musicToGood $data $localAuthInfo")
        if (data == null || localAuthInfo == null) return null

        val goods = FeeGoods()
        with(goods) {
            initDefaults()
            setAlbumId(localAuthInfo.getAlbumId())
            setAlbumName(localAuthInfo.getAlbumName())
            setBlockType(localAuthInfo.getBlockType())
            setCdUrl(localAuthInfo.getCdUrl())
            setRelatedGoods(data.getRelateGoods())
            setCopyAttr0(localAuthInfo.getCpyAttr0() ?: 0)
            setExpireTime(localAuthInfo.getExpire() ?: 0L)
            setFailProcess(localAuthInfo.getFailProcess() ?: 0)
            // Free-for-ad is true only when the stored value is exactly 1; null and any other
            // value give false.
            setFreeForAd((localAuthInfo.getFreeForAd() ?: 0) == 1)
            setHash(localAuthInfo.getHash())
            setHashOffset(localAuthInfo.getHashOffset())
            setPayBlockTpl(localAuthInfo.getPayBlockTpl())

            // Roam type is not assigned in this method, so the check reads whatever value the
            // goods already holds after initDefaults.
            val cond = RoamUtils.isRegionType1() && getHashOffset() != null
            if (cond && getRoamType() == 1) {
                setUseHashOffset(true)
            }

            setId((localAuthInfo.getId() ?: -1).toString())
            setIdentityBlock(localAuthInfo.getIdentityBlock())
            setExposureInfo(ExposureInfo().also {
                it.setDuration(data.getFileDurationMs().toInt())
                it.setPlayCount(data.getFileDuration().toInt())
                it.setPosition(data.getFileN())
                it.setSongId(data.getExtName())
                it.setName(localAuthInfo.getCover())
            })
            setSourceType(2)
            setAlbumAudioId(localAuthInfo.getAlbumAudioId() ?: 0L)
            // 本地的是透传
            setTransParam(localAuthInfo.toTransParam())
            setType(localAuthInfo.getType())
            // Album-type goods take the album name as goods name; all other types take the track's
            // display name.
            setGoodsName(if (BelriVikUtils.isAlbumType(getType())) getAlbumName() else data.getSongDisplayName())

            setPayBlockText(localAuthInfo.getPayBlockText())
            setPayType(localAuthInfo.getPayType() ?: 0)
            setPrice(localAuthInfo.getPrice() ?: 0)
            setPrivilege(localAuthInfo.getPrivilege() ?: 0)
            setPublish(localAuthInfo.getPublish() ?: 0)
            setSingerName(localAuthInfo.getSingerName())
            setStatus(localAuthInfo.getStatus() ?: 1)
            setTopicRemark(localAuthInfo.getTopicRemark())
            setTopicUrl(localAuthInfo.getTopicUrl())
            setUserAttr(localAuthInfo.getUserAttr0() ?: 0)
        }

        // This must run after all setters, because it reads the trans param, fee flag, hash and
        // hash offset set above.
        applyFreeFlags(goods)
        return goods
    }

    // 满足条件且没有 hashOffset 时，按 hash 生成 hashOffset
    private fun applyFreeFlags(goods: FeeGoods) {
        val param = goods.getTransParam()
        if (MusicPkgFlagUtils.isMusicTransFee(param) && !BelriVikChecker.hasFeeFlag1Or6(goods.getFeeFlag())) {
            if (goods.getHashOffset() == null) {
                goods.setUseHashOffset(true)
                param.setHaveListenPart(2)
                goods.setHashOffset(HashOffset.fromHash(goods.getHash()))
            }
        } else if (!MusicPkgFeeUtilsV3.isFeeBasic(param) && !BelriVikChecker.hasFeeFlag1Or6(goods.getFeeFlag()) && MusicPkgFlagUtils.isPkgFeeNeeded(param)) {
            if (goods.getHashOffset() == null) {
                goods.setUseHashOffset(true)
                param.setHaveListenPart(2)
                goods.setHashOffset(HashOffset.fromHash(goods.getHash()))
            }
        }
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun clearCache(owner: KGLifeCycleOwner?) {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "clearCache by $owner, ${DebugLog.currentStackTrace()}")
        if (owner == null) {
            val owners = ownerKeys
            ThreadUtils2.runOnWorkerThread {
                clearCachedOwners(owners)
            }
        } else {
            ThreadUtils2.runOnWorkerThread {
                clearCacheForOwner(owner)
            }
        }
    }

    /**
     * Null entries in the snapshot are skipped.
     */
    private fun clearCachedOwners(owners: List<KGLifeCycleOwner?>) {
        for (owner in owners) {
            if (owner != null) {
                clearCacheByOwner(owner)
            }
        }
    }

    private fun clearCacheForOwner(owner: KGLifeCycleOwner) {
        clearCacheByOwner(owner)
    }

    /**
     * Removes the owner's set and nulls the local auth info on each track in it, so
     * hasValidLocalFeeInfo and isMusicFree report false for them until new info is set. An unknown
     * owner yields null and nothing happens.
     */
    @Synchronized
    private fun clearCacheByOwner(owner: KGLifeCycleOwner) {
        ownerCache.remove(owner).let {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "clearCacheByOwner, size: ${it?.size}")
            it?.forEach { music ->
                music.setMusicLocalAuthInfo(null)
            }
            it?.clear()
        }
    }

    /**
     * Returns a copy of the keys taken under the same lock as the removals.
     */
    @get:Synchronized
    private val ownerKeys get() = ownerCache.keys.toList()

    // 试听券是否有效
    @JvmStatic
    private fun isCouponValid(couponID: String?) =
        !couponID.isNullOrEmpty() && CouponManager.getInstance().hasCoupon(couponID).also {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "试听券是否正常isValid:$it")
            }
        }

    /**
     * Checks run in a fixed order and the first one that passes returns true. With no local auth
     * info the answer is false at once, so goods is never null after this point.
     */
    @JvmStatic
    fun isMusicFree(kgMusic: KGTalleRel?): Boolean {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "isMusicFree for ${kgMusic?.getSongDisplayName()}-${kgMusic?.getSource()}")
        if (kgMusic == null || kgMusic.getMusicLocalAuthInfo() == null) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "isMusicFree localFeeInfo null")
            return false
        }

        val goods = convertMusicToGoods(kgMusic)
        val musicParam = goods?.getTransParam()
        if (CommonEnvManager.isUnicomVipLevel() && VipPopupHelper.isCopyrightRestricted(musicParam)) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "isSsvipSong true")
            return true
        }

        // Because && binds tighter than ||, this reads (not unicom and not in BelriVik state) or
        // (not fee-basic and not in any package-fee mode). Example: a unicom user with a fee-basic
        // track fails both halves and goes to the else branch, which returns true.
        if (!CommonEnvManager.isUnicomUser() && !BelriVikStateUtils.isBelriVikState() || !MusicPkgFeeUtilsV3.isFeeBasic(musicParam) && !MusicPkgFlagUtils.isPkgFeeAnyMode(musicParam)) {
            // 试听券
            if (isCouponValid(kgMusic.getFileKeyName())) {
                if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "isCouponBuy true")
                return true
            }

            goods?.let {
                // 1. 免费或已购买
                if (BelriVikUtils.isFreeOrVipEntity(goods)) {
                    if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "isFreeOrBuy true")
                    return true
                }

                // 2. 类型免费
                if (goods.getClassify() == 9) {
                    if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "ValreNixClassify free true")
                    return true
                }

                // 3. 用户限免
                if (LimitedMusicCache.getInstance().isSongLimitedFree(CommonEnvManager.getUserId(), kgMusic.getMixId(), kgMusic.getHashValueOrSq())
                    || LimitedMusicCache.getInstance().isAlbumLimitedFree(CommonEnvManager.getUserId(), goods.getAlbumId().toLongOrNull() ?: 0)
                ) {
                    if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "LanleLixFreeDataMgr alreadyBuy true")
                    return true
                }

                // 4. 新用户免费
                if (NewUserFreeUtils.isDoubleNewUserFree(goods.getFeeAttr(), 5)) {
                    if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "search double new user free true")
                    return true
                }

                // 5. 按次数免费听
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.start(TAG)
                }
                val canObleVelByCount = ObleVelDaysUtils.isObleVelEnabled(goods)
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.end(TAG, "isCanObleVelByCount")
                }
                if (canObleVelByCount) {
                    if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "isCanObleVelByCount true")
                    return true
                }

                // 6. 音乐人免费听次数
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.start(TAG)
                }
                val musician = ObleVelFeeUtils.checkObleVelCount(goods)
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.end(TAG, "musicianObleVel")
                }
                if (musician) {
                    if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "musician free listen count true")
                    return true
                }
            }

            // 7. 每日推荐或新歌完整播放
            if (DebugLog.anyLogEnabled) {
                DebugLogger.start(TAG)
            }
            // This check and the Magic check below run even when goods is null, because they sit
            // outside the goods block.
            val needFreePlay = TrackerInfo.isDailyBillOrNewSongFullPlay(kgMusic.getTrackerInfo())
            if (DebugLog.anyLogEnabled) {
                DebugLogger.end(TAG, "isDailybillOrNewSongFullPllay")
            }
            if (needFreePlay) {
                if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "isDailybillOrNewSongFullPllay true")
                return true
            }

            // 8. Magic 免费播放
            if (DebugLog.anyLogEnabled) {
                DebugLogger.start(TAG)
            }
            val freeForCloud = MusicMagicUtils.canFreePlayForMagic(kgMusic, TAG)
            if (DebugLog.anyLogEnabled) {
                DebugLogger.end(TAG, "needFreePlayForMagic")
            }
            if (freeForCloud) {
                if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "freeForMagic true")
                return true
            }
        } else {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "isFreeForMusicPackage true")
            return true
        }
        // Reached only when every check in the first branch fails.
        return false
    }

    /**
     * Runs once, when the object is first accessed, so the receiver is registered only after some
     * other member of this object is used.
     */
    init {
        // 监听登录、登出、音乐包变化等广播
        StaticBroadcastReceiver(this).also {
            BroadcastUtils.registerLocalReceiver(
                it,
                IntentFilter().also { filter ->
                    filter.addAction("com.zaltatro.android.user_login_success") // 登录
                    filter.addAction("com.zaltatro.android.user_logout") // 登出
                    filter.addAction("com.zaltatro.android.action.music_package_state_change")
                    filter.addAction("com.zaltatro.android.action.buy_vip_success_exit")
                    filter.addAction("com.zaltatro.android.action.ad_vip_status_change")
                    filter.addAction("com.zaltatro.android.clean_free_mode_record")
                })
        }
    }

    /**
     * Each of the six registered actions clears the cache of every owner; a null intent or any
     * other action is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "receive action: $action")
        when (action) {
            "com.zaltatro.android.user_login_success",
            "com.zaltatro.android.user_logout",
            "com.zaltatro.android.action.music_package_state_change",
            "com.zaltatro.android.action.buy_vip_success_exit",
            "com.zaltatro.android.action.ad_vip_status_change",
            "com.zaltatro.android.clean_free_mode_record" -> {
                clearCache(null)
            }
        }
    }
}
