/*
 * Exposes listening-related feature switches and tuning numbers read from ConfigManager2. Each
 * value sits behind a Kotlin lazy, so the first read of a property asks ConfigManager2 once, and
 * every later read returns that same cached result for the life of the process. A config change
 * made after the first read is therefore not seen until the process restarts. The second argument
 * of each getBoolean or getInt call is the fallback passed to ConfigManager2. Callers read only
 * the public getters and functions; the private lazies and keys are the storage behind them.
 */
package com.zaltatro.framework.mymusic.playlist.protocol

import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.StringUtils2
import kotlin.lazy
import app.realtime.ConfigManager2

/**
 * desc   : 听歌开关配置类
 */
object ListenSwitchConfig {
    /**
     * These keys are built here from literal names rather than taken from CommonConfigKeys. They
     * are created when the object initializes, before any lazy below is first evaluated.
     */
    private val initPullPlaylistKey = ConfigKey("listen.switchparam.init_pull_playlist_enable")
    private val otherDataInitCloseKey = ConfigKey("listen.switchparam.other_data_init_close")
    //听歌排序开关
    val isCloudMusicSortV2Enabled: Boolean get() = cloudMusicSortV2Enabled.value
    /**
     * lazy() uses the synchronized mode by default, so threads racing on the first read still
     * query ConfigManager2 only once and all see the same value.
     */
    private val cloudMusicSortV2Enabled = lazy {
        ConfigManager2.getInstance().getBoolean(CommonConfigKeys.cloudMusicSortv2Switch, true)
    }

    //其他数据初始化关闭开关
    val isOtherDataInitCloseEnabled: Boolean get() = otherDataInitClose.value
    private val otherDataInitClose = lazy {
        ConfigManager2.getInstance().getBoolean(otherDataInitCloseKey, true)
    }

    //歌曲并发解析开关
    val isSongFileConcurrentEnabled: Boolean get() = songFileConcurrentEnabled.value
    private val songFileConcurrentEnabled = lazy {
        ConfigManager2.getInstance().getBoolean(CommonConfigKeys.songFileConcurrentSwitch, true)
    }

    // 听歌额外开关 (on unless config turns it off): the DAOs' batch insert/delete path
    fun isFi1Enabled(): Boolean = listenExtraSwitchEnabled.value

    private val listenExtraSwitchEnabled = lazy {
        ConfigManager2.getInstance().getBoolean(CommonConfigKeys.listenExtraSwitch, true)
    }

    //配置为空时使用默认地址
    val cylevelListUrl: String
        get() = cylevelListUrlLazy.value
    private val cylevelListUrlLazy = lazy {
        val url = ConfigManager2.getInstance()
            .getString(CommonConfigKeys.cloudListModuleUrlGetVemuslistAllFileV1)
        // isNotEmpty is negated here: a value StringUtils2 treats as empty falls back to the
        // built-in gateway URL, and any other string is used as-is. Whichever is chosen is then
        // cached like every other value.
        if (!StringUtils2.isNotEmpty(url)) "https://gateway.music.example/cloudlist.service/v1/get_cylevel_list_all_file" else url
    }

    //听歌列表排序前n首
    val listenSortTopCount: Int get() = listenSortTopCountLazy.value
    private val listenSortTopCountLazy = lazy {
        ConfigManager2.getInstance().getInt(CommonConfigKeys.listenSortTopCount, 10)
    }

    //跟硬件云列表交互随机播放分页缓存
    val isCloudListRandomPageCacheEnabled get() = cloudListRandomPageCacheEnabled.value
    private val cloudListRandomPageCacheEnabled = lazy {
        // This key, like listenBaseSwitch, comes from KGConfigKeysBase rather than
        // CommonConfigKeys.
        ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.cloudListRandomPageCacheSwitch, true)
    }

    // 歌曲状态检查开关 (on unless config turns it off): CloudAddMusicsToListThread checks the reply's
    // per-song state (state != 1) when adding songs to a list
    private val songStateCheckKey = ConfigKey("listen.switchparam.song_state_check")
    fun isSongStateCheckEnabled(): Boolean = songStateCheckEnabled.value

    private val songStateCheckEnabled = lazy {
        ConfigManager2.getInstance().getBoolean(songStateCheckKey, true)
    }

    // 歌曲为0时不提交开关 (on unless config turns it off): CloudModifySongsThread sends no replace
    // request for an empty song list
    private val fz0Key = ConfigKey("listen.switchparam.fz0_enable")
    fun isFz0Enabled(): Boolean = fz0Enabled.value

    private val fz0Enabled = lazy {
        ConfigManager2.getInstance().getBoolean(fz0Key, true)
    }

    // 听歌基础开关 (on unless config turns it off)
    fun isEnabled(): Boolean = listenBaseSwitchEnabled.value

    private val listenBaseSwitchEnabled = lazy {
        ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.listenBaseSwitch, true)
    }

    //硬件云列表随机播放分页缓存的大小
    val cloudListRandomPageCacheSize: Int get() = cloudListRandomPageCacheSizeLazy.value
    private val cloudListRandomPageCacheSizeLazy = lazy {
        // The random-play paging cache falls back to 10 entries, while the ordered paging cache
        // below falls back to 500.
        ConfigManager2.getInstance().getInt(CommonConfigKeys.cloudListRandomPageCacheSize, 10)
    }

    //硬件云列表顺序播放分页缓存的大小
    val cloudListOrderPageCacheSize: Int get() = cloudListOrderPageCacheSizeLazy.value
    private val cloudListOrderPageCacheSizeLazy = lazy {
        ConfigManager2.getInstance().getInt(CommonConfigKeys.cloudListOrderPageCacheSize, 500)
    }

    //硬件云列表分页缓存开关
    val isCloudListPageCacheEnabled get() = cloudListPageCacheEnabled.value
    private val cloudListPageCacheEnabled = lazy {
        ConfigManager2.getInstance().getBoolean(CommonConfigKeys.cloudListPageCacheSwitch, true)
    }

    //硬件云列表lite播放分页缓存的大小
    private val cloudListLitePageCacheSizeLazy = lazy {
        ConfigManager2.getInstance().getInt(CommonConfigKeys.cloudListLitePageCacheSize, 10)
    }

    // 数据库批量操作的并发上限
    val maxConcurrent: Int get() = maxConcurrentLazy.value
    private val maxConcurrentLazy = lazy {
        // The fallbacks of 3 and 500 in this pair apply independently, so a config that sets only
        // one of the two keys still gets the other's fallback.
        ConfigManager2.getInstance().getInt(CommonConfigKeys.dbBatchMaxconcurrent, 3)
    }

    // 并发批量操作的单批数量
    val batchSize: Int get() = batchSizeLazy.value
    private val batchSizeLazy = lazy {
        ConfigManager2.getInstance().getInt(CommonConfigKeys.dbBatchMaxCount, 500)
    }

    // 应用启动后手动触发同步歌单
    val isInitPullPlaylistEnabled get() = initPullPlaylistEnabled.value
    /**
     * Its key is one of the locally built ConfigKeys declared at the top of the object.
     */
    private val initPullPlaylistEnabled = lazy {
        ConfigManager2.getInstance().getBoolean(initPullPlaylistKey, true)
    }
}
