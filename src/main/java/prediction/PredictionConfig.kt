/*
 * Supplies the prediction feature's tuning values, each computed on first access and then cached
 * for the process by a Kotlin lazy delegate. Most getters first ask SwordProxy when
 * SwordSwitches.switches2 is non-null, and return the proxy's result if it reports support.
 * Otherwise they read ConfigManager2 remote config or the JSON map of the
 * "TMEAB0PredictionUserAction" experiment. The experiment lookup is itself lazy and shared, so
 * every experiment-backed value sees the same parameters. readFloatConfig falls back to a per-key
 * default whenever the experiment or the key is absent.
 */
package prediction

import android.text.TextUtils
import app.realtime.ConfigManager2
import kotlin.lazy
import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject

class PredictionConfig {
    companion object {
        // 算法公式文本
        val algorithmText by lazy {
            // A supported proxy result is cast directly, so here it must be a String. Each lazy
            // value below opens with the same pattern and its own cast.
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145311629154832L)
                if (result.isSupported) {
                    return@lazy result.result as String
                }
            }
            var config: String? = null
            val abTestParams: TmeABTestEntity.AbTestParams? = getAbTestConfig()
            val abTest = abTestParams?.getMapParams()
            config =
                if (abTestParams != null && abTest != null) abTest.optString("algorithm_text_v2") else null
            // optString gives an empty string for a missing key. So a missing "algorithm_text_v2"
            // and a missing experiment both fall through to the built-in formula, whose w1 and w2
            // are documented below as defaultWeight and userWeight.
            if (!TextUtils.isEmpty(config)) {
                config!!
            } else {
                "w1*p1+w2*p2+(exp-0.5)*4"
            }.also {
                if (DebugLog.DEBUG) {
                    DebugLog.log("PredictionMonitor", " read config algorithm_text value $it ${getAbTestConfig()?.getMapParams()?.optString("algorithm_text")}")
                }
            }
        }

        // 预测开关
        val predictionSwitch by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145354578828306L)
                if (result.isSupported) {
                    return@lazy result.result as Boolean
                }
            }
            // Only a positive value turns the switch on, and a key that is not configured reads as
            // 0, which gives false.
            ConfigManager2.getInstance().getInt(CommonConfigKeys.predictionEnableSwitch, 0) > 0
        }
        val memoryLimit by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145350283861009L)
                if (result.isSupported) {
                    return@lazy result.result as Int
                }
            }
            // Gives -1 when the key is not configured.
            ConfigManager2.getInstance().getInt(CommonConfigKeys.predictionMemoryLimit, -1)
        }

        // 默认权重 w1
        val defaultWeight by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145315924122129L)
                if (result.isSupported) {
                    return@lazy result.result as Float
                }
            }
            // For example, experiment JSON without "default_weight" makes readFloatConfig see NaN
            // and return 0.6. An explicit 0 in the JSON is kept as 0.
            readFloatConfig("default_weight", 0.6f)
        }

        // 用户权重 w2
        val userWeight by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145320219089426L)
                if (result.isSupported) {
                    return@lazy result.result as Float
                }
            }
            readFloatConfig("user_weight", 0.4f)
        }

        // 启动检测网速门槛
        val networkMinPossible by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145324514056723L)
                if (result.isSupported) {
                    return@lazy result.result as Float
                }
            }
            readFloatConfig("network_min_possible", 5f)
        }

        // 启动检测内存门槛
        val memoryMinPossible by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145328809024020L)
                if (result.isSupported) {
                    return@lazy result.result as Float
                }
            }
            readFloatConfig("memory_min_possible", 30f)
        }

        // 清理缓存内存剩余百分比
        val cacheClearMinMemoryPercent by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145333103991317L)
                if (result.isSupported) {
                    return@lazy result.result as Float
                }
            }
            readFloatConfig("cache_clear_min_memory_percent", 0.2f)
        }

        // 禁用预测内存门槛：百分比
        val disableMemoryMinPercent by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145337398958614L)
                if (result.isSupported) {
                    return@lazy result.result as Float
                }
            }
            readFloatConfig("disable_memory_min_percent", 0.3f)
        }

        // 数据库查询前多少条
        val databaseMostItemCount by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145345988893712L)
                if (result.isSupported) {
                    return@lazy result.result as Int
                }
            }
            var config: Int = 10000
            val abTestParams: TmeABTestEntity.AbTestParams? = getAbTestConfig()
            val abTest = abTestParams?.getMapParams()
            // 10000 is used when the experiment is missing, and optInt also returns it when the
            // key is missing or not an int.
            config =
                if (abTestParams != null && abTest != null) abTest.optInt(
                    "database_most_item_count",
                    10000
                ) else 10000

            config.also {
                if (DebugLog.DEBUG) {
                    DebugLog.log("PredictionMonitor", " read config database_most_item_count value $it ${getAbTestConfig()?.getMapParams()?.optInt("database_most_item_count")}")
                }
            }
        }

        // 概率策略
        val probabilityStrategy by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145341693925911L)
                if (result.isSupported) {
                    return@lazy result.result as Int
                }
            }
            var config: Int = 0
            val abTestParams: TmeABTestEntity.AbTestParams? = getAbTestConfig()
            val abTest = abTestParams?.getMapParams()
            // As above, the result is 0 when either the experiment or the key is absent.
            config =
                if (abTestParams != null && abTest != null) abTest.optInt(
                    "probability_strategy",
                    0
                ) else 0

            config.also {
                if (DebugLog.DEBUG) {
                    DebugLog.log("PredictionMonitor", " read config probability_strategy value $it ${getAbTestConfig()?.getMapParams()?.optInt("probability_strategy")}")
                }
            }
        }

        // 额外的算法文本
        val algorithmExtra by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145358873795603L)
                if (result.isSupported) {
                    return@lazy result.result as String?
                }
            }
            ConfigManager2.getInstance().getString(CommonConfigKeys.predictionAlgorithmExtra)
        }

        // 提权阈值
        val thresholdList by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145363168762900L)
                if (result.isSupported) {
                    return@lazy result.result as List<Int>?
                }
            }
            ConfigManager2.getInstance().getString(CommonConfigKeys.predictionThresholdList).let {
                if (!TextUtils.isEmpty(it)) {
                    // Splits the comma list into ints and turns empty segments into 0, so "10,,30"
                    // gives [10, 0, 30] and "10,20," gives [10, 20, 0]. A segment that is not a
                    // plain integer, such as " 20" with a space, makes parseInt throw
                    // NumberFormatException out of this getter. A null or empty string yields
                    // null, not an empty list.
                    it!!.split(",").map { if (TextUtils.isEmpty(it)) 0 else Integer.parseInt(it) }
                } else {
                    null
                }
            }
        }

        // 预测数据包的远程配置：{"url":..., "zipMd5":...}，未配置时为 null
        val remoteData: String? by lazy {
            ConfigManager2.getInstance().getString(CommonConfigKeys.predictionRemoteData)
        }

        // 开关
        val predictionEnabled by lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145307334187031L)
                if (result.isSupported) {
                    return@lazy result.result as Boolean
                }
            }
            var config: Int = 0
            val abTestParams: TmeABTestEntity.AbTestParams? = getAbTestConfig()
            val abTest = abTestParams?.getMapParams()
            config = if (abTestParams != null && abTest != null) abTest.optInt("enable", 0) else 0
            if (DebugLog.DEBUG) {
                DebugLog.log("PredictionMonitor", "read config isPredictionEnable $config ${getAbTestConfig()?.getMapParams()?.optInt("enable")}")
            }

            // Both sources must agree: the experiment's "enable" must be exactly 1 and remote
            // predictionEnableMonitor must be positive. For example, enable=1 with a monitor value
            // of 0 gives false, and enable=2 is also false.
            1 == config && ConfigManager2.getInstance().getInt(CommonConfigKeys.predictionEnableMonitor, 0) > 0
        }

        /**
         * Kept as an explicit Lazy so that getAbTestConfig can read its value. The experiment is
         * fetched once and reused by every field, every readFloatConfig call and the debug logs.
         */
        private val abTestConfig: Lazy<TmeABTestEntity.AbTestParams?> = lazy {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 145303039219734L)
                if (result.isSupported) {
                    return@lazy result.result as TmeABTestEntity.AbTestParams?
                }
            }
            TmeABTestManager.getTestValue("TMEAB0PredictionUserAction")
        }

        /**
         * Sampling by prediction (play buffer cache pick rate -3): a device is picked when the page
         * prediction is enabled for it.
         */
        fun isPickedByPrediction(): Boolean = predictionEnabled

        /**
         * The proxy is asked on every call, before the cached experiment value is used.
         */
        private fun getAbTestConfig(): TmeABTestEntity.AbTestParams? {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 145105470721552L)
                if (result.isSupported) {
                    return result.result as TmeABTestEntity.AbTestParams?
                }
            }
            return abTestConfig.value
        }

        private fun readFloatConfig(key: String, defValue: Float): Float {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy2Arg(key, defValue, this, 145118355623443L)
                if (result.isSupported) {
                    return result.result as Float
                }
            }
            var config = Float.NaN
            val abTestParams: TmeABTestEntity.AbTestParams? = getAbTestConfig()
            val abTest: JSONObject? = abTestParams?.getMapParams()

            // optDouble returns NaN for a missing or non-numeric key. Like a missing experiment,
            // NaN marks the value as not configured.
            config = if (abTestParams != null && abTest != null) abTest.optDouble(
                key
            ).toFloat() else Float.NaN
            // NaN is the only sentinel, so any configured number overrides the default, including
            // 0 or a negative value.
            val resultVal = if (!java.lang.Float.isNaN(config)) config else defValue

            if (DebugLog.DEBUG)
                DebugLog.log("PredictionMonitor", "xx read config $key value $resultVal")

            return resultVal
        }
    }
}
