/*
 * Holds the sing-along support parameters and decides whether this device may run the denoise and
 * smart-vocal model. The config is read from ViperConfigKeys.singAlongSupportParams, or from
 * DEF_TEXT as the fallback. It is parsed once into the lazy accompanyConfigInfo, and a
 * non-positive preDelayMs is reset at that point. isModelSupportByKGConfig then checks the isOpen
 * flag, the SDK level and the total RAM against that config. The SerializedName keys map the JSON
 * fields, including the snake_case model_url and model_name.
 */
package com.zaltatro.android.app.eq.accompany

import android.os.Build
import app.context2.AppState
import app.logging.Logger2
import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.android.app.eq.entity.ViperEffectUtils
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor

class AccompanyConfigInfo : INoProguard {

    @SerializedName("isOpen")
    var isOpen: Int = 1

    @SerializedName("isAdaptHeadset")
    var isAdaptHeadset: Int = 1

    @SerializedName("memory")
    var memory: Float = 4f

    @SerializedName("systemVersion")
    var systemVersion = Build.VERSION_CODES.P

    @SerializedName("model_url")
    var modelUrl: String? = ""

    @SerializedName("model_name")
    var modelName: String? = ""

    @SerializedName("preDelayMs")
    var preDelayMs: Long = 150L

    override fun toString(): String {
        return "AccompanyConfigInfo(isOpen=$isOpen, isAdaptHeadset=$isAdaptHeadset, memory=$memory, " +
            "systemVersion=$systemVersion, modelUrl=$modelUrl, modelName=$modelName, preDelayMs=$preDelayMs)"
    }

    companion object Companion {
        /**
         * DEF_TEXT has no preDelayMs key, so the 150 ms field default stays in force. Its memory
         * value of 3.0 sits in place of the 4f field default.
         */
        const val DEF_TEXT =
            "{\"isOpen\":1,\"memory\":3.0,\"systemVersion\":29,\"isAdaptHeadset\":1,\"model_url\":\"https://static.example/aca1c54895b1886679a6f655173752b3.zip\",\"model_name\":\"denoise_8k_erb_vad_only_76k_simple_fp16.mnn\"}"
        private const val TAG = "accompany_record"
        /**
         * 从配置获取 accompanyConfigInfo(智能伴唱相关支持参数)
         */
        @JvmStatic
        val accompanyConfigInfo by lazy {
            // Being lazy, this parse runs only on first access. Later config changes are not seen
            // for the rest of the process.
            val config = ViperEffectUtils.parseConfig(
                ViperConfigKeys.singAlongSupportParams,
                AccompanyConfigInfo::class.java,
                DEF_TEXT
            )
            // A missing, zero or negative delay in the config falls back to 150 ms.
            if (config.preDelayMs <= 0) {
                config.preDelayMs = 150L
            }
            Logger2.info(TAG, "accompanyConfigInfo  $config")
            config
        }


        /**
         * 检查(配置)设备是否支持解噪+智能人声
         */
        @JvmStatic
        fun isModelSupportByKGConfig(accompanyConfigInfo: AccompanyConfigInfo): Boolean {
            // Only isOpen, systemVersion and memory decide the result. isAdaptHeadset, modelUrl
            // and modelName play no part.
            val isSupport = isModelSupported(accompanyConfigInfo)
            return isSupport
        }

        private fun isModelSupported(accompanyConfigInfo: AccompanyConfigInfo): Boolean {
            //标准版本
            val sdkInt = Build.VERSION.SDK_INT
            // systemVersion is a minimum API level, so 29 admits Android 10 and newer.
            val isSystemVersionSupport = sdkInt >= accompanyConfigInfo.systemVersion
            //内存
            val totalMemory = SystemUtils.getTotalMemoryMb(AppState.getContext())
            // Megabytes are divided by 1000 and 0.1 is added as slack. For example, 2900 MB gives
            // 3.0, which meets a 3.0 threshold.
            val memory = totalMemory / 1000f + 0.1f
            val isSupport =
                accompanyConfigInfo.isOpen == 1 && isSystemVersionSupport && memory >= accompanyConfigInfo.memory
            // The log call is handed to TaskExecutor. isSupport is already computed and is
            // returned from this method either way.
            TaskExecutor.execute({
                logSupportResult(isSupport, accompanyConfigInfo, memory)
            })
            return isSupport
        }

        private fun logSupportResult(isSupport: Boolean, accompanyConfigInfo: AccompanyConfigInfo, memory: Float) {
            val sdk_INT = Build.VERSION.SDK_INT
            Logger2.info(
                "player_viper",
                "isSupportByKGConfig ${isSupport},  accompanyConfigInfo $accompanyConfigInfo, memory $memory, systemVersion $sdk_INT"
            )
        }
    }
}
