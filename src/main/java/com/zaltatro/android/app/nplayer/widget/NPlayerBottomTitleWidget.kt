/*
 * Keeps the player page's bottom title view in step with the page. bind passes the song data to
 * the view, and page show and hide switch its visibility. Lifecycle events from the page start,
 * pause and resume its marquee. A broadcast listener registered in init refreshes tags on login or
 * logout, prepares the view again when music metadata changes, and refreshes the sound effect tag
 * on the two equalizer actions. Each method first asks SwordProxy, and when the switch is set and
 * the call is reported supported, it returns without running its own body.
 */
package com.zaltatro.android.app.nplayer.widget

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.nplayer.widget.NPlayerPageWidgetGroup
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.android.app.nplayer.IPlayerSubPage
import com.zaltatro.android.app.nplayer.event.listener.NPlayerBroadcastListener
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.android.app.nplayer.view.NPlayerBottomTitleView
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class NPlayerBottomTitleWidget(curPage: AbsPlayerSubPage, bottomTitleView: NPlayerBottomTitleView) : NPlayerPageWidgetGroup(curPage, bottomTitleView), IPlayerSubPage.IPlayerSubBitmapChild {
    /**
     * Kept so the static openSocialAction helper can reach the page's current music through the
     * widget.
     */
    private val page2: AbsPlayerSubPage = curPage
    private val bottomTitleView: NPlayerBottomTitleView = bottomTitleView
    /**
     * Created once, so the same observer instance is the one added to pageLifecycle. It hands
     * every event to the companion helper together with this widget.
     */
    private val lifecycleObserver: LifecycleEventObserver = LifecycleEventObserver { source, event -> onLifecycleEvent(this, source, event) }

    init {
        pageLifecycle.addObserver(lifecycleObserver)
        addPlayerListener(object : NPlayerBroadcastListener() {
            override fun onReceive(context: Context?, intent: Intent?, action: String) {
                // For the two equalizer actions, the when branches are empty, so control falls
                // through to the sound effect refresh at the end. Every other branch returns
                // before reaching it.
                if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, intent, action, this, 13271449142281L).isSupported) {
                    return
                }
                when (action) {
                    "com.zaltatro.android.action.eq.change" -> {
                    }
                    "com.zaltatro.android.action.eq.sound.effect.enable" -> {
                    }
                    "com.zaltatro.android.user_login_success" -> {
                        bottomTitleView.refreshTags()
                        return
                    }
                    "com.zaltatro.android.user_logout" -> {
                        bottomTitleView.refreshTags()
                        return
                    }
                    "com.zaltatro.android.music.meta.had.changed" -> {
                        bottomTitleView.prepare()
                        return
                    }
                    else -> {
                        return
                    }
                }
                // Reached only for the equalizer change and sound effect enable actions. It is
                // skipped when the sound effect tag view is null.
                bottomTitleView.soundEffectTagView?.refreshEffect()
            }

            // Declares which broadcast actions the listener receives. These match the branches of
            // onReceive, so the else branch acts only as a guard.
            override fun getActions(): Array<String> {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 13267154174984L)
                    if (result.isSupported) {
                        return result.result as Array<String>
                    }
                }
                return arrayOf(
                    "com.zaltatro.android.music.meta.had.changed",
                    "com.zaltatro.android.action.eq.change",
                    "com.zaltatro.android.action.eq.sound.effect.enable",
                    "com.zaltatro.android.user_login_success",
                    "com.zaltatro.android.user_logout"
                )
            }
        })
        // The listener is set only if the user name view exists when the widget is built.
        bottomTitleView.mtvUserName?.setOnClickListener { v -> openSocialAction(this, v) }
    }

    override fun bind(data: KGTalleRel) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 13022341035023L).isSupported) {
            return
        }
        // The base group handles the data first; then the view receives the same entity to render.
        super.bind(data)
        bottomTitleView.setKGTalleRel(data)
    }

    override fun onPageShow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 13026636002824L).isSupported) {
            return
        }
        super.onPageShow()
        view.visibility = View.VISIBLE
    }

    /**
     * Apart from the proxy check, bitmap reset and bitmap bound leave the title view unchanged.
     */
    override fun onBitmapReset() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 13035225937418L).isSupported) {
            return
        }
    }

    override fun onPageHide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 13030930970121L).isSupported) {
            return
        }
        super.onPageHide()
        // GONE rather than INVISIBLE, so the title takes no layout space while the page is hidden.
        view.visibility = View.GONE
    }

    override fun onBitmapBound(bmEntity: NPlayerModel.MusicBitmap) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bmEntity, this, 13039520904715L).isSupported) {
            return
        }
    }

    private companion object {
        private fun onLifecycleEvent(widget: NPlayerBottomTitleWidget, source: LifecycleOwner, event: Lifecycle.Event) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(widget, source, event, null, 13043815872012L).isSupported) {
                return
            }
            when (event) {
                Lifecycle.Event.ON_PAUSE -> widget.bottomTitleView.pauseMarquee()
                Lifecycle.Event.ON_RESUME -> {
                    // On resume, visibility is worked out again from the page config: mode 1 hides
                    // the title, and any other mode shows it.
                    widget.view.visibility = if (widget.playerContext.getPageConfig().getMode() == 1) View.GONE else View.VISIBLE
                    widget.bottomTitleView.resumeMarquee()
                    widget.bottomTitleView.refreshTags()
                }
                // ON_START comes before ON_RESUME, so the marquee is stopped on start and started
                // again when the page resumes.
                Lifecycle.Event.ON_START -> widget.bottomTitleView.stopMarquee()
                else -> {
                }
            }
        }

        private fun openSocialAction(widget: NPlayerBottomTitleWidget, v: View) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(widget, v, null, 13048110839309L).isSupported) {
                return
            }
            // Uses the clicked view's context and the song the page is showing at the moment of
            // the click.
            NPlayerSocialActionWidget.openAction(v.context, widget.page2.currentMusic)
        }
    }
}
