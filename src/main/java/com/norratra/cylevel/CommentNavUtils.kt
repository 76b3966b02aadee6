/*
 * Opens the comment pager for a mix right after starting its playback, using a short-lived pending
 * mix id. openCommentForMix stores the id, hands the mix to the player, asks for the player screen
 * on a background thread and schedules the id to be cleared after 3000 ms.
 * checkIfCommentShouldByOpened, called later, takes and clears the id; if the currently playing
 * wrapper holds that mix, it opens the comment pager with listeners that report user actions to
 * Starlink, and otherwise it stores the id again for another window. Each method of the object
 * first returns early, or returns the proxy's result, when SwordSwitches is set and SwordProxy
 * reports the call as supported.
 */
package com.norratra.cylevel

import android.os.Bundle
import android.os.Parcel
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.cmt.api.ICmtFeature
import com.zaltatro.cmt.api.sub.IEventAction
import com.zaltatro.cmt.api.sub.ILoginAction
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.tuned.entry.tab.HomeTabFragment
import app.context2.AppState
import app.user.CommonEnvManager
import service.ServiceLocator
import search.SearchParams
import kotlin.jvm.JvmStatic

object CommentNavUtils {

    /**
     * Null means no comment open is waiting; takePendingMixId consumes the value, and clearTask
     * drops it.
     */
    private var pendingMixId: Long? = null
    /**
     * A single Runnable instance, so every arm and re-arm posts the same clear task.
     */
    private val clearTask = Runnable { clearPendingMixId() }

    @JvmStatic
    fun openCommentForMix(mixId: Long, moduleId: Int) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(mixId, moduleId, null, 60898342197258L).isSupported) {
            return
        }
        // Ids of zero or below are ignored.
        if (mixId > 0) {
            ThreadUtils2.postOnMainThread(clearTask)
            pendingMixId = mixId
            // The player utility gets a one-element list holding just this mix.
            PlayerUtils2.loadAndPlayMixes(listOf(mixId), 0, -1, "", null, moduleId, null, null, null)
            ThreadUtils2.runOnBackgroundThread {
                showPlayerFragment()
            }
            // If checkIfCommentShouldByOpened has not taken the id within 3000 ms, clearTask drops
            // it.
            ThreadUtils2.postDelayed(clearTask, 3000)
        }
    }

    /**
     * Opens the player screen with an empty bundle unless the home tab's pager is on its first
     * page; nothing happens when there is no current fragment or it has no delegate.
     */
    private fun showPlayerFragment() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 60915522066446L).isSupported) {
            return
        }
        val isHomeTabVisible = isHomeTabVisible()
        if (!isHomeTabVisible) {
            val fragment = TopFragmentProvider.getCurrentFragment()
            if (fragment != null) {
                fragment.delegate?.startPlayerFragmentWithBundle(true, Bundle())
            }
        }
    }

    /**
     * The pending id is consumed first, so a second call sees nothing unless the mismatch branch
     * below stores it again.
     */
    fun checkIfCommentShouldByOpened() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 60894047229961L).isSupported) {
            return
        }
        val mixId = takePendingMixId()
        if (mixId == null) {
            return
        }
        val wrapper = PlaybackServiceUtil.getCurrentWrapper()
        if (wrapper == null) {
            return
        }
        // Comments open only when the mix now playing matches the pending id; on a mismatch the id
        // is kept for a fresh window.
        if (wrapper.mixId == mixId) {
            // Without a hash or display name nothing opens, and the id has already been consumed.
            val hash = wrapper.hashValue2 ?: return
            val name = wrapper.songDisplayName ?: return
            val songId = wrapper.mixId.toString()
            // A missing singer id is passed as 0.
            val singerId = SingerNameHelper.getSingerId(wrapper) ?: 0L
            // Every callback except onUserClick tags its event with the song id and name captured
            // above; the remaining fields depend on which comment action fired.
            val eventAction = object : IEventAction {
                override fun onCmtUserAction(
                    cmtId: String,
                    userId: String,
                    userName: String,
                    isStarCmt: Boolean
                ) {
                    StarlinkReporter.report(
                        StarlinkEvent.create("element_click")
                            .putField("page_sn", "play")
                            .putField("popup_id", "comment")
                            .putField("element_id", "one_click_song_make")
                            .putField("content_type", "单曲")
                            .putField("content_id", songId)
                            .putField("content_name", name)
                            .putField(
                                "ext_info",
                                "{\"source_comment_id\":\"$cmtId\"}"
                            )
                    )
                }

                // hasLike true is reported as unlike_comment and false as like_comment; reply
                // selects the type reply or add.
                override fun onCmtLikeChanged(cmtId: String, hasLike: Boolean, reply: Boolean) {
                    StarlinkReporter.report(
                        StarlinkEvent.create("element_click")
                            .putField("page_sn", "play")
                            .putField("popup_id", "comment")
                            .putField(
                                "element_id",
                                if (hasLike) "unlike_comment" else "like_comment"
                            )
                            .putField("content_type", "单曲")
                            .putField("content_id", songId)
                            .putField("content_name", name)
                            .putField(
                                "ext_info",
                                "{\"comment_id\":\"$cmtId\"}"
                            )
                            .putField("type", if (reply) "reply" else "add")
                    )
                }

                override fun onUserClick(userId: String) {
                    StarlinkReporter.report(
                        StarlinkEvent.create("element_click")
                            .putField("popup_id", "comment")
                            .putField("element_id", "comment_avatar")
                            .putField("creator_id", userId)
                    )
                }

                override fun onCmtReplyClick(cmtId: String, reply: Boolean) {
                    // Parsed at click time from the wrapper captured when the pager opened, not
                    // from whatever is playing later.
                    val (ffrom, cardSource) = SearchParams.parseWithFallback(
                        wrapper.musicBiData,
                        wrapper.source
                    )
                    StarlinkReporter.report(
                        StarlinkEvent.create("element_click")
                            .putField("page_sn", "play")
                            .putField("popup_id", "comment")
                            .putField("element_id", "send_comment")
                            .putField("content_type", "单曲")
                            .putField("content_id", songId)
                            .putField("content_name", name)
                            .putField(
                                "ext_info",
                                "{\"comment_id\":\"$cmtId\"}"
                            )
                            .putField("type", if (reply) "reply" else "add")
                            .putField("ffrom", ffrom)
                            .putField("source", cardSource)
                    )
                }

                override fun onCmtDismiss() {
                    StarlinkReporter.report(
                        StarlinkEvent.create("popup_view")
                            .putField("popup_id", "comment")
                            .putField("page_sn", "play")
                            .putField("content_type", "单曲")
                            .putField("content_id", songId)
                            .putField("content_name", name)
                    )
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                }
            }
            val loginAction = object : ILoginAction {
                // The login screen opens only for users who are not logged in.
                override fun performLogin() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 57501023015435L).isSupported) {
                        return
                    }
                    if (!CommonEnvManager.isLoggedIn()) {
                        KGSystemUtil.startLoginFragment(AppState.getContext(), false, "主态播放器")
                    }
                }

                override fun describeContents(): Int {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 57492433080841L)
                        if (result.isSupported) {
                            return result.result as Int
                        }
                    }
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(dest, flags, this, 57496728048138L).isSupported) {
                        return
                    }
                }
            }
            // If the comment feature service or its pager API is unavailable, nothing opens.
            val feature = ServiceLocator.getService(ICmtFeature::class.java)
            val api = feature?.createCmtPagerApi()
            if (api != null) {
                val bundle = Bundle()
                bundle.putBoolean("viewpager_framework_delegate_open_two_fragment", true)
                api.openCmtPager(
                    "<CMT_APP_ID>",
                    songId,
                    "",
                    hash,
                    name,
                    singerId,
                    bundle,
                    loginAction,
                    eventAction
                )
            }
        } else {
            // Stores the taken id again with a new 3000 ms expiry, so a later check can still
            // match it.
            ThreadUtils2.postOnMainThread(clearTask)
            pendingMixId = mixId
            ThreadUtils2.postDelayed(clearTask, 3000)
        }
    }

    /**
     * True only when the last fragment is the main container, its current tab is a HomeTabFragment
     * and that tab's pager is on its first page.
     */
    fun isHomeTabVisible(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 60902637164555L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val lastFragment = TopFragmentProvider.getLastFragment()
        if (lastFragment is MainFragmentContainer) {
            val child = lastFragment.getCurrentTabFragment()
            if (child is HomeTabFragment) {
                return child.isPagerAtFirst()
            }
        }
        return false
    }

    /**
     * Runs the same test as isHomeTabVisible, but on the current fragment instead of the last one.
     */
    fun isHomeTabVisibleInPlayer(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 60906932131852L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        if (currentFragment is MainFragmentContainer) {
            val child = currentFragment.getCurrentTabFragment()
            if (child is HomeTabFragment) {
                return child.isPagerAtFirst()
            }
        }
        return false
    }

    private fun takePendingMixId(): Long? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 60889752262664L)
            if (result.isSupported) {
                return result.result as Long?
            }
        }
        // Reads the id and then nulls it in one step, so each stored id is handed out at most
        // once; for example, 42 is returned and the next call returns null.
        return pendingMixId.also { pendingMixId = null }
    }

    private fun clearPendingMixId() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 60911227099149L).isSupported) {
            return
        }
        pendingMixId = null
    }
}
