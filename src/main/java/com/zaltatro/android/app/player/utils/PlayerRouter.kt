package com.zaltatro.android.app.player.utils

import android.content.Context
import android.os.Bundle
import app.creation.CylevelCreationInjector
import app.evvivo.launcher.EvvivoPageLauncher
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import app.user.CommonEnvManager
import com.norratra.cylevel.CommentNavUtils
import com.zaltatro.android.aik.utils.AikCommonUtil
import com.zaltatro.android.app.player.data.PlayerJumpHelper
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.UrlParamsBuilder
import network2.NetworkChecker

/**
 * Routes the author-state player ("主态播放器") entries: the login gates its callers ask before
 * opening a page, the user's own author page, and the player page.
 */
object PlayerRouter {

    private const val LOGIN_SOURCE = "主态播放器"

    /** True when the user is not logged in, so the caller opens the login page instead. */
    @JvmStatic
    fun needLogin(): Boolean = !CommonEnvManager.isLoggedIn()

    @JvmStatic
    fun isLoginNeeded(): Boolean = needLogin()

    @JvmStatic
    fun isMainPlayerOpen(): Boolean = needLogin()

    /**
     * Network and login check before a jump; a failing check shows its own prompt (a logged-out
     * user gets the login page) and answers false.
     */
    @JvmStatic
    fun isJumpAllowed(context: Context): Boolean {
        if (!NetworkChecker.checkNetworkAndLogin(context)) return false
        if (needLogin()) {
            KGSystemUtil.startLoginFragment(context, false, LOGIN_SOURCE)
            return false
        }
        return true
    }

    @JvmStatic
    fun canOpenAssistant(context: Context): Boolean = isJumpAllowed(context)

    /**
     * Opens the LingBao assistant page (the page at config listen.url.cylevel_lingbao) in the
     * evvivo web page, naming the entry [source] and passing [query] as the question to ask;
     * nothing when that address is not configured.
     */
    @JvmStatic
    fun openAssistant(source: String, query: String?) {
        val url = ConfigManager2.getInstance().getConfig(KGConfigKeys.lingbaoUrl)?.toString()?.trim()
        if (url.isNullOrEmpty()) return
        val params = mutableMapOf("source" to source)
        if (!query.isNullOrBlank()) params["query"] = query
        EvvivoPageLauncher.openUrlInFragment(UrlParamsBuilder.appendParams(url, params), null)
    }

    @JvmStatic
    fun startAssistantPage(source: String, query: String?) = openAssistant(source, query)

    /** Opens the logged-in user's own author page (mini-app page 369); nothing when logged out. */
    @JvmStatic
    fun openSelfAuthorPage() {
        if (needLogin()) return
        EvvivoPageLauncher.openUserPage(CommonEnvManager.getUserId().toString(), null, LOGIN_SOURCE)
    }

    @JvmStatic
    fun openSelfProfile() = openSelfAuthorPage()

    @JvmStatic
    fun openMinePage() = openSelfAuthorPage()

    /** Opens the player page over the current page, with the given arguments. */
    @JvmStatic
    @JvmOverloads
    fun openPlayerPage(args: Bundle? = null) {
        val current = TopFragmentProvider.getCurrentFragment() as? DelegateFragment ?: return
        PlayerJumpHelper.jumpToPlayerFragmentWithBundle(current, null, true, args)
    }

    @JvmStatic
    fun openPlayerWithArgs(args: Bundle?) = openPlayerPage(args)

    /** The playlist play page is the queue player, the player page opened above. */
    @JvmStatic
    fun openPlaylistPlayPage() = openPlayerPage()

    /**
     * A play started from the search results (the singer's direct play) opens the playlist play
     * page, as the search result page's own plays do (PlayerUtils2 player type 2).
     */
    @JvmStatic
    fun notifySearchPlay() = openPlaylistPlayPage()

    /**
     * The comment play page is the feeds player (the home tab's first page, where CommentNavUtils
     * opens comments): nothing to open while it shows, else the player page as CommentNavUtils opens it.
     */
    @JvmStatic
    fun openCommentPlayPage() {
        if (CommentNavUtils.isHomeTabVisible()) return
        TopFragmentProvider.getCurrentFragment()?.delegate?.startPlayerFragmentWithBundle(true, Bundle())
    }

    /** Plays the single mix [mixId] on the playlist play page, with no BI extras and no source module (0). */
    @JvmStatic
    fun playMix(mixId: Long) {
        PlayerUtils2.playMix(mixId, null, 0)
    }

    /** The comment topic last chosen on the topic page (id to name), kept for the player's comment page. */
    @JvmStatic
    var savedTopic: Pair<String, String>? = null
        private set

    @JvmStatic
    fun saveTopic(topicId: String, name: String) {
        savedTopic = topicId to name
    }

    /** Pages of the main (creation) screen. */
    enum class TargetPage { MAIN_CREATION_PAGE }

    /** The same pages under the name the Java callers use. */
    enum class PageType { MAIN_CREATION_PAGE }

    /**
     * Opens a page of the main screen. MAIN_CREATION_PAGE opens the creation page with [url] as its
     * sing tab; without a url, the sing home page for [mixId] (mixsongid, as message jumps build
     * it), or the default sing page when there is no id. [flag] and [from] are kept for the
     * callers and not read here.
     */
    @JvmStatic
    @JvmOverloads
    fun openMainPage(
        mixId: Long?,
        page: TargetPage,
        flag: Boolean = false,
        from: Int = 0,
        url: String? = null,
        args: Bundle? = null
    ) {
        when (page) {
            TargetPage.MAIN_CREATION_PAGE -> {
                val singUrl = url ?: mixId?.let {
                    UrlParamsBuilder.appendParams(AikCommonUtil.getHomeUrl(), mapOf("mixsongid" to it.toString()))
                }
                CylevelCreationInjector().startVmCreationFragment(null, singUrl)
            }
        }
    }

    /**
     * Opens the scene entry [entryKey] (make-same / sing-same) of song [mixId]: the entry's jump
     * url as the creation page's sing tab; without one, the sing page of the song.
     */
    @JvmStatic
    fun recordSceneEntry(mixId: Long, entryKey: String) {
        val url = com.zaltatro.android.app.nplayer.privilege.NPlayerSceneEntriesManager.getEntry(mixId, entryKey)
            ?.jumpUrl?.takeIf { it.isNotBlank() }
        openMainPage(mixId, TargetPage.MAIN_CREATION_PAGE, url = url)
    }

    /**
     * Opens the song's edit page (mini-app page 379, editTopic) for the work [ugcId]; with a song id
     * instead, [openEditSongByMixId].
     */
    @JvmStatic
    fun openEditSongByUgcId(ugcId: String) {
        EvvivoPageLauncher.openEditTopic(null, LOGIN_SOURCE, ugcId)
    }

    /** Opens the edit page of song [mixId] (mini-app page 379, editTopic). */
    @JvmStatic
    fun openEditSongByMixId(mixId: Long) {
        EvvivoPageLauncher.openEditTopic(mixId, LOGIN_SOURCE)
    }

    @JvmStatic
    fun openPage(mixId: Long?, page: PageType, flag: Boolean, from: Int, url: String?, args: Bundle?) =
        openMainPage(mixId, TargetPage.valueOf(page.name), flag, from, url, args)
}
