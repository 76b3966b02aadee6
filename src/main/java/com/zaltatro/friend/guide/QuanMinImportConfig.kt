/*
 * Reads remote configuration through ConfigManager2 and falls back to built-in defaults. Single
 * flags and URLs come from their own keys. A group of numeric switches comes from one
 * '#'-separated string, and the ConfigSwitch enum sets each switch's position and default.
 * checkAbTest matches the last digit of the user id, or -1 when logged out, against a
 * comma-separated list. Lazy values are computed once and kept for the object's lifetime, so later
 * config or login changes are not picked up.
 */
package com.zaltatro.friend.guide

import android.text.TextUtils
import com.zaltatro.annotation.DontCheck
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import app.realtime.ConfigManager2
import app.user.CommonEnvManager

/**
 * description: 导量到全民迁移相关配置
 */
object QuanMinImportConfig {
    /**
     * A null or empty remote value falls back to the built-in guide address.
     */
    val guideUrl: String by lazy {
        ConfigManager2.getInstance().getString(KtvConfigKeys.importIntoQuanminUrl).takeIf {
            it.isNullOrEmpty().not()
        } ?: "https://static.example/gtimg/music/common/upload/forest/kBZoW0lv72HVN_7h/index.html"
    }

    private val qmSongInfoUrl by lazy {
        ConfigManager2.getInstance().getString(KtvConfigKeys.quanmingSongInfoUrl).takeIf {
            it.isNullOrEmpty().not()
        } ?: "https://acsing.example/sing7/listenguide/json/v3/get_qm_song_info"
    }

    private val qmReportUrl by lazy {
        ConfigManager2.getInstance().getString(KtvConfigKeys.reportToQuanminUrl)
        .takeIf {
            it.isNullOrEmpty().not()
        } ?: "https://acsing-tx.example/sing7/listenguide/json/v3/report_qm"
    }

    private val configEnable: Boolean by lazy {
        // Enabled when the key is missing, because getInt is given a default of 1. Any other value
        // disables it.
        ConfigManager2.getInstance().getInt(KtvConfigKeys.importIntoQuanmin, 1) == 1
    }

    private val yqAbTest: Boolean by lazy {
        checkAbTest(
            ConfigManager2.getInstance().getString(KtvConfigKeys.quanminDownloadDialogAbTest)
        )
    }
    private val xqAbTest: Boolean by lazy {
        checkAbTest(
            ConfigManager2.getInstance().getString(KtvConfigKeys.guideQuanminAbTest)
        )
    }

    private val srEnable: Boolean by lazy {
        ConfigManager2.getInstance().getInt(KtvConfigKeys.quanminGuide, 1) == 1
    }

    /**
     * This must be initialised before the eager switch values below. Their resolve calls trigger
     * switchList, which reads this field, and declaration order guarantees that order.
     */
    private val defaultSwitchConfig = ConfigSwitch.joinDefaults()

    /**
     * An empty remote string falls back to the defaults. Example: "1#500#20" gives three entries,
     * and positions 3 to 8 fall back to their enum defaults.
     */
    private val switchList: List<String> by lazy {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KtvImportIntoQuanMinCache", "default config: $defaultSwitchConfig")
        }
        val remoteConfig = ConfigManager2.getInstance().getString(KtvConfigKeys.importIntoQmAcc)
        val config = if (TextUtils.isEmpty(remoteConfig)) defaultSwitchConfig else remoteConfig
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KtvImportIntoQuanMinCache", "result config: $config")
        }
        config.split("#")
    }
    private val newAccEnabled: Boolean = ConfigSwitch.NEW_ACC_ENABLE.resolve() == 1

    private val memoryCacheCount: Int = ConfigSwitch.MEMORY_CACHE_COUNT.resolve()

    /**
     * Converts megabytes to bytes: the default 10 becomes 10485760.
     */
    private val diskCacheSize: Long = ConfigSwitch.DISK_CACHE_SIZE.resolve() * 1024 * 1024L

    private val accompanySearchToQmEnabled: Boolean = ConfigSwitch.ACCOMPANY_SEARCH_TO_QM_ENABLE.resolve() == 1

    private val playerLockPageToQmEnabled: Boolean = ConfigSwitch.PLAYER_LOCK_PAGE_TO_QM_ENABLE.resolve() == 1

    private val xiaomiDownloadToAppMarket: Boolean = ConfigSwitch.XIAOMI_DOWNLOAD_TO_APP_MARKET.resolve() == 1

    private val importToQuanMinFailCount: Int = ConfigSwitch.IMPORT_TO_QUAN_MIN_FAIL_COUNT.resolve()

    private val showAskToChangKtvDialogEnabled: Boolean = ConfigSwitch.SHOW_ASK_TO_CHANG_KTV_DIALOG_ENABLE.resolve() == 1

    private val importToQmIfInstalledEnabled: Boolean = ConfigSwitch.IMPORT_TO_QM_IF_INSTALLED_ENABLE.resolve() == 1

    /**
     * Both the remote switch and the A/B check on the guide key must pass. Each is evaluated only
     * once.
     */
    fun isEnable(): Boolean {
        if (!configEnable) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvImportIntoQuanMin", "isEnable: configEnable = ${configEnable}")
            }
            return false
        }
        if(!xqAbTest){
            return false
        }

        return true
    }


    /**
     * 小米下载跳转到应用商店
     */
    fun isXiaomiDownloadToAppMarket() = xiaomiDownloadToAppMarket


    /**
     * 检查abtest配置是否适用当前用户
     *
     * 已登录时按用户id末位匹配，未登录时匹配 -1
     */
    private fun checkAbTest(config: String): Boolean {
        // The fallback list contains -1 and every digit, so an empty A/B config enables all users.
        val abtestConfig = if (TextUtils.isEmpty(config)) "-1,0,1,2,3,4,5,6,7,8,9" else config
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KtvImportIntoQuanMin", "abtestConfig result is: $abtestConfig")
        }

        val configList = abtestConfig.split(",")
        val abTestEnable = if (CommonEnvManager.isLoggedIn()) {
            // Example: user id 12345 passes only if the list contains "5".
            configList.contains(CommonEnvManager.getUserId().toString().last().toString())
        } else {
            configList.contains("-1")
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KtvImportIntoQuanMin", "abTestEnable is $abTestEnable")
        }

        return abTestEnable
    }

    // 每项的默认值及其在 # 分隔的配置串中的下标
    private enum class ConfigSwitch(
        @DontCheck private val defaultValue: Int,
        @DontCheck private val index: Int
    ) {
        /**
         * Indices 0 to 8 follow declaration order, so joinDefaults yields 1#1000#10#1#1#0#2#1#1
         * with each value in its own position.
         */
        NEW_ACC_ENABLE(1, 0),
        MEMORY_CACHE_COUNT(1000, 1),
        DISK_CACHE_SIZE(10, 2),
        ACCOMPANY_SEARCH_TO_QM_ENABLE(1, 3),
        PLAYER_LOCK_PAGE_TO_QM_ENABLE(1, 4),
        XIAOMI_DOWNLOAD_TO_APP_MARKET(0, 5),
        IMPORT_TO_QUAN_MIN_FAIL_COUNT(2, 6),
        SHOW_ASK_TO_CHANG_KTV_DIALOG_ENABLE(1, 7),
        IMPORT_TO_QM_IF_INSTALLED_ENABLE(1, 8),
        ;

        fun getDefaultValue(): Int {
            return defaultValue
        }

        companion object {
            fun joinDefaults(): String = values().let {
                val sb = StringBuilder()
                for (configSwitch in it){
                    sb.append(configSwitch.getDefaultValue()).append("#")
                }
                // Drops the separator appended after the last value.
                sb.toString().substring(0, sb.length - 1)
            }
        }

        fun resolve(): Int {
            // Falls back to the default when the position is missing or its text is not an
            // integer. Example: "1#abc" gives MEMORY_CACHE_COUNT 1000.
            return switchList.getOrNull(index)?.let {
                it.toIntOrNull()
            }?:defaultValue
        }
    }
}
