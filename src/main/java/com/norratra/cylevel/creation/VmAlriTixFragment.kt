/*
 * Web fragment for one creation tab whose behaviour depends on the tag argument, either
 * "creation_sing" or "creation_compose". Sub-tab changes arrive as event bus events, update subTab
 * and make the parent VmCreationFragment refresh its more button. The selected flag, changed by
 * the container through setTabSelected, keeps a hidden tab from changing player bar or page
 * status. Compose actions reach the page as javascript: URLs through loadUrl.
 */
package com.norratra.cylevel.creation

import android.os.Bundle
import android.view.View
import app.creation.TabRedDot
import app.core2.PageNavigator
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.flexowebview.KGEvleNiaFragment
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.lordaren.tuned.entry.tab.MineTabFragment
import alritix.VmCreationSubTabChangeEvent
import org.json.JSONObject

@PageInfoAnnotation(id = 108282781)
class VmAlriTixFragment : KGEvleNiaFragment(), OnInnerClickListener, ITabFragment {

    private var tag: String? = null
    private var selected: Boolean = true
    /** 当前子 Tab，默认 3（填词） */
    private var subTab: Int = 3

    companion object {
        @JvmStatic
        fun newInstance(tag: String, url: String): VmAlriTixFragment {
            val fragment = VmAlriTixFragment()
            val bundle = Bundle()
            bundle.putString("EXTRA_TAG", tag)
            bundle.putString("web_url", url)
            bundle.putBoolean("is_hide_titlebar", true)
            bundle.putBoolean("extra_full_page_transparent", true)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // With no arguments tag stays null, no tag branch matches and the interface defaults
            // apply.
            tag = args.getString("EXTRA_TAG")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is what lets onEventMainThread receive VmCreationSubTabChangeEvent.
        safeRegistEventBus()
        if (tag == "creation_sing") {
            TabRedDot.dismissRedDot()
        }
    }

    fun onEventMainThread(event: VmCreationSubTabChangeEvent?) {
        if (event == null) return
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_creation", "VmCreationSubTabChangeEvent curTab=${event.curTab}")
        }
        subTab = event.curTab
        // The parent reads the new state, for example subTab 8 makes isChatMode true.
        notifyParentFragment()
    }

    /** 通知父容器刷新 */
    private fun notifyParentFragment() {
        val parent = parentFragment
        if (parent is VmCreationFragment) {
            parent.updateMoreButtonVisibility()
        }
    }

    override fun setTabSelected(selected: Boolean) {
        // Reapplying the current state returns early, so resume or pause does not fire twice.
        if (this.selected == selected) return
        this.selected = selected
        // Calls super directly because the override below drops every status while unselected; on
        // deselect selected is already false, so the override would discard status 4.
        super.setCurrentStatus(if (selected) 3 else 4)
        if (selected) {
            onFragmentResume()
        } else {
            onFragmentPause()
        }
    }

    override fun isAdaptedRenderProcessGoneRetry(): Boolean = true

    override fun isRenderProcessGoneForceRetry(): Boolean = true

    override fun hasPlayingBar(): Boolean = false

    override fun isRefreshPlayingBar(): Boolean = false

    override fun isShowPlayerBar(json: String?) {
        // A hidden tab ignores player bar requests from the page.
        if (!selected) return
        super.isShowPlayerBar(json)
    }

    override fun setCurrentStatus(status: Int) {
        if (!selected) return
        super.setCurrentStatus(status)
    }

    override fun isUseNewLoadingRule(): Boolean = true

    /**
     * Empty body, so no height calculation runs here.
     */
    override fun calculateContentRealHeightWhenFullScreen() {
    }

    // ===== OnInnerClickListener =====

    override fun onSingClick(): Boolean {
        // Other tags return false and the container handles the click.
        if (tag == "creation_sing") {
            MineTabFragment.showMineTabFrom("app")
            return true
        }
        return super.onSingClick()
    }

    override fun onTabChanged(targetPosition: Int): Boolean {
        if (tag == "creation_compose") {
            return switchTab(targetPosition)
        }
        return super.onTabChanged(targetPosition)
    }

    private fun switchTab(targetPosition: Int): Boolean {
        try {
            val jo = JSONObject()
            jo.put("tab", targetPosition)
            // For targetPosition 2 this loads KgWebMobileCall.createTabSwitch({"tab":2}); a
            // failure is logged only when logging is on.
            loadUrl("javascript:KgWebMobileCall.createTabSwitch($jo)")
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("lsl_creation", e)
            }
        }
        // The result is the inherited needInterceptBackPress flag, not the outcome of the JS call.
        return needInterceptBackPress
    }

    override fun handleBackPress(): Boolean {
        if (tag == "creation_compose") {
            return dispatchBackToWeb()
        }
        return super.handleBackPress()
    }

    override fun onNewChatClick(): Boolean {
        // Returns true even when the JS call throws.
        createNewChat()
        return true
    }

    // ===== OnInnerClickListener =====

    override fun onHistoryClick(): Boolean {
        openChatHistory()
        return true
    }

    // ===== Standalone methods =====

    /**
     * 标题栏标题。
     * - creation_compose: 2=灵感作歌 3=填词作歌 4=图片作歌 8=对话作歌
     * - 其他: null
     */
    fun getComposeTitle(): String? =
        if (tag != "creation_compose") null else when (subTab) {
            2 -> "灵感作歌"
            3 -> "填词作歌"
            4 -> "图片作歌"
            8 -> "对话作歌"
            else -> null
        }

    /** 当前是否处于对话作歌子 Tab */
    override fun isChatMode(): Boolean = tag == "creation_compose" && subTab == 8

    private fun createNewChat() {
        try {
            loadUrl("javascript:KgWebMobileCall.createNewChat()")
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("lsl_creation", e)
            }
        }
    }

    private fun openChatHistory() {
        // A logged-out user gets the login page and the history page is not opened.
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, false, "创作")
            return
        }
        // 若远程配置未下发或获取失败，使用兜底 URL 保证可进入
        val historyUrl = ConfigManager2.getInstance()
            .getString(ConfigKey("listen.url.cylevel.compose_chat_history"))
            .let { if (it.isNullOrEmpty()) "https://music.example/n3/venus/pages/app_cylevel/chat_history_list/index.html?isHideTitleBar=1&isHideAppPlayBar=1" else it }
        // The history page opens without a playing bar.
        val bundle = Bundle()
        bundle.putBoolean("felxo_fragment_has_playing_bar", false)
        PageNavigator.openVkgWeb(historyUrl, bundle)
    }
}
