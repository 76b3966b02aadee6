/*
 * Keeps a fixed catalogue of alternate launcher icons and works out which of them the remote
 * configuration enables, whether the icon feature is switched on, and which icon component is
 * live. The init block fills the shared logos map; buildLogoIds then reads a series of config
 * keys, each falling back to built-in JSON, and hands every id array to parseLogoIds, which adds
 * the id and passes the array's fee type to the matching FeeLogo. isFeeLogoEnabled caches a
 * one-time decision that depends on getCusUseFeeLogo and the Android version. Each method first
 * asks SwordProxy, and when the proxy reports isSupported its result replaces the method body.
 */
package app.splash2

import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.context2.AppState
import app.feelogo.FeeLogo
import app.label.FeeUseridMatchUtils
import app.realtime.ConfigManager2
import kotlin.lazy
import com.zaltatro.common.R
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import ixvezo.Logger2
import org.json.JSONArray
import org.json.JSONObject

/**
 * Singleton holder; logos is filled in init before any lazy property can be read, so every method
 * below sees the full catalogue.
 */
object FeeLogoConfigUtils {

    /**
     * Keyed by FeeLogo.id, and each key equals the id given to its FeeLogo. The FeeLogo objects
     * are shared and are changed in place by parseLogoIds through applyFeeType. HashMap iteration
     * order is not defined by insertion or sortId, and getCusUseFeeLogo depends on that order.
     */
    private val logos: HashMap<Int, FeeLogo> = HashMap()

    init {
        // Entry 0 is the only one with isDefault = true and points at the regular splash activity.
        // Its sortId of Int.MIN_VALUE compares below every other entry's sortId.
        logos[0] = FeeLogo(
            id = 0,
            sortId = Int.MIN_VALUE,
            componentName = "com.zaltatro.android.app.splash.SplashActivity",
            name = AppState.getContext().getString(R.string.app_launchername),
            iconResId = R.drawable.icon,
            buyType = 1,
            iconUrl = "https://images.example/commendpic/20220913/20220913112111725143.png",
            isDefault = true
        )
        // Each alternate entry names its own launcher component, so enabling that component is
        // what switches the visible icon. buyType is the starting fee type; config parsing may
        // later pass a different fee type for the same id.
        logos[1] = FeeLogo(
            id = 1,
            sortId = 1,
            componentName = "com.zaltatro.android.app.logo_icon_1",
            name = "粉色梦工厂",
            iconResId = R.drawable.kg_app_logo_1,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231023/20231023163557458665.png",
            isDefault = false
        )
        logos[2] = FeeLogo(
            id = 2,
            sortId = 2,
            componentName = "com.zaltatro.android.app.logo_icon_2",
            name = "我膨胀了",
            iconResId = R.drawable.kg_app_logo_2,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231023/20231023163604584619.png",
            isDefault = false
        )
        logos[6] = FeeLogo(
            id = 6,
            sortId = 3,
            componentName = "com.zaltatro.android.app.logo_icon_6",
            name = "喵星人",
            iconResId = R.drawable.kg_app_logo_6,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231023/20231023163637589519.png",
            isDefault = false
        )
        logos[9] = FeeLogo(
            id = 9,
            sortId = 4,
            componentName = "com.zaltatro.android.app.logo_icon_9",
            name = "星际飞船",
            iconResId = R.drawable.kg_app_logo_9,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231023/20231023163700373246.png",
            isDefault = false
        )
        logos[3] = FeeLogo(
            id = 3,
            sortId = 5,
            componentName = "com.zaltatro.android.app.logo_icon_3",
            name = "禅·抹茶",
            iconResId = R.drawable.kg_app_logo_3,
            buyType = 2,
            iconUrl = "https://images.example/commendpic/20231023/20231023163611920033.png",
            isDefault = false
        )
        logos[4] = FeeLogo(
            id = 4,
            sortId = 6,
            componentName = "com.zaltatro.android.app.logo_icon_4",
            name = "我没K",
            iconResId = R.drawable.kg_app_logo_4,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231023/20231023163618129229.png",
            isDefault = false
        )
        logos[5] = FeeLogo(
            id = 5,
            sortId = 7,
            componentName = "com.zaltatro.android.app.logo_icon_5",
            name = "清凉一夏",
            iconResId = R.drawable.kg_app_logo_5,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231023/20231023163631571083.png",
            isDefault = false
        )
        logos[7] = FeeLogo(
            id = 7,
            sortId = 8,
            componentName = "com.zaltatro.android.app.logo_icon_7",
            name = "滑板小子",
            iconResId = R.drawable.kg_app_logo_7,
            buyType = 2,
            iconUrl = "https://images.example/commendpic/20231023/20231023163646828211.png",
            isDefault = false
        )
        logos[8] = FeeLogo(
            id = 8,
            sortId = 9,
            componentName = "com.zaltatro.android.app.logo_icon_8",
            name = "千禧Y2K",
            iconResId = R.drawable.kg_app_logo_8,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231023/20231023163653672632.png",
            isDefault = false
        )
        logos[10] = FeeLogo(
            id = 10,
            sortId = 10,
            componentName = "com.zaltatro.android.app.logo_icon_10",
            name = "游戏手柄",
            iconResId = R.drawable.kg_app_logo_10,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231023/20231023163706421366.png",
            isDefault = false
        )
        logos[11] = FeeLogo(
            id = 11,
            sortId = 11,
            componentName = "com.zaltatro.android.app.logo_icon_11",
            name = "街头速度",
            iconResId = R.drawable.kg_app_logo_11,
            buyType = 2,
            iconUrl = "https://images.example/commendpic/20231023/20231023163714611260.png",
            isDefault = false
        )
        // sortId does not follow id and may be negative, so ordering by sortId differs from
        // ordering by key. For example, id 12 (sortId -4) comes before id 1 (sortId 1).
        logos[12] = FeeLogo(
            id = 12,
            sortId = -4,
            componentName = "com.zaltatro.android.app.logo_icon_12",
            name = "东方美学",
            iconResId = R.drawable.kg_app_logo_12,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231124/20231124095508184072.png",
            isDefault = false
        )
        logos[13] = FeeLogo(
            id = 13,
            sortId = -3,
            componentName = "com.zaltatro.android.app.logo_icon_13",
            name = "燃冬",
            iconResId = R.drawable.kg_app_logo_13,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231124/20231124095517337547.png",
            isDefault = false
        )
        logos[14] = FeeLogo(
            id = 14,
            sortId = -2,
            componentName = "com.zaltatro.android.app.logo_icon_14",
            name = "大眼睛",
            iconResId = R.drawable.kg_app_logo_14,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20231124/20231124095531493340.png",
            isDefault = false
        )
        logos[15] = FeeLogo(
            id = 15,
            sortId = -1,
            componentName = "com.zaltatro.android.app.logo_icon_15",
            name = "毛茸茸",
            iconResId = R.drawable.kg_app_logo_15,
            buyType = 2,
            iconUrl = "https://images.example/commendpic/20231124/20231124095524200053.png",
            isDefault = false
        )
        logos[16] = FeeLogo(
            id = 16,
            sortId = -8,
            componentName = "com.zaltatro.android.app.logo_icon_16",
            name = "舞龙迎春",
            iconResId = R.drawable.kg_app_logo_16,
            buyType = 1,
            iconUrl = "https://images.example/commendpic/20240109/20240109110038855176.png",
            isDefault = false
        )
        logos[17] = FeeLogo(
            id = 17,
            sortId = -7,
            componentName = "com.zaltatro.android.app.logo_icon_17",
            name = "指定暴富",
            iconResId = R.drawable.kg_app_logo_17,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240109/20240109110046440069.png",
            isDefault = false
        )
        logos[18] = FeeLogo(
            id = 18,
            sortId = -6,
            componentName = "com.zaltatro.android.app.logo_icon_18",
            name = "喜迎龙年",
            iconResId = R.drawable.kg_app_logo_18,
            buyType = 2,
            iconUrl = "https://images.example/commendpic/20240109/20240109110054535226.png",
            isDefault = false
        )
        logos[19] = FeeLogo(
            id = 19,
            sortId = 12,
            componentName = "com.zaltatro.android.app.logo_icon_19",
            name = "崩坏·星穹铁道",
            iconResId = R.drawable.kg_app_logo_19,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240109/20240109110029378477.png",
            isDefault = false
        )
        logos[20] = FeeLogo(
            id = 20,
            sortId = -9,
            componentName = "com.zaltatro.android.app.logo_icon_20",
            name = "三体",
            iconResId = R.drawable.kg_app_logo_20,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144653599161.png",
            isDefault = false
        )
        logos[21] = FeeLogo(
            id = 21,
            sortId = -10,
            componentName = "com.zaltatro.android.app.logo_icon_21",
            name = "音乐气泡水",
            iconResId = R.drawable.kg_app_logo_21,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144741569227.png",
            isDefault = false
        )
        logos[22] = FeeLogo(
            id = 22,
            sortId = -11,
            componentName = "com.zaltatro.android.app.logo_icon_22",
            name = "透明糖纸",
            iconResId = R.drawable.kg_app_logo_22,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144721644576.png",
            isDefault = false
        )
        logos[23] = FeeLogo(
            id = 23,
            sortId = -12,
            componentName = "com.zaltatro.android.app.logo_icon_23",
            name = "膨胀小K",
            iconResId = R.drawable.kg_app_logo_23,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144647380233.png",
            isDefault = false
        )
        logos[24] = FeeLogo(
            id = 24,
            sortId = -13,
            componentName = "com.zaltatro.android.app.logo_icon_24",
            name = "未来机甲",
            iconResId = R.drawable.kg_app_logo_24,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144727491660.png",
            isDefault = false
        )
        logos[25] = FeeLogo(
            id = 25,
            sortId = -14,
            componentName = "com.zaltatro.android.app.logo_icon_25",
            name = "脆皮甜筒",
            iconResId = R.drawable.kg_app_logo_25,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144631704116.png",
            isDefault = false
        )
        logos[26] = FeeLogo(
            id = 26,
            sortId = -15,
            componentName = "com.zaltatro.android.app.logo_icon_26",
            name = "萌趣果冻",
            iconResId = R.drawable.kg_app_logo_26,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144638692507.png",
            isDefault = false
        )
        logos[27] = FeeLogo(
            id = 27,
            sortId = -16,
            componentName = "com.zaltatro.android.app.logo_icon_27",
            name = "花漾旋律",
            iconResId = R.drawable.kg_app_logo_27,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144734239268.png",
            isDefault = false
        )
        logos[28] = FeeLogo(
            id = 28,
            sortId = -17,
            componentName = "com.zaltatro.android.app.logo_icon_28",
            name = "珠光宝气",
            iconResId = R.drawable.kg_app_logo_28,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240819/20240819144747284691.png",
            isDefault = false
        )
        logos[29] = FeeLogo(
            id = 29,
            sortId = -18,
            componentName = "com.zaltatro.android.app.logo_icon_29",
            name = "黑神话：悟空",
            iconResId = R.drawable.kg_app_logo_29,
            buyType = 3,
            iconUrl = "https://images.example/commendpic/20240823/20240823142913259589.png",
            isDefault = false
        )
        // buyType 4 matches the feeType that loadFeeLogoConfig assigns to the "ipCustom" array,
        // and the default config for vip_fee_logo_ip_custom lists ids 30 and 31 there.
        logos[30] = FeeLogo(
            id = 30,
            sortId = -20,
            componentName = "com.zaltatro.android.app.logo_icon_30",
            name = "故宫·好柿成霜",
            iconResId = R.drawable.kg_app_logo_30,
            buyType = 4,
            iconUrl = "https://images.example/commendpic/20240923/20240923111549879358.png",
            isDefault = false
        )
        logos[31] = FeeLogo(
            id = 31,
            sortId = -19,
            componentName = "com.zaltatro.android.app.logo_icon_31",
            name = "故宫·宫庆冬安",
            iconResId = R.drawable.kg_app_logo_31,
            buyType = 4,
            iconUrl = "https://images.example/commendpic/20241023/20241023183157641927.png",
            isDefault = false
        )
        logos[32] = FeeLogo(
            id = 32,
            sortId = -20,
            componentName = "com.zaltatro.android.app.logo_icon_32",
            name = "肖战·我们",
            iconResId = R.drawable.kg_app_logo_32,
            buyType = 5,
            iconUrl = "https://images.example/commendpic/20241203/20241203172933600369.png",
            isDefault = false
        )
        logos[33] = FeeLogo(
            id = 33,
            sortId = -21,
            componentName = "com.zaltatro.android.app.logo_icon_33",
            name = "灵蛇纳福",
            iconResId = R.drawable.kg_app_logo_33,
            buyType = 2,
            iconUrl = "https://images.example/commendpic/20241231/20241231175239547393.png",
            isDefault = false
        )
        // buyType 6 matches the feeType assigned to "digitalAlbumBuy", the array in which the
        // later default configs list ids 34 to 42.
        logos[34] = FeeLogo(
            id = 34,
            sortId = -22,
            componentName = "com.zaltatro.android.app.logo_icon_34",
            name = "G-DRAGON《Übermensch》",
            iconResId = R.drawable.kg_app_logo_34,
            buyType = 6,
            iconUrl = "https://images.example/commendpic/20250225/20250225181242388237.png",
            isDefault = false
        )
        logos[35] = FeeLogo(
            id = 35,
            sortId = -23,
            componentName = "com.zaltatro.android.app.logo_icon_35",
            name = "i-dle《We are》",
            iconResId = R.drawable.kg_app_logo_35,
            buyType = 6,
            iconUrl = "https://images.example/commendpic/20250515/20250515231828189704.png",
            isDefault = false
        )
        logos[36] = FeeLogo(
            id = 36,
            sortId = -24,
            componentName = "com.zaltatro.android.app.logo_icon_36",
            name = "鸣潮",
            iconResId = R.drawable.kg_app_logo_36,
            buyType = 2,
            iconUrl = "https://images.example/commendpic/20250515/20250515231846381767.png",
            isDefault = false
        )
        logos[37] = FeeLogo(
            id = 37,
            sortId = -25,
            componentName = "com.zaltatro.android.app.logo_icon_37",
            name = "HAPPY BURSTDAY",
            iconResId = R.drawable.kg_app_logo_37,
            buyType = 6,
            iconUrl = "https://assets.example/44aa3dde09f64871ad5202fc042de78d.png",
            isDefault = false
        )
        logos[38] = FeeLogo(
            id = 38,
            sortId = -26,
            componentName = "com.zaltatro.android.app.logo_icon_38",
            name = "Seasons",
            iconResId = R.drawable.kg_app_logo_38,
            buyType = 6,
            iconUrl = "https://assets.example/3e88b42aec3dc46ad76fb5310c2b4fcf.png",
            isDefault = false
        )
        logos[39] = FeeLogo(
            id = 39,
            sortId = -27,
            componentName = "com.zaltatro.android.app.logo_icon_39",
            name = "Pleasure",
            iconResId = R.drawable.kg_app_logo_39,
            buyType = 6,
            iconUrl = "https://assets.example/5862c4fd134e1e35e904254fea4ba3ac.png",
            isDefault = false
        )
        logos[40] = FeeLogo(
            id = 40,
            sortId = -28,
            componentName = "com.zaltatro.android.app.logo_icon_40",
            name = "在月蚀里抱紧我",
            iconResId = R.drawable.kg_app_logo_40,
            buyType = 6,
            iconUrl = "https://assets.example/d7d9ae6ba234a49bf8df1f0befb97c0b.png",
            isDefault = false
        )
        logos[41] = FeeLogo(
            id = 41,
            sortId = -29,
            componentName = "com.zaltatro.android.app.logo_icon_41",
            name = "BLACKPINK《JUMP》",
            iconResId = R.drawable.kg_app_logo_41,
            buyType = 6,
            iconUrl = "https://assets.example/7de88743940b1c2471d8d7598d8cd106.png",
            isDefault = false
        )
        logos[42] = FeeLogo(
            id = 42,
            sortId = -30,
            componentName = "com.zaltatro.android.app.logo_icon_42",
            name = "FEAR and DREAMS",
            iconResId = R.drawable.kg_app_logo_42,
            buyType = 6,
            iconUrl = "https://assets.example/4ec27dfb82dbc703fc484d5286d4c1cb.png",
            isDefault = false
        )
    }

    /**
     * Built once on first read with Kotlin's default synchronized lazy. Because of that, the
     * config keys are read and applyFeeType runs only once per process.
     */
    private val logoIdsLazy: Lazy<HashSet<Int>> = lazy { buildLogoIds() }

    /**
     * Caches computeFeeLogoOpen, so later config changes or component toggles do not change
     * isFeeLogoEnabled until the process restarts. If the computation throws, the lazy stays
     * uninitialized and the next read tries again.
     */
    private val openLazy: Lazy<Boolean> = lazy { computeFeeLogoOpen() }

    /**
     * Builds the set of enabled icon ids by merging every config key in turn. Order matters: an id
     * listed under several keys gets applyFeeType from each, and the last key processed sets its
     * final fee type.
     */
    private fun buildLogoIds(): HashSet<Int> {
        // When SwordSwitches.switches2 is set and the proxy call reports isSupported, the proxy's
        // set is returned as is, and none of the config keys are read.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            val proxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    null,
                    188763813935637L
                )
            if (proxyResult.isSupported) {
                return proxyResult.result as HashSet<Int>
            }
        }
        val logoIds: HashSet<Int> = HashSet<Int>()
        // Id 0 is added directly because parseLogoIds skips ids that are not positive, so the
        // default icon could never come from config.
        logoIds.add(0)
        // Each call names one remote key plus a JSON fallback used when that key's value is empty.
        // For example, with no remote value, ids 3, 7 and 11 are added with feeType 2 from "svip",
        // and ids 1, 2, 4, 5, 6, 8, 9 and 10 with feeType 3 from "ssvip".
        loadFeeLogoConfig(
            logoIds,
            com.zaltatro.android.app.config.KGConfigKeys.is_use_new_vip_buy_logo,
            "\n        {\"normal\":[],\"svip\":[3,7,11],\"ssvip\":[1,2,4,5,6,8,9,10]}\n    "
        )
        loadFeeLogoConfig(
            logoIds,
            com.zaltatro.android.app.config.KGConfigKeys.fee_logo_config_v2,
            "\n        {\"normal\":[],\"svip\":[15],\"ssvip\":[12,13,14]}\n    "
        )
        loadFeeLogoConfig(
            logoIds,
            com.zaltatro.android.app.config.KGConfigKeys.vip_quality_open_switch,
            "\n        {\"normal\":[16],\"svip\":[18],\"ssvip\":[17,19]}\n    "
        )
        loadFeeLogoConfig(
            logoIds,
            com.zaltatro.android.app.config.KGConfigKeys.vip_logofatory_api_v2_enable,
            "\n        {\"normal\":[],\"svip\":[],\"ssvip\":[20,21,22,23,24,25,26,27,28,29]}\n    "
        )
        loadFeeLogoConfig(
            logoIds,
            com.zaltatro.android.app.config.KGConfigKeys.quality_exception_enable,
            "\n        {\"normal\":[],\"svip\":[33],\"ssvip\":[]}\n    "
        )
        loadFeeLogoConfig(
            logoIds,
            com.zaltatro.android.app.config.KGConfigKeys.vip_fee_logo_ip_custom,
            "\n        {\"normal\":[],\"svip\":[],\"ssvip\":[],\"ipCustom\":[30,31]}\n    "
        )
        // The fallback here is whitespace only. TextUtils.isEmpty treats it as non-empty, so it
        // reaches JSONObject, fails to parse, and the exception is caught and logged inside
        // loadFeeLogoConfig.
        loadFeeLogoConfig(
            logoIds,
            com.zaltatro.android.app.config.KGConfigKeys.vip_fee_logo_buy_icon,
            "\n        \n    "
        )
        loadFeeLogoConfig(
            logoIds,
            com.zaltatro.android.app.config.KGConfigKeys.vip_fee_logo_buy_icon_v2,
            "\n        {\"digitalAlbumBuy\":[34]}\n    "
        )
        // These keys are built from literal names instead of KGConfigKeys constants; the fallback
        // also mixes two arrays, so id 36 gets feeType 3 and id 35 gets feeType 6.
        loadFeeLogoConfig(
            logoIds,
            ConfigKey("listen.switchparam.feelogo_icon.new_batch_v1"),
            "\n        {\"ssvip\":[36],\"digitalAlbumBuy\":[35]}\n    "
        )
        loadFeeLogoConfig(
            logoIds,
            ConfigKey("listen.switchparam.feelogo_icon.new_batch_v2"),
            "\n        {\"digitalAlbumBuy\":[37,38,39]}\n    "
        )
        loadFeeLogoConfig(
            logoIds,
            ConfigKey("listen.switchparam.feelogo_icon.multi_logo"),
            "\n            {\n                \"normal\": [],\n                \"svip\": [],\n                \"ssvip\": [],\n                \"ipCustom\": [],\n                \"digitalAlbumBuy\": [40,41,42]\n            }\n        "
        )
        // Logs the merged set once per build, which is the point where all keys have been applied.
        Logger2.logForce(
            "FeeLogoConfigUtilsLog",
            "getFeeLogoConfigIds logoIds:$logoIds"
        )
        return logoIds
    }

    /**
     * Reads one config key and merges its id arrays into logoIds. The set is changed in place and
     * nothing is returned, so the caller owns logoIds and accumulates across calls.
     */
    private fun loadFeeLogoConfig(
        logoIds: HashSet<Int>,
        configKey: ConfigKey,
        defaultStr: String
    ) {
        // A supported proxy call skips this key entirely, and logoIds is left as it was.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(
                    logoIds,
                    configKey,
                    defaultStr,
                    this,
                    188707979360272L
                ).isSupported
            ) {
                return
            }
        }
        var feeLogoConfig: String?
        val configManager: ConfigManager2 = ConfigManager2.getInstance()
        // The raw remote value is logged before the fallback is applied, so the log shows whether
        // the default was used.
        feeLogoConfig = configManager.getConfig(configKey)
        Logger2.logForce(
            "FeeLogoConfigUtilsLog",
            "getFeeLogoConfigIds configKey:$configKey, feeLogoConfig:$feeLogoConfig"
        )
        // A null or zero-length remote value switches to defaultStr; any other non-empty string,
        // even one that is not JSON, is parsed as it stands.
        if (TextUtils.isEmpty(feeLogoConfig)) {
            feeLogoConfig = defaultStr
        }
        // A second check is needed because defaultStr can itself be empty, and in that case
        // nothing is parsed.
        if (!TextUtils.isEmpty(feeLogoConfig)) {
            try {
                // Each known array name maps to a fixed feeType: normal 1, svip 2, ssvip 3,
                // ipCustom 4, buyIcon 5, digitalAlbumBuy 6. A missing name yields null from
                // optJSONArray and is skipped, so a key may supply any subset of them.
                val jsonObject = JSONObject(feeLogoConfig)
                parseLogoIds(jsonObject.optJSONArray("normal"), logoIds, 1)
                parseLogoIds(jsonObject.optJSONArray("svip"), logoIds, 2)
                parseLogoIds(jsonObject.optJSONArray("ssvip"), logoIds, 3)
                parseLogoIds(jsonObject.optJSONArray("ipCustom"), logoIds, 4)
                parseLogoIds(
                    jsonObject.optJSONArray("buyIcon"),
                    logoIds,
                    5
                )
                parseLogoIds(
                    jsonObject.optJSONArray("digitalAlbumBuy"),
                    logoIds,
                    6
                )
            } catch (e: Exception) {
                // A JSON error here stops the remaining arrays of this key only. Ids already added
                // from earlier arrays stay in logoIds, and the later keys in buildLogoIds still
                // run.
                Logger2.logForce(
                    "FeeLogoConfigUtilsLog",
                    "getFeeLogoConfigIds e:" + Log.getStackTraceString(e)
                )
            }
        }
    }

    /**
     * Adds every positive id in the array to logoIds and passes feeType to the FeeLogo with that
     * id, if there is one.
     */
    private fun parseLogoIds(config: JSONArray?, logoIds: HashSet<Int>, feeType: Int) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(
                    config,
                    logoIds,
                    feeType,
                    this,
                    188699389425174L
                ).isSupported
            ) {
                return
            }
        }
        // A missing array adds nothing; this is the usual case for names a key does not list.
        if (config == null) {
            return
        }
        val len: Int = config.length()
        var i = 0
        while (i < len) {
            // getInt throws JSONException for an entry that cannot be read as an int. The
            // exception propagates to loadFeeLogoConfig, so ids earlier in the same array are
            // already in the set.
            val id: Int = config.getInt(i)
            // Zero and negative ids are ignored, so config can never add id 0 or change its fee
            // type.
            if (id > 0) {
                // An id with no catalogue entry is still added to logoIds, but applyFeeType is not
                // called for it. Duplicate ids simply repeat applyFeeType with the same feeType.
                val feeLogo: FeeLogo? = logos[id]
                feeLogo?.applyFeeType(feeType)
                logoIds.add(id)
            }
            i++
        }
    }


    /**
     * Public entry point for whether alternate icons are on; without a supported proxy it returns
     * the value cached in openLazy.
     */
    @JvmStatic
    fun isFeeLogoEnabled(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            val proxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    null,
                    188725159229460L
                )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return openLazy.value
    }

    /**
     * The feature is on if the user matches vip_fee_logo_switch, or if a non-default icon
     * component is already enabled, but never below Android 10 (API 29).
     */
    private fun computeFeeLogoOpen(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            val proxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    null,
                    188768108902934L
                )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // FeeUseridMatchUtils decides membership for vip_fee_logo_switch; only a false result
        // leads to the component check below.
        var open =
            FeeUseridMatchUtils.matchesUuid(com.zaltatro.android.app.config.KGConfigKeys.vip_fee_logo_switch)
        if (!open) {
            // In debug builds getCusUseFeeLogo throws when no component is enabled, and that
            // exception passes out through openLazy to isFeeLogoEnabled.
            val cusFeeLogo = getCusUseFeeLogo()
            // An enabled non-default icon turns the feature on even when the user does not match,
            // so a user who already switched icons keeps the feature.
            if (cusFeeLogo != null && !cusFeeLogo.isDefault) {
                Logger2.logForce(
                    "FeeLogoConfigUtilsLog",
                    "FeeLogo cusUseFeeLogo:${cusFeeLogo.name}"
                )
                open = true
            }
        }
        // The API level check comes last, so it overrides both earlier reasons. For example, a
        // matched user on API 28 still gets false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            open = false
        }
        Logger2.logForce("FeeLogoConfigUtilsLog", "FeeLogo open:" + open)
        return open
    }


    /**
     * Returns the first catalogue entry whose launcher component ComponentStateChecker reports as
     * enabled. If more than one is enabled, which one wins depends on HashMap iteration order, not
     * on sortId.
     */
    @JvmStatic
    fun getCusUseFeeLogo(): FeeLogo? {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            val proxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    null,
                    188720864262163L
                )
            if (proxyResult.isSupported) {
                return proxyResult.result as FeeLogo?
            }
        }
        // Stays null if the loop finds nothing or throws, and null means no component was reported
        // enabled.
        var cusUseFeeLogo: FeeLogo? = null
        try {
            for (feeLogoEntry in logos) {
                val logo: FeeLogo = feeLogoEntry.value
                // The loop stops at the first match, so the result is a single FeeLogo, never a
                // list.
                if (ComponentStateChecker.isComponentEnabled(logo.componentName)) {
                    cusUseFeeLogo = logo
                    break
                }
            }
        } catch (e: Exception) {
            // An exception while checking components ends the search. Whatever was found before it
            // is kept, and the method goes on to the debug check.
            Logger2.logForce(
                "FeeLogoConfigUtilsLog",
                "getCusUseFeeLogo e:" + Log.getStackTraceString(e)
            )
        }
        // Only debug builds treat a missing enabled component as an error and throw. Release
        // builds return null, which computeFeeLogoOpen treats as "no custom icon".
        if (DebugLog.isDebug && cusUseFeeLogo == null) {
            Logger2.logForce("FeeLogoConfigUtilsLog", "getCusUseFeeLogo is null")
            throw RuntimeException("no find use logo")
        }
        return cusUseFeeLogo
    }

    /**
     * Returns the class name given by SplashActivityResolver.getSplashClassName, after the proxy
     * check; getSplashClassName below builds a component string from it.
     */
    @JvmStatic
    fun getXiaoMiShortcutName(): String {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            val proxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    null,
                    188733749164054L
                )
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return SplashActivityResolver.getSplashClassName()
    }

    /**
     * Builds a "package/class" component string for the splash activity. An empty shortcut name or
     * any failure falls back to the fixed SplashActivity path.
     */
    @JvmStatic
    fun getSplashClassName(): String {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            val proxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(
                    null,
                    188729454196757L
                )
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // This value is never null here: getXiaoMiShortcutName returns a non-null String or the
        // proxy's result cast to String.
        val xiaoMiShortcutName: String = getXiaoMiShortcutName()
        try {
            // A name shorter than 17 characters passes this check but makes substring throw. The
            // exception is caught below, and control falls through to the fixed default.
            if (xiaoMiShortcutName.length > 0) {
                // Drop the 17-character package prefix to get the relative class name
                val index = xiaoMiShortcutName.substring(17)
                return "com.zaltatro.android/$index"
            }
        } catch (e: Exception) {
            Logger2.logForce(
                "FeeLogoConfigUtilsLog",
                "getSplashClassNameFromXiaoMiShortCut e:" + Log.getStackTraceString(e)
            )
        }
        // Reached for an empty name and after any exception; it gives the same package/class form
        // as the success branch, with the class part starting with a dot.
        return "com.zaltatro.android/" + ".app.splash.SplashActivity"
    }
}
