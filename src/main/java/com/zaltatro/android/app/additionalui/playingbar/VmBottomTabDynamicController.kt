package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.os.Bundle
import com.zaltatro.android.app.player.protocol.VmGetTabBarDynamicData as TabBarDynamicData
import com.zaltatro.common.base.bar.BottomTabItemView
import com.zaltatro.common.utils.DebugLog

/**
 * Drives the dynamic parts of the bottom tabs inspire, message and mine (the ones made as
 * VmBottomTabItemView): fetches the tab bar's dynamic content through VmBottomTabDynamicRepository
 * on cold start, foreground, login, main page and tab switch, and keeps the items' tint.
 */
class VmBottomTabDynamicController(
    private val context: Context,
    private val tingTab: BottomTabItemView?,
    private val inspireTab: VmBottomTabItemView?,
    private val messageTab: VmBottomTabItemView?,
    private val mineTab: VmBottomTabItemView?,
    private val callback: Callback
) : VmBottomTabDynamicRepository.Callback {

    /** The bar that owns the tabs. */
    interface Callback {
        fun onTabJump(type: String, item: String)

        fun getCurrentType(): String

        fun getMainColor(): Int?
    }

    private val repository = VmBottomTabDynamicRepository(this)

    /** Whether the ting tab shows its play/pause entry (the song plays on the home page). */
    private var tingEnabled = false
    private var itemColor: Int? = null
    private var mainColor: Int? = null
    private var data: TabBarDynamicData? = null

    fun startFetching() {
        repository.requestOnColdStart()
    }

    fun requestOnForeground() {
        repository.requestOnForeground()
    }

    /** The main page came back: asks again (the repository throttles by its get interval). */
    fun requestTabs() {
        repository.requestOnMainPage()
    }

    fun handleLoginRequest(extras: Bundle?) {
        repository.requestOnLogin()
    }

    /** Drops the requests in flight and the progress polling; later requests still run. */
    fun stopRedDotPolling() {
        repository.reset()
    }

    /** Logout: forgets the fetched content and clears the items' dynamic state. */
    fun reset() {
        repository.reset()
        data = null
        dynamicItems().forEach { it.resetState() }
    }

    /** The bar drops this controller: no further fetch, report or poll. */
    fun release() {
        repository.stop()
    }

    fun setTingEnabled(enabled: Boolean) {
        tingEnabled = enabled
    }

    fun applyInitialItemColor(color: Int) {
        applyItemColor(color)
    }

    fun applyItemColor(color: Int) {
        itemColor = color
        dynamicItems().forEach { it.setTintColor(color) }
    }

    /** The menu's background colour changed (null: no colour); the items keep their tint. */
    fun updateMainColor(color: Int?) {
        mainColor = color
        itemColor?.let { applyItemColor(it) }
    }

    /** A tab was clicked; a click that changed the selection is followed by refreshSelection. */
    fun onTabClicked(type: String, selectionChanged: Boolean) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_bottom_tab", "bottom tab click, type=$type, changed=$selectionChanged, current=${callback.getCurrentType()}")
        }
    }

    /** The selected tab changed: the items take the selection, and the content is asked again. */
    fun refreshSelection() {
        updateSelection()
        repository.requestOnTabSwitch()
    }

    /** Re-applies the items' tint after the bar changed their selection. */
    fun updateSelection() {
        itemColor?.let { color -> dynamicItems().forEach { it.setTintColor(color) } }
    }

    override fun onDataLoaded(data: TabBarDynamicData) {
        this.data = data
    }

    override fun onLoadError(scene: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_bottom_tab", "bottom tab dynamic load error, scene=$scene")
        }
    }

    override fun onReported(success: Boolean) {
    }

    private fun dynamicItems(): List<VmBottomTabItemView> = listOfNotNull(inspireTab, messageTab, mineTab)

    companion object {
        /** The label under a bottom tab. */
        @JvmStatic
        fun getTabTitle(context: Context, type: String): String {
            return when (type) {
                "ting" -> "听歌"
                "message" -> "消息"
                "make_song" -> "创作"
                "mine" -> "我的"
                "inspire" -> "灵感"
                else -> type
            }
        }
    }
}
