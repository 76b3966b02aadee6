/*
 * Hosts an embedded web page as the content of the "mine" tab, and offers static entry points that
 * navigate to that tab with a JSON request. Every companion helper builds a small JSON object with
 * keys such as activeTab, from and action, then hands its text to showMineTab. showMineTab returns
 * to the main page, switches the main container to tab 1 and posts the JSON on EventBus wrapped in
 * a KeyHolder. On the instance side, onViewCreated builds the child web fragment, attaches it and
 * listens for login success. Later lifecycle callbacks forward pause and resume to that child and
 * drive MvVisibilityGuide.
 */
package com.lordaren.tuned.entry.tab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.broadcast.BroadcastUtils
import app.msgcenter4.CylevelSourceChecker
import app.payload.KeyHolder
import app.promo.MvVisibilityGuide
import app.realtime.ConfigManager2
import com.zaltatro.android.R
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.evvivo.net.EvvivoWebFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.msgcenter.entity.MsgCotent
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.fanxing.pro.base.JsonUtils2
import de.greenrobot.event.EventBus
import org.json.JSONObject

@PageInfoAnnotation(id = 341069393)
class MineTabFragment : DelegateFragment() {
    /**
     * Set only by initEvvivoFragment, so it stays null until onViewCreated runs. The pause and
     * resume calls below use safe calls and do nothing before then.
     */
    private var contentFragment: Fragment? = null
    /**
     * Non-null exactly while a receiver is registered. It is reset to null on unregister so a
     * recreated view can register again.
     */
    private var loginReceiver: BroadcastReceiver? = null

    companion object {
        @JvmStatic
        fun showMineTab(json: String?) {
            // Each step looks up the current top fragment again. When there is none, both lookups
            // are skipped and only the EventBus post happens.
            if (DebugLog.isAnyLogEnabled) {
                DebugLog.logDebugPair("lsl_mine", "MineTabFragment.showMineTab json = $json")
            }
            TopFragmentProvider.getCurrentFragment()?.let {
                it.delegate?.returnToMainPage()
            }
            // Switch the main container to the mine page
            TopFragmentProvider.getCurrentFragment()?.let {
                it.mainFragmentContainer?.switchTab(1)
            }
            EventBus.getDefault().post(KeyHolder(json))
        }

        @JvmStatic
        fun showMineTabFrom(from: String) {
            val params = JSONObject().apply {
                put("from", from)
                put("activeTab", "aik")
            }
            showMineTab(params.toString())
        }

        @JvmStatic
        fun showMineTabFromTab(from: String, activeTab: String?) {
            // A null or empty activeTab falls back to "mv". For example, ("push", "") gives
            // {"activeTab":"mv","from":"push"}.
            val resolvedTab = activeTab?.takeIf { it.isNotEmpty() }
                ?: "mv"
            val params = JSONObject().apply {
                put("activeTab", resolvedTab)
                put("from", from)
            }
            showMineTab(params.toString())
        }

        @JvmStatic
        fun showGenerateTab() {
            val params = JSONObject().apply {
                put("action", "generate")
                put("activeTab", "work")
            }
            showMineTab(params.toString())
        }

        @JvmStatic
        fun showAikTab(songId: String?, isOffline: Boolean) {
            val params = JSONObject().apply {
                put("activeTab", "aik")
                put("from", if (isOffline) "push" else "app")
                if (songId != null) {
                    put("songid", songId)
                }
            }
            showMineTab(params.toString())
        }

        @JvmStatic
        fun showFixOpusTab(msgEntity: MsgEntity?, isOffline: Boolean) {
            // The message is parsed into MsgCotent only when it is non-empty.
            val msgCotent = msgEntity?.message?.takeIf { it.isNotEmpty() }
                ?.let { JsonUtils2.fromJson(it, MsgCotent::class.java) }
            // A non-empty object_id wins. Otherwise the first of object_ids is used, which is null
            // when that list is null or empty.
            val songidFromCotent =
                msgCotent?.object_id?.takeIf { it.isNotEmpty() }
                    ?: msgCotent?.object_ids?.firstOrNull()
            val tabName = resolveTabName(msgEntity)
            val opusParams = JSONObject().apply {
                put("activeTab", tabName)
                put("from", if (isOffline) "push" else "app")
                // With no song id, the request carries only activeTab and from, with no fixOpus
                // action.
                if (!songidFromCotent.isNullOrEmpty()) {
                    put("action", "fixOpus")
                    put("params", JSONObject().apply { put("id", songidFromCotent) })
                }
            }
            showMineTab(opusParams.toString())
        }

        /**
         * Picks "work" when isAikSong108 accepts the entity's tag and msgtype, else "bountyOpus".
         * A null entity or msgtype passes 0 as the type.
         */
        private fun resolveTabName(msgEntity: MsgEntity?): String {
            return if (CylevelSourceChecker.isAikSong108(
                    msgEntity?.tag,
                    msgEntity?.msgtype ?: 0,
                )
            ) "work" else "bountyOpus"
        }
    }

    /**
     * Creates a fresh child fragment on every call.
     */
    private fun initEvvivoFragment() {
        val baseUrl = ConfigManager2.getInstance()
            .getConfig(ConfigKey("listen.url.cylevel.evvivo_url_id_365"))
        // Fall back to the built-in page when no URL is configured
        val finalUrl = baseUrl.takeUnless { TextUtils.isEmpty(it) }
            ?: "https://miniapp.example/node/v2?type=3&id=365"

        val bundle = Bundle().apply {
            putString("evvivo_web_url", finalUrl)
            putString("source_path", sourcePath)
            // Caller arguments are merged last, so any "evvivo_web_url" or "source_path" key in
            // them overrides the values set just above.
            putAll(arguments)
        }

        contentFragment = EvvivoWebFragment().apply {
            arguments = bundle
        }
    }

    private fun attachEvvivoFragment() {
        // Skipped when the fragment is not added, since childFragmentManager is only usable while
        // attached.
        if (!isAdded) return

        childFragmentManager.beginTransaction()?.apply {
            // contentFragment is only set by initEvvivoFragment, so this must run after it, as
            // onViewCreated does.
            replace(R.ViewIdResources.fl_root, contentFragment!!)
            // Lets the swap be committed even after state is saved, at the cost of it not being
            // restored.
            commitAllowingStateLoss()
        }
    }

    private fun registerLoginReceiver() {
        // Prevents a second registration when onViewCreated runs again before onDestroyView.
        if (loginReceiver != null) return

        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Ignores any broadcast whose action is not the login success one.
                if (intent?.action != "com.zaltatro.android.user_login_success") return

                MvVisibilityGuide.showIfNeeded(this@MineTabFragment)
            }
        }

        BroadcastUtils.registerLocalReceiver(
            loginReceiver,
            IntentFilter("com.zaltatro.android.user_login_success")
        )
    }

    private fun unregisterLoginReceiver() {
        loginReceiver?.let {
            BroadcastUtils.unregisterReceiver(loginReceiver)
        }
        loginReceiver = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mine_tab_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterLoginReceiver()
        // Stops any pending guide once the view is gone.
        MvVisibilityGuide.cancel()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        contentFragment?.onPause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        contentFragment?.onResume()
        // The guide is checked on every resume, not only after login.
        MvVisibilityGuide.showIfNeeded(this@MineTabFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Init must come first because attachEvvivoFragment dereferences contentFragment with !!.
        initEvvivoFragment()
        attachEvvivoFragment()
        registerLoginReceiver()
    }
}
