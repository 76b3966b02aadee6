/*
 * Holds the app's bottom navigation tabs as a process-wide singleton built from three fixed tab
 * entities. refreshTabs fills a mutable list in music, create, mine order, which copyTabs and
 * containsType build on first use under the object lock. indexOfType, getTypeAt and tabList
 * instead read a separate lazily built list in music, mine, create order. reportExposure sends one
 * trace event per change of tab and records whether it was a click, which describeSwitchMode reads
 * back. isLegacyDevice samples the device id once and caches the answer.
 */
package com.zaltatro.common.base.manager

import com.zaltatro.android.app.tabting.TingTabHelper
import com.zaltatro.common.R
import com.zaltatro.common.base.entity.BottomTabEntity
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import app.realtime.ConfigManager2
import app.media.format.AppContextHolder
import com.zaltatro.framework.service.util.BackgroundServiceUtil
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

object BottomTabManager {

    private var currentType: String = ""
    private var funTabListener: OnFunTabChangeListener? = null
    
    private val tingTab = BottomTabEntity(
        "ting", 
        "", 
        R.id.comm_main_top_ting,
        R.drawable.tt_main_bottom_home, 
        R.drawable.tt_main_bottom_home_selected, 
        ThemeType.TING,
        ""
    )
    private val mineTab = BottomTabEntity(
        "mine", 
        "", 
        R.id.comm_main_top_mine,
        R.drawable.tt_main_bottom_mine, 
        R.drawable.tt_main_bottom_mine_selected, 
        ThemeType.MINE,
        ""
    )
    /**
     * Reuses the mine tab's view id and the same icon for both selected and normal states.
     */
    private val makeSongTab = BottomTabEntity(
        "make_song",
        "",
        R.id.comm_main_top_mine,
        R.drawable.tt_main_bottom_create,
        R.drawable.tt_main_bottom_create,
        ThemeType.TING,
        ""
    )
    
    private val tabs = mutableListOf<BottomTabEntity>()
    /**
     * Built on first read without locking and never changed afterwards; refreshTabs does not touch
     * this list.
     */
    private val tabsLazy = lazy(LazyThreadSafetyMode.NONE) { createDefaultTabs() }
    
    // 用于去重曝光上报
    private var lastReportedType: String = ""
    /**
     * Maps a tab type to whether its last reported exposure was a click; a type never reported
     * reads as automatic in describeSwitchMode.
     */
    private val clickModes = HashMap<String, Boolean>()

    // isLegacyDevice() 的结果缓存
    private var lowVersionCache: Boolean? = null

    interface OnFunTabChangeListener

    enum class ThemeType(val selectedColor: String, val normalColor: String) {
        TING("comm_bottom_bar_ting_selected", "comm_bottom_bar_ting_unselected"),
        MINE("comm_bottom_bar_mine_selected", "comm_bottom_bar_mine_unselected")
    }

    @JvmStatic
    @Synchronized
    fun copyTabs(): List<BottomTabEntity> = initAndGet().toList()

    /** 返回手动/自动切换的描述文案 */
    @JvmStatic
    fun describeSwitchMode(type: String): String {
        return if (clickModes[type] == true) "手动切换" else "自动跳转"
    }

    private fun initAndGet(): MutableList<BottomTabEntity> {
        // An empty list means it has not been built yet, so a forced refresh fills all three tabs.
        if (tabs.isEmpty()) refreshTabs(true)
        return tabs
    }

    private fun getTabs(): List<BottomTabEntity> = tabsLazy.value

    @JvmStatic
    fun indexOfType(type: String?): Int {
        // Searches the lazy list, so "ting" gives 0, "mine" 1 and "make_song" 2, while an unknown
        // or null type gives -1.
        getTabs().forEachIndexed { index, tab ->
            if (tab.type == type) return index
        }
        return -1
    }

    /** 默认的底部 tab 列表 */
    @JvmStatic
    @get:Synchronized
    val tabList: List<BottomTabEntity>
        get() = getTabs()

    @JvmStatic
    fun getTabTitle(type: String): String = when (type) {
        "ting" -> "音乐"
        "mine" -> "我的"
        else -> ""
    }

    @JvmStatic
    fun getTypeAt(index: Int): String {
        // A negative or out-of-range index returns an empty string.
        return getTabs().elementAtOrNull(index)?.type ?: ""
    }

    @JvmStatic
    @Synchronized
    fun containsType(type: String?): Boolean {
        return try {
            val tabs = initAndGet()
            // A null or empty type returns false without searching, and any exception is logged
            // and also yields false.
            if (type.isNullOrEmpty() || tabs.isEmpty()) return false
            tabs.any { it.type == type }
        } catch (e: Exception) {
            DebugLog.logException(e); false
        }
    }

    /**
     * 调试开关开启时直接返回 true；否则当设备标识末两位小于配置阈值时返回 true（结果缓存）。
     */
    @JvmStatic
    fun isLegacyDevice(): Boolean {
        if (DebugLog.isDebug() && DebugLog.debugSwitch) {
            return true
        }
        // The debug shortcut above skips this cache and never stores a value in it.
        lowVersionCache?.let { return it }
        val num = SystemUtils.getDeviceId(AppContextHolder.getAppContext())
        var ret = false
        val length = num.length
        // Reads the last two characters of the device id as a number, so an id ending in "07" with
        // the default threshold of 10 gives 7 < 10 and true, while "42" gives false.
        val pNum = num.substring(length - 2, length).toInt()
        if (pNum < ConfigManager2.getInstance()
                .getInt(CommonConfigKeys.legacyDeviceThreshold, 10)
        ) {
            ret = true
        }
        lowVersionCache = ret
        return ret
    }

    /**
     * 创建默认的底部 tab 列表（音乐、我的、创作）
     */
    private fun createDefaultTabs(): List<BottomTabEntity> {
        return mutableListOf(tingTab, mineTab, makeSongTab)
    }

    /**
     * 刷新底部 tab 列表，顺序为：音乐、创作、我的。
     */
    @JvmStatic
    @Synchronized
    fun refreshTabs(force: Boolean) {
        val tabs = this.tabs
        // Without force, a list that is already filled is left as it is.
        if (!force && tabs.isNotEmpty()) return

        tabs.clear()

        tabs.add(tingTab)

        tabs.add(makeSongTab)

        tabs.add(mineTab)

        // Called only after the new order is fully in place.
        TingTabHelper.refresh()
    }

    @JvmStatic
    fun setCurrentType(type: String) { currentType = type }

    fun setOnFunTabChangeListener(listener: OnFunTabChangeListener) {
        funTabListener = listener
    }


    /**
     * 上报底部 tab 曝光；与上次上报的 tab 相同时不重复上报。
     */
    @JvmStatic
    fun reportExposure(type: String, isClick: Boolean) {
        // Repeated reports for the same type are dropped, so ("mine", false) then ("mine", true)
        // leaves "mine" marked automatic.
        if (lastReportedType == type) return
        lastReportedType = type
        clickModes[type] = isClick
        val task = FunctionTraceTask(
            EasyTraceEvent(20526, "底部tab", "曝光", "底部tab")
        )
            .setSvar1(getTabTitle(type))
            .setSvar2(if (isClick) "手动切换" else "自动跳转")
        BackgroundServiceUtil.reportTask(task)
    }

    /**
     * 查询 fun tab 是否存在于底部栏。
     */
    @JvmStatic
    fun hasFunTab(): Boolean = containsType("fun")

    /**
     * 始终返回 false。
     */
    @JvmStatic
    fun shouldShowFunTab(): Boolean {
        return false
    }

    /**
     * Whether the user may arrange (hide) bottom tabs: the bar is the fixed built-in list refreshTabs
     * builds (music, create, mine), so never; DefaultPrefs then keeps the per-tab show flags on.
     */
    @JvmStatic
    fun isCustomTabEnabled(): Boolean = false

}
