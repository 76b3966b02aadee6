/*
 * Supplies the feature cards for the singing center. Fixed local card styles are built from
 * numeric function types, and server-provided card lists are loaded per fromType. fetchConfigs
 * answers at once from an in-memory map, then falls back to a string cached on disk. When the
 * network is strictly available, it also starts a background load through requestConfig and
 * FuncsConfigRequest. handleResponse writes every reply to disk, but only for type 5 does it parse
 * the reply into memory and call the caller's callback. The list getters pair type lists with the
 * build methods, and the list order sets the card order.
 */
package app.ktv.centerfuncs

import android.util.Log
import androidx.annotation.IntRange
import app.context2.AppState
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.R
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.fanxing.pro.base.JsonUtils2
import com.zaltatro.ktv.android.common.global.GlobalUser
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterFuncsCardConfig
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterFuncsCardConfigResp
import com.zaltatro.ktv.android.oblerex.protocol.MicVoteProtocol
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import rx.Subscription
import rx.schedulers.Schedulers
import java.util.HashMap
import java.util.HashSet

object KtvCenterSingFuncsManager {

    private const val TAG = "KtvCenterSingFuncsManager"
    private const val KEY_PREFIX = "KtvCenterSingFuncsCardConfigDataObleRex"
    private const val CONFIGS_KEY_PREFIX = "KtvCenterSingFuncsCardConfigRespObleRex"
    //卡片分层或者强运营的分层
    const val LEVEL_OPERATION = 1

    //根据类型的默认排序或者普通的卡片的分层
    const val LEVEL_NORMAL = 2


    /**
     * Parsed card lists per fromType. fetchConfigs fills an entry from the disk copy, and
     * handleResponse fills it for type 5 only. An entry holding an empty list counts as a miss in
     * fetchConfigs.
     */
    private val configsCache = HashMap<Int, List<KtvCenterFuncsCardConfig>>()
    private val respCache = HashMap<Int, KtvCenterFuncsCardConfigResp>()
    /**
     * getSingleFuncTypes returns this same mutable set, so a caller that modifies it changes what
     * every later caller sees.
     */
    private val funcTypeSet =
        hashSetOf(1, 2, 3, 4, 5, 6, 8, 9, 11)


    /**
     * One ACache store per fromType; for example, fromType 5 gives
     * "KtvCenterSingFuncsCardConfigDataObleRex5". The entry inside it uses CONFIGS_KEY_PREFIX plus
     * the same number.
     */
    private fun cacheKey(fromType: Int): String = "$KEY_PREFIX$fromType"


    /**
     * Type 5 is the only type whose replies reach memory and the callback. It is also the only
     * type that passes the in-flight guard in requestConfig.
     */
    private fun isPkType(fromType: Int): Boolean {
        return fromType == 5
    }

    /**
     * Starts one network load for fromType with subscribeOn on the RxJava io scheduler; success
     * and error only log, and only when report logging is enabled. The reply is handled inside the
     * map step, so onSuccessAction runs within that chain and is not posted to any chosen thread
     * by this code.
     */
    private fun requestConfig(
        @IntRange(from = Int.MIN_VALUE.toLong()) fromType: Int,
        onSuccessAction: ((KtvCenterFuncsCardConfigResp?) -> Unit)
    ) {
        // refreshSubscription is set below and never cleared in this object. Once any request has
        // started, calls for types other than 5 return here without requesting. Type 5 requests
        // every time and replaces the stored subscription.
        if (refreshSubscription != null && !isPkType(fromType)) {
            return
        }

        refreshSubscription = KtvProtocolUtils.toImmediateObservable(
            false, FuncsConfigRequest(fromType)
        ).subscribeOn(Schedulers.io()).map {
            handleResponse(fromType, onSuccessAction, it)
            return@map
        }.subscribe({
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "refreshIconResource success。")
            }
        }, {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(TAG, "refreshIconResource failed。${Log.getStackTraceString(it)}")
            }
        })
    }

    /**
     * Handle of the latest request; the guard in requestConfig is its only reader.
     */
    private var refreshSubscription: Subscription? = null

    /**
     * Saves the raw reply for type i before any check on its content, so the disk copy that
     * fetchConfigs reads reflects the latest reply. Parsing happens only for type 5. A reply whose
     * config list is null or empty leaves memory unchanged and skips the callback.
     */
    private fun handleResponse(
        i: Int,
        function: (KtvCenterFuncsCardConfigResp?) -> Unit,
        s: String?
    ) {
        val context = AppState.getContext()
        // Store name and entry key both end in i, so each type keeps its own store and entry.
        ACache.get(context, cacheKey(i)).put(CONFIGS_KEY_PREFIX + i, s)
        if (isPkType(i)) {
            val config = JsonUtils2.parseObject(s, KtvCenterFuncsCardConfigResp::class.java)
            if (config != null && !config.configs.isNullOrEmpty()) {
                configsCache[i] = config.configs!!
                function.invoke(config)
            }
        }
    }

    fun getSingleFuncTypes(): HashSet<Int> {
        return funcTypeSet
    }

    /**
     * Each of these five types has a branch in buildClassicCardConfig.
     */
    fun getDefaultTypes(): List<Int> {
        return listOf(2, 4, 6, 1, 5)
    }

    //所有玩法
    fun getFuncTypes(): List<Int> {
        // This order is the order of getAllConfigs. Every listed type has a branch in
        // buildCardConfig, so all nine cards are built. This list holds 10 and not 11, while
        // funcTypeSet holds 11 and not 10.
        return listOf(
            //歌房
            2,
            //随机进房
            8,
            //乐团歌房
            10,
            //我要唱歌
            1,
            //一战到底
            6,
            //一起唱
            9,
            //歌房 PK
            4,
            //KPK 排位赛
            5,
            //AI 声优
            3,
        )
    }


    /**
     * Returns what is already known without waiting: the memory list if non-empty, else the disk
     * copy, else null. Fresh data arrives later through onSuccessAction, which is only called for
     * type 5. Example: a first call with fromType 3 and no disk copy returns null and starts a
     * request. Its reply is saved to disk only, so the next call finds memory empty, parses the
     * disk copy, stores it and returns it.
     */
    fun fetchConfigs(
        @IntRange(from = Int.MIN_VALUE.toLong())
        fromType: Int,
        onSuccessAction: ((KtvCenterFuncsCardConfigResp?) -> Unit)
    ): List<KtvCenterFuncsCardConfig>? {
        val inMemCache = configsCache[fromType]
        if (!inMemCache.isNullOrEmpty()) {

            // On a memory hit only type 5 refreshes. Other types keep serving the memory list,
            // since nothing in this object replaces a non-empty entry for them.
            if (isPkType(fromType) && SystemUtils.isNetworkAvailableStrict(AppState.getContext())) {
                requestConfig(
                    fromType, onSuccessAction
                )
            }
            return configsCache[fromType]
        }

        // Reading and parsing the disk copy happen before the request starts, so the returned
        // value never depends on that request.
        val cacheStr = ACache.get(AppState.getContext(), cacheKey(fromType))
            .getAsString(CONFIGS_KEY_PREFIX + fromType)
        val cache = JsonUtils2.parseObject(
            cacheStr,
            KtvCenterFuncsCardConfigResp::class.java
        )

        // On a miss, any type may request, but the in-flight guard in requestConfig still applies.
        if (SystemUtils.isNetworkAvailableStrict(AppState.getContext())) {
            requestConfig(
                fromType, onSuccessAction
            )
        }

        // A null parse result or null list returns null and leaves memory untouched. An empty list
        // is stored, but the next call treats it as a miss.
        var configs = cache?.configs
        if (configs != null) {
            configsCache[fromType] = configs
        }
        return configs
    }

    /**
     * Builds opaque gradient cards for types 1, 2, 4, 5 and 6, with no level set; types 1 and 6
     * share colors and icon. Any other type yields null, and type is assigned only when a card was
     * built.
     */
    fun buildClassicCardConfig(funcType: Int): KtvCenterFuncsCardConfig? {
        var config: KtvCenterFuncsCardConfig? = null
        when (funcType) {
            1 -> {
                //录音棚
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#FF5E7A"
                config.bgGradientEndColor = "#FFBCD4"
                config.title = "录音棚"
                config.subtitle = "海量曲库"
                config.localIconResId = R.drawable.ktv_centerb_top_icon_sing_all
            }

            2 -> {
                //歌房唱
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#48C2F1"
                config.bgGradientEndColor = "#93F2EA"
                config.title = "歌房唱"
                config.subtitle = "即唱即爽"
                config.localIconResId = R.drawable.ktv_centerb_top_icon_oblerex_sing
            }

            4 -> {
                //歌房PK
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#AB6BFF"
                config.bgGradientEndColor = "#F79EFF"
                config.title = "歌房斗歌"
                config.subtitle = "1V1PK"
                config.localIconResId = R.drawable.ktv_centerb_top_icon_oblerex_pk
            }

            5 -> {
                //KPK 排位赛
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#FF6FC5"
                config.bgGradientEndColor = "#FFBCF0"
                config.title = "K歌排位"
                config.subtitle = "连麦竞技"
                config.localIconResId = R.drawable.ktv_centerb_top_icon_pk
            }

            6 -> {
                //一战到底
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#FF5E7A"
                config.bgGradientEndColor = "#FFBCD4"
                config.title = "一战到底"
                config.subtitle = "实力挑战 "
                config.localIconResId = R.drawable.ktv_centerb_top_icon_sing_all
            }
        }
        //设置类型
        config?.type = funcType
        return config
    }

    /**
     * Builds the cards for getAllConfigs. Colors in #AARRGGBB form with a 33 alpha byte, such as
     * #33AB6BFF, draw at about 20% opacity (0x33 is 51 of 255). Types 2, 8 and 10 are
     * LEVEL_OPERATION cards with their own title and subtitle colors; the rest are LEVEL_NORMAL.
     * Unknown types give null.
     */
    fun buildCardConfig(funcType: Int): KtvCenterFuncsCardConfig? {

        var config: KtvCenterFuncsCardConfig? = null
        when (funcType) {
            1 -> {
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#33AB6BFF"
                config.bgGradientEndColor = "#33F79EFF"
                config.title = "我要K歌"
                config.subtitle = "开始录歌"
                config.level = LEVEL_NORMAL
                config.localIconResId = R.drawable.ktv_centerb_top_icon_sing_all
            }

            4 -> {
                //歌房PK
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#33FF5E7A"
                config.bgGradientEndColor = "#33FFBCD4"
                config.title = "歌房斗歌"
                config.subtitle = "1V1PK"
                config.level = LEVEL_NORMAL
                config.localIconResId = R.drawable.ktv_centerb_top_icon_oblerex_pk
            }

            8 -> {
                //随机进房
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#DCF0FF"
                config.bgGradientEndColor = "#F3FAFF"
                config.title = "随机进房"
                config.subtitle = "一起嗨唱"
                config.titleColor = "#E62A45C4"
                config.subTitleColor = "#802A45C4"
                config.level = LEVEL_OPERATION
                config.localIconResId = R.drawable.ktv_centerb_ktab_top_icon_random_room_a
            }

            5 -> {
                //KPK 排位赛
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#33AB6BFF"
                config.bgGradientEndColor = "#33F79EFF"
                config.title = "K歌排位"
                config.subtitle = "连麦竞技"
                config.level = LEVEL_NORMAL
                config.localIconResId = R.drawable.ktv_centerb_top_icon_pk

            }


            3 -> {
                //AI 声优
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#33FF5E7A"
                config.bgGradientEndColor = "#33FFBCD4"
                config.title = "AI神器"
                config.subtitle = "帮你唱"
                config.level = LEVEL_NORMAL
                config.localIconResId = R.drawable.ktv_centerb_top_icon_voice_maker
                // Type 3 is the only card from this builder that carries a jumpUrl.
                config.jumpUrl = "https://activity.example/synthesis/v-a3b55e46/generateVoice.html"

            }

            9 -> {
                //一起唱
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#3354C0E8"
                config.bgGradientEndColor = "#33448BFE"
                config.title = "一起唱"
                config.subtitle = ""
                config.level = LEVEL_NORMAL
                config.localIconResId = R.drawable.ktv_sing_together_level_default
            }

            10 -> {
                //乐团歌房
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#F5DAFF"
                config.bgGradientEndColor = "#FCF2FF"
                config.titleColor = "#E6662288"
                config.subTitleColor = "#80662288"
                config.title = "乐团歌房"
                config.subtitle = "音乐交友"
                config.level = LEVEL_OPERATION
                config.localIconResId = R.drawable.ktv_centerb_ktab_top_icon_band_sing_a
            }

            6 -> {
                //一战到底
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#33AB6BFF"
                config.bgGradientEndColor = "#33F79EFF"
                config.title = "一战到底"
                config.subtitle = "实力挑战"
                config.level = LEVEL_NORMAL
                config.localIconResId = R.drawable.ktv_centerb_top_icon_sing_all
            }

            2 -> {
                //我的歌房
                config = KtvCenterFuncsCardConfig()
                config.bgGradientStartColor = "#FF654D"
                config.bgGradientEndColor = "#FFB2A6"
                config.title = "我的歌房"
                config.subtitle = "开房嗨歌"
                config.titleColor = "#ffffff"
                config.subTitleColor = "#ccffffff"
                config.level = LEVEL_OPERATION
                config.localIconResId = R.drawable.ktv_centerb_ktab_top_icon_oblerex_sing_a

            }
        }
        //设置类型
        config?.type = funcType
        return config
    }


    /**
     * Evaluated once, on first access, so later changes to the switch or test value are not seen
     * through this property.
     */
    val enabledLazy: Lazy<Boolean> = lazy {
        isVoiceMakerTabEnabled()
    }

    /**
     * 语音合成 tab 是否可见。
     */
    private fun isVoiceMakerTabEnabled(): Boolean {
        // When the proxy hook is present and reports support, its result is returned and the test
        // lookup is skipped.
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 135884175799317L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Any exception in the lookup, a missing test value or a missing isvoicemaker key gives
        // false. Only a value of exactly 1 enables the tab.
        return runCatching {
            val testValue =
                TmeABTestManager.getTestValueDeprecated("TMEAB0singtab0topfeatureextraentrance")
            testValue?.getMapParams()?.optInt("isvoicemaker", 0) == 1
        }.getOrNull() ?: false
    }

    /**
     * Adapts the mic vote loader to the observable used by requestConfig. fromType is passed
     * through, and the third argument is true only for type 5, the same test as isPkType.
     */
    class FuncsConfigRequest(private val fromType: Int) :
        KtvProtocolUtils.NonNullProtocol<String>() {

        override fun subscribe(callback: ProtocolCallback<String>) {

            val protocol = MicVoteProtocol(null)
            protocol.loadMicVote(fromType, callback, fromType == 5)
        }

    }


    //快捷入口：我要K歌，1V1 PK，一战到底
    fun getQuickTypes(): List<Int> {
        // Each of these three types has a branch in buildEntryCard, so getQuickConfigs returns
        // three cards.
        return listOf(1, 5, 6)
    }

    fun getAllConfigs(): List<KtvCenterFuncsCardConfig> {
        // Builds new card objects on every call, in getFuncTypes order; mapNotNull drops any type
        // without a branch.
        return getFuncTypes().mapNotNull { buildCardConfig(it) }
    }

    fun getQuickConfigs(): List<KtvCenterFuncsCardConfig> {
        return getQuickTypes().mapNotNull { buildEntryCard(it) }
    }

    /**
     * Builds the quick-entry cards for types 1, 5 and 6. None sets level, and only 5 and 6 carry
     * an action button; type 1 has no subtitle. Other types return null.
     */
    fun buildEntryCard(funcType: Int): KtvCenterFuncsCardConfig? {
        var quickType: KtvCenterFuncsCardConfig? = null
        when (funcType) {
            1 -> {
                quickType = KtvCenterFuncsCardConfig()
                quickType.bgGradientStartColor = "#FF654D"
                quickType.bgGradientEndColor = "#FFB2A6"
                quickType.title = "我要K歌"
                quickType.titleColor = "#ffffff"
                quickType.subTitleColor = "#ccffffff"
                quickType.localIconResId = R.drawable.ktv_top_icon_sing_all
            }

            6 -> {
                quickType = KtvCenterFuncsCardConfig()
                quickType.bgGradientStartColor = "#FED8D5"
                quickType.bgGradientEndColor = "#FED8D5"
                quickType.title = "一战到底"
                quickType.titleColor = "#803333"
                quickType.subtitle = "参与挑战唱出彩"
                quickType.subTitleColor = "#B4803333"
                quickType.actBtnTxt = "随机加入"
                quickType.actBtnBgColor = "#CCFFFFFF"
                quickType.actBtnTxtColor = "#803333"
                quickType.localIconResId = R.drawable.ktv_top_icon_voice_yzdd
            }

            5 -> {
                quickType = KtvCenterFuncsCardConfig()
                quickType.bgGradientStartColor = "#D6DBFF"
                quickType.bgGradientEndColor = "#D6DBFF"
                quickType.title = "1V1 PK"
                quickType.titleColor = "#533380"
                // The subtitle is chosen from login state when the card is built, so a card built
                // before login keeps the login prompt. getQuickConfigs builds fresh cards on each
                // call.
                quickType.subtitle = if (GlobalUser.hasValidUserId()) {
                    "排位赛"
                } else {
                    "登录后查看段位"
                }

                quickType.subTitleColor = "#B4533380"
                quickType.actBtnTxt = "开始匹配"
                quickType.actBtnBgColor = "#CCFFFFFF"
                quickType.actBtnTxtColor = "#533380"
                quickType.localIconResId = R.drawable.ktv_top_icon_voice_pk
            }
        }
        quickType?.type = funcType
        return quickType
    }
}
