/*
 * Builds and drives the lyric slide panel on the player page. The controller is created on first
 * use, from a view already in the layout or inflated from the stub. Resume, player events and
 * song-change broadcasts each either push a fresh model state to it or show or hide its panel.
 * applyTheme chooses the status bar light mode and passes slideMode to the controller.
 */
package com.zaltatro.android.app.nplayer.component

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zaltatro.android.R
import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.android.app.nplayer.event.listener.NPlayerBroadcastListener
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.common.utils.statusbar.StatusBarUtils
import p8.PlayerEvent
import s8.EventSource
import t8.PlayerUtils
import x8.NPlayerLyricController
import kotlin.LazyThreadSafetyMode

class NPlayerOverLayer(nPlayerContext: NPlayerContext, private val rootView: View) : NPlayerBaseOverLayer(nPlayerContext) {

    private val lyricViewStub = rootView.findViewById<ViewStub>(R.ViewIdResources.nplayer_slide_view_layout_vs)

    /**
     * NONE adds no locking; the first caller (a callback or applyTheme) builds the controller and
     * its view once.
     */
    private val controller: NPlayerLyricController by lazy(LazyThreadSafetyMode.NONE) {
        createController(nPlayerContext)
    }

    override fun onCreate() {
        // The same tag brackets the whole onCreate body with markEnd below.
        PlayerCachePool.markStart("NPlayerOverLayer_onCreate")
        super.onCreate()
        getLifecycle().addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Each resume pushes a new model state. Type 1 shows the panel; type 0 and any
                    // other value hide it.
                    val model = nPlayerContext.model.createState()
                    controller.setModel(model)
                    //页面resume时校正一次页面模式
                    if (nPlayerContext.model.type == 1) {
                        controller.showPanel()
                    } else {
                        controller.hidePanel()
                    }
                }
            }
        })
        registerListener(
            EventSource.Handler.create(PlayerEvent::class.java) { event: PlayerEvent ->
                when (event.code.toInt()) {
                    16 -> controller.hidePanel()
                    17 -> controller.showPanel()
                }
            }
        )
        //音乐切换，广播切歌事件，修改一次Model
        registerListener(object : NPlayerBroadcastListener() {

            override fun getActions(): Array<String> {
                return arrayOf("com.zaltatro.android.music.metachanged")
            }

            override fun onReceive(context: Context?, intent: Intent?, action: String) {
                // Broadcasts are dropped while PlayerUtils.isEnabled() is false.
                if (PlayerUtils.isEnabled()) {
                    if ("com.zaltatro.android.music.metachanged" == action) {
                        controller.setModel(nPlayerContext.model.createState())
                    }
                }
            }
        })
        PlayerCachePool.markEnd("NPlayerOverLayer_onCreate")
    }

    private fun createController(nPlayerContext: NPlayerContext): NPlayerLyricController {
        // Look up the inflated view first, since a ViewStub can be inflated only once.
        val lyricView: View = rootView.findViewById(R.ViewIdResources.personal_immerse_slide_lyric_view_layout)
            ?: lyricViewStub.inflate()

        return NPlayerLyricController(nPlayerContext, lyricView).apply {
            // Registers the new controller with the base overlay.
            attachController(this)
        }
    }

    /**
     * topMode 顶部模块模式
     * slideMode 左右滑动模块模式
     */
    override fun applyTheme(topMode: Int, slideMode: Int) {
        //页面类型为0时按顶部模式，否则按滑动模块模式决定状态栏模式
        val light = if (nPlayerContext.model.type == 0) {
            topMode == 0
        } else {
            slideMode == 0
        }
        // For example, type 0 with topMode 0 gives light; type 1 with slideMode 2 gives dark.
        StatusBarUtils.applyLightMode(host, light)
        // The controller gets slideMode whatever the page type.
        controller.setTheme(slideMode)
    }

    companion object
}
