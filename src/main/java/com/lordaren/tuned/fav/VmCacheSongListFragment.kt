/*
 * Shows the cached-song list on top of VmSongListFragment, backed by a VmCacheSongListRepository
 * that createRepository builds and also keeps in a field. onViewCreated registers two listeners: a
 * local broadcast receiver for finished song downloads and an EventBus subscription for
 * CacheSongChangedEvent. onDestroyView unregisters both. Each listener filters its input and then
 * asks the view model to refresh its realtime data. Most members first check
 * SwordSwitches.switches2; if it is set and SwordProxy reports the call as supported, the proxy's
 * result replaces the local body.
 */
package com.lordaren.tuned.fav

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import app.broadcast.BroadcastUtils
import app.favorite.list.SongAction
import app.favorite.list.VmCacheSongListRepository
import app.mix.event.CacheSongChangedEvent
import app.resource.ids.StringIds
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import skincolor.SkinColorKey
import skin.custom.SkinManager

@PageInfoAnnotation(id = 331109269)
class VmCacheSongListFragment : VmSongListFragment() {

    override val pageSn: String
        get() {
            // The proxy is consulted only while the switch table is non-null, and a supported
            // result is cast to String and returned in place of the constant; the same guard
            // pattern repeats in the members below.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 125954211262997L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "cache_list_page"
        }

    override val pageName: String
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 125928441458711L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "全部单曲/缓存"
        }

    override val listKey: String
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 125958506230294L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "download"
        }

    /**
     * Holds the same instance that createRepository returns, so it stays null until the base class
     * calls createRepository.
     */
    private var repository: VmCacheSongListRepository? = null

    override val titleText: String
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 125932736426512L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "缓存"
        }

    override fun onEmptyViewShown() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 125937031393809L).isSupported) {
            return
        }
        // The play-all bar stays visible with a count of "0" while the image is hidden, so the
        // empty state shows only the cache hint, tinted with the current skin's primary text
        // colour.
        playAllView.setVisibility(View.VISIBLE)
        playCountTextView.text = "0"
        emptyImageView.setVisibility(View.GONE)
        emptyTextView.setText(StringIds.cacheEmptyHint)
        emptyTextView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT))
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("lsl_cache_empty", "show cache song empty view")
        }
    }

    override fun onMusicLongPress(music: KGMusicForUI, position: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(music, position, this, 125941326361106L).isSupported) {
            return
        }
        showMusicMenu(music, SongAction.LOCAL)
    }

    /**
     * Registered as a local receiver in onViewCreated and unregistered in onDestroyView; the
     * action is checked again inside onReceive because the intent may be null.
     */
    private val downloadSongFinishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(context, intent, this, 126692945649169L).isSupported) {
                return
            }
            if (intent == null || intent.action != "com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH") {
                return
            }
            // A missing extra reads as 0, and the non-positive check below drops it; for example 0
            // or -1 is ignored, while 42 triggers a refresh.
            val audioMixId = intent.getLongExtra("download_audio_mix_id", 0)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VmCacheSongListFragment", "download song finish, mixId=$audioMixId")
            }
            if (audioMixId <= 0) {
                return
            }
            // The safe call skips the refresh when the view model has not been created yet.
            viewModel?.refreshRealtimeData()
        }
    }

    override fun onDestroyView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 125945621328403L).isSupported) {
            return
        }
        super.onDestroyView()
        // Both subscriptions made in onViewCreated are released here, so neither keeps delivering
        // to a fragment whose view is gone.
        BroadcastUtils.unregisterReceiver(downloadSongFinishReceiver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus finds this handler by its onEventMainThread name and runs it on the main
     * thread; a null event is ignored, action 1 is ignored, and any other action refreshes the
     * list.
     */
    fun onEventMainThread(event: CacheSongChangedEvent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 125949916295700L).isSupported) {
            return
        }
        if (event == null) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VmCacheSongListFragment", "cache changed, action=${event.action}, mixId=${event.mixId}")
        }
        if (event.action == 1) {
            return
        }
        viewModel?.refreshRealtimeData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens after super.onViewCreated, so the base class has set up the view
        // before the first refresh can arrive; onDestroyView undoes both registrations.
        safeRegistEventBus()
        BroadcastUtils.registerLocalReceiver(downloadSongFinishReceiver, IntentFilter("com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH"))
    }

    override fun createRepository(): VmSongListRepository {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 125924146491414L)
            if (result.isSupported) {
                return result.result as VmSongListRepository
            }
        }
        // 创建 CacheRepository 实例
        val cacheRepository = VmCacheSongListRepository()
        // The field keeps a typed reference to the cache repository, while the base class receives
        // it through the general VmSongListRepository type.
        repository = cacheRepository
        return cacheRepository
    }

    companion object
}
