/*
 * Preloads data for a K-room tab. It fetches a recommended room card list and a room activity
 * configuration in parallel and zips them into one ObleRexRecommendAll. The result is cached with
 * its load time and passed to the registered callback. startPreload builds both observables,
 * records timing flags and subscribes, and the nested Subscriber then writes the object's shared
 * state on the main thread. reset clears that state, and both a new startPreload (when a callback
 * is still set) and a failed load call it. When SwordSwitches.switches2 is non-null, most members
 * first ask SwordProxy and return early if it reports isSupported.
 */
package app.oblerex.preload

import android.content.Context
import android.os.SystemClock

import androidx.annotation.IntRange

import app.context2.AppState
import app.realtime.ConfigManager2
import kotlin.lazy
import app.account3.SubscriptionUtils

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import com.zaltatro.ktv.android.oblerex.activity.KtvCenterAbsListFragment
import com.zaltatro.ktv.android.oblerex.activity.delegate.IPreloadingObleRexTabCallback
import com.zaltatro.ktv.android.oblerex.entity.ObleRexRecommendAll
import com.zaltatro.ktv.android.oblerex.entity.RecommendRoomList
import com.zaltatro.ktv.android.oblerex.entity.RoomActivityConfig
import com.zaltatro.ktv.android.oblerex.protocol.GetRecommendRoomCardListProtocol
import com.zaltatro.ktv.android.oblerex.protocol.GetRoomActivityConfigProtocol
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.jvm.functions.Function2

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * K 房 Tab 预加载器：
 * 拉取推荐房间列表与房间活动配置，
 * 合并为 [ObleRexRecommendAll] 后缓存并回调给 [IPreloadingObleRexTabCallback]。
 */
object ObleRexPreloader {

    // region 状态容器
    /** 预加载订阅。 */
    private var subscription: Subscription? = null

    /** 最近一次预加载的合并结果。 */
    var cachedResult: ObleRexRecommendAll? = null
        set(value) {
            // If the proxy reports isSupported, the assignment is dropped and the previous result
            // stays in place.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 136429636654100L).isSupported) {
                return
            }
            field = value
        }

    /** 预加载结果回调。 */
    private var callback: IPreloadingObleRexTabCallback? = null

    /** 最近一次加载成功的时间（elapsedRealtime）。 */
    var lastUpdateTime: Long = 0
        set(value) {
            // This uses the same early-out as cachedResult, so when the proxy handles the call,
            // reset and onNext leave the timestamp unchanged.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 136446816523792L).isSupported) {
                return
            }
            field = value
        }

    /** 是否正在加载。 */
    private var loadInFlight: Boolean = false

    /** 开始加载的时间与预加载标记。 */
    private var startTime = 0L
    private var preloading = false
    // endregion

    // region 配置开关
    /** 预加载开关，首次访问时读取一次。 */
    private val enabledFlag = lazy { readPreloadSwitch() }

    /** 从配置读取预加载开关。 */
    private fun readPreloadSwitch(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 136472586327574L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // true is passed as the default for the preload switch key.
        return ConfigManager2.getInstance().getBoolean(
            KtvConfigKeys.homeDataPreloadSwitch, true
        )
    }

    /** 当前是否开启预加载。 */
    fun isEnabled(): Boolean {
        // A result supplied by the proxy takes precedence over the cached switch value.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 136451111491089L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return enabledFlag.value
    }
    // endregion

    // region 对外入口
    /**
     * 以 tabType 为 0 开始预加载，并同时拉取活动配置。
     */
    fun preload(@IntRange(from = Long.MIN_VALUE) source: Int) {
        // Because run is inline, the return inside it exits preload itself and not just the
        // lambda.
        if (SwordSwitches.switches2 != null) {
           SwordProxy.proxy1Arg(source, this, 136459701425683L)
                .run { if (isSupported) return }
        }
        // tabType is fixed at 0 and loadActivity at true, and mergeYs takes its default of false.
        startPreload(source, 0, true)
    }

    /** 发起预加载：合并推荐房间列表与活动配置（loadActivity 为 false 时使用默认配置）。 */
    fun startPreload(
        @IntRange(from = Long.MIN_VALUE) source: Int,
        tabType: Int,
        loadActivity: Boolean,
        mergeYs: Boolean = false,
    ) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy4Arg(source, tabType, loadActivity, mergeYs, this, 136463996392980L)
            if (result.isSupported) {
                return
            }
        }
        // With preloading disabled, nothing is requested and no state changes.
        if (!isEnabled()) return
        // A callback still registered from an earlier request is told null first. reset then drops
        // that callback with the old subscription and cache, so each preload starts from empty
        // state.
        if (callback != null) {
            callback?.onResult(null)
            reset()
        }

        val context = AppState.getContext()
        // This is the activity-config timeout in seconds, with 1 passed as the default.
        val actTimeout = ConfigManager2.getInstance().getLong(
            KtvConfigKeys.ktabOtherInterfaceTimeout,
            1,
        )

        val recommendSource = RecommendRoomLoader(source, tabType, mergeYs)
            .let { KtvProtocolUtils.toObservable(it) }
        val defaultConfig = Observable.just(RoomActivityConfig())
        // With loadActivity, the config request gets actTimeout seconds, and a timeout or any
        // error is replaced by an empty RoomActivityConfig so the zip still emits with the room
        // list. For example, with actTimeout 1 and no reply after one second, defaultConfig is
        // used.
        val configSource = if (loadActivity) {
            KtvProtocolUtils.toImmediateObservable(true, RoomActivityConfigLoader(context))
                .timeout(actTimeout, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(defaultConfig)
        } else {
            defaultConfig
        }

        // startTime uses elapsedRealtime, the same clock as lastUpdateTime, so differences between
        // them are not affected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime()
        loadInFlight = true
        preloading = true

        // Func2 adapts combineRecommend into the zip combiner, which pairs the first room list
        // with the first config.
        val combiner = rx.functions.Func2<RecommendRoomList?, RoomActivityConfig?, ObleRexRecommendAll>(
            ::combineRecommend)
        // zip emits only after both sources have emitted. The work is subscribed on the io
        // scheduler and delivered on the main thread, where Subscriber updates this object. The
        // stored subscription lets reset and onNext cancel it.
        subscription = Observable.zip(recommendSource, configSource, combiner)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Subscriber())
    }

    /** 取消订阅并清空预加载状态。 */
    fun reset() {
        if (SwordSwitches.switches2 != null) {
           SwordProxy.proxy0Arg(this, 136468291360277L)
                .run { if (isSupported) return }
        }
        loadInFlight = false
        // The field keeps its reference after unsubscribing, and the next startPreload overwrites
        // it.
        subscription?.let { SubscriptionUtils.unsubscribe(it) }
        callback = null
        startTime = 0L
        // Once lastUpdateTime and cachedResult are zeroed, readers see no cached data until the
        // next successful onNext.
        lastUpdateTime = 0L
        preloading = false
        cachedResult = null
    }
    // endregion

    // region 数据整合
    /**
     * 预加载结果订阅者：成功时缓存结果并回调，失败时回调 null 并重置。
     */
    class Subscriber : rx.Subscriber<ObleRexRecommendAll>() {

        /**
         * Completion does nothing beyond the proxy check, because all state is written in onNext.
         */
        override fun onCompleted() {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy0Arg(this, 136610025283094L).isSupported
            }
        }

        /**
         * This runs on the main thread because of observeOn. The cache and time are stored before
         * the callback, so a callback that reads cachedResult sees the new data. The subscription
         * is released afterwards, but the cache is kept.
         */
        override fun onNext(obleRexRecommendAll: ObleRexRecommendAll) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(obleRexRecommendAll, this, 136614320250391L)
                    .run { if (isSupported) return }
            }
            loadInFlight = false
            lastUpdateTime = SystemClock.elapsedRealtime()
            cachedResult = obleRexRecommendAll
            callback?.onResult(obleRexRecommendAll)
            subscription?.let { SubscriptionUtils.unsubscribe(it) }
        }

        /**
         * Unlike onNext, this path has no proxy check. It reports null, then reset wipes the
         * callback, the cache and the timestamps.
         */
        override fun onError(throwable: Throwable) {
            loadInFlight = false
            callback?.onResult(null)
            reset()
        }
    }

    /** 拉取推荐房间列表。 */
    class RecommendRoomLoader(
        private val source: Int,
        private val tabType: Int,
        private val mergeYs: Boolean,
    ) : KtvProtocolUtils.NonNullProtocol<RecommendRoomList>() {
        /**
         * Requests room cards with fixed arguments 0 and 0L, the page size from
         * KtvCenterAbsListFragment, and the caller's source, tabType and mergeYs. The result or
         * failure arrives through delegate.
         */
        override fun subscribe(delegate: ProtocolCallback<RecommendRoomList>) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(delegate, this, 136652974957072L)
                    .run { if (isSupported) return }
            }

            val protocol = GetRecommendRoomCardListProtocol(AppState.getContext())
            protocol.setMerging(true)
            protocol.loadMoreRooms(
                delegate,
                0,
                KtvCenterAbsListFragment.getPageSizeConfig(),
                source,
                tabType,
                mergeYs,
                0L
            )
        }
    }

    /** 拉取房间活动配置。 */
    class RoomActivityConfigLoader(
        private val context: Context,
    ) : KtvProtocolUtils.NonNullProtocol<RoomActivityConfig>() {
        /**
         * Returns an empty config unless the proxy supplies one.
         */
        override fun getValue(): RoomActivityConfig {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 136412456784912L)
                if (result.isSupported) {
                    return result.result as RoomActivityConfig
                }
            }
            return RoomActivityConfig()
        }

        override fun subscribe(delegate: ProtocolCallback<RoomActivityConfig>) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy1Arg(delegate, this, 136408161817111L)
                    .run { if (isSupported) return }
            }

            // Uses the context given at construction, which startPreload takes from AppState.
            GetRoomActivityConfigProtocol(context).loadActivityConfig(1, delegate)
        }
    }

    /**
     * Stores both inputs as-is, and either may be null. With loadActivity false,
     * roomActivityConfig is the empty default instance from startPreload.
     */
    private fun combineRecommend(
        recommendList: RecommendRoomList?,
        roomActivityConfig: RoomActivityConfig?,
    ): ObleRexRecommendAll {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(
                recommendList, roomActivityConfig, null, 136476881294871L
            )
            if (result.isSupported) {
                return result.result as ObleRexRecommendAll
            }
        }

        return ObleRexRecommendAll().also {
            it.recommendRoomList = recommendList
            it.roomActivityConfig = roomActivityConfig
        }
    }
    // endregion
}
