/*
 * Gives player components a shared base that reaches the host fragment, its activity, its context
 * and the playback state through one NPlayerContext, and owns a ListenerDispatcher for this
 * component's listeners. Every accessor and method first checks SwordProxy: when switches1 is
 * non-null and the proxy reports isSupported, its result is returned (or the call ends) and the
 * body below is skipped. Construction registers a ShortValueEvent listener that calls the
 * subclass's applyTheme. onDestroy releases the dispatcher and each widget in disposables, so
 * subclasses must call super.onDestroy.
 */
package com.zaltatro.android.app.nplayer.component

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zaltatro.android.app.FrameworkActivity
import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.android.app.nplayer.event.NPlayerEventOwner
import com.zaltatro.android.app.nplayer.event.listener.INPlayerListener
import com.zaltatro.android.common.delegate.DelegateFragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.player.event.ListenerDispatcher
import app.player.event.PlayerInfo2
import app.player.event.ShortValueEvent
import m8.LiveEventListener
import app.nplayer.recommend.VersionProvider
import app.nplayer.widget.NPlayerWidget

/**
 * Implements LifecycleOwner and NPlayerEventOwner by forwarding to NPlayerContext; subclasses must
 * supply applyTheme and may override the open context and playerContext getters.
 */
abstract class NPlayerBaseComponent(private val nPlayerContext: NPlayerContext) :
    INPlayerComponent, LifecycleOwner,
    NPlayerEventOwner {
    /**
     * Each widget held here is released in onDestroy, after the event dispatcher.
     */
    private val disposables: MutableList<NPlayerWidget> = ArrayList()
    val fragment: DelegateFragment
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11102490625544L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as DelegateFragment
                }
            }
            return nPlayerContext.getFragment()
        }

    override fun getLifecycle(): Lifecycle {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11093900690446L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Lifecycle
                }
            }
            // No separate lifecycle is kept, so observers registered on this component see the
            // fragment's own state changes.
            return nPlayerContext.getFragment().lifecycle
        }

    override fun getLifecycleOwner(): LifecycleOwner {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11111080560138L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as LifecycleOwner
                }
            }
            // Returns the component itself, whose getLifecycle forwards to the fragment.
            return this
        }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(newConfig, this, 11162620168206L)
        }
    }

    /**
     * NONE mode takes no lock on first access; the init block below reads this during
     * construction, so the dispatcher is created there, on the constructing thread.
     */
    private val eventHelperLazy: Lazy<ListenerDispatcher> = lazy(LazyThreadSafetyMode.NONE) {
        return@lazy createEventHelper(this)
    }

    private val eventHelper: ListenerDispatcher
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11081015788555L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as ListenerDispatcher
                }
            }
            return eventHelperLazy.value
        }

    @CallSuper
    override fun onDestroy() {
        if (SwordSwitches.switches1 != null) {
            val swordProxy =
                SwordProxy.proxy0Arg(this, 11158325200909L)
            if (swordProxy.isSupported) {
                return
            }
        }
        // The dispatcher is released before the widgets; because of @CallSuper, an override that
        // skips super leaves both unreleased.
        eventHelper.release()
        disposables.forEach { widget: NPlayerWidget -> widget.release() }
    }

    val frameworkActivity: FrameworkActivity?
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11098195657743L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as FrameworkActivity?
                }
            }
            // A fragment with no activity yields null, while an activity of another type makes the
            // cast throw ClassCastException.
            return nPlayerContext.getFragment().activity as FrameworkActivity?
        }

    open val context: Context
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11085310755852L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Context
                }
            }
            return nPlayerContext.getSafeContext()
        }

    /**
     * Every listener goes into this component's single dispatcher; init uses this method too, so
     * the theme listener is always the first one added.
     */
    fun addListener(listener: INPlayerListener) {
        if (SwordSwitches.switches1 != null) {
            val swordProxy =
                SwordProxy.proxy1Arg(listener, this, 11115375527435L)
            if (swordProxy.isSupported) {
                return
            }
        }
        eventHelper.add(listener)
    }

    override fun getEventRegistry(): PlayerInfo2 {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11106785592841L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as PlayerInfo2
                }
            }
            // The event registry comes from the shared context, unlike the listener dispatcher,
            // which belongs to this component alone.
            return nPlayerContext.getPlaybackState()
        }

    open val playerContext: NPlayerContext
        get() {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy0Arg(this, 11089605723149L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as NPlayerContext
                }
            }
            return nPlayerContext
        }

    /**
     * Called only from handleEvent, with VersionProvider.getDefaultVersion() passed as both
     * topTheme and bottomTheme.
     */
    abstract fun applyTheme(topTheme: Int, bottomTheme: Int)

    companion object {
        private fun createEventHelper(base: NPlayerBaseComponent): ListenerDispatcher {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy1Arg(base, null, 11166915135503L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as ListenerDispatcher
                }
            }
            // The owner passed in is still being constructed, because this runs when the init
            // block first reads eventHelper.
            return ListenerDispatcher(base)
        }

        private fun handleEvent(base: NPlayerBaseComponent, event: ShortValueEvent) {
            if (SwordSwitches.switches1 != null) {
                val swordProxy =
                    SwordProxy.proxy2Arg(base, event, null, 11171210103304L)
                if (swordProxy.isSupported) {
                    return
                }
            }
            // The short value is widened with toInt before comparing, so only a value of 1
            // triggers applyTheme; 0, 2 or any other value is ignored.
            if (event.value.toInt() == 1) {
                base.applyTheme(VersionProvider.getDefaultVersion(), VersionProvider.getDefaultVersion())
            }
        }
    }

    /**
     * Runs after the property initializers above it, so disposables and eventHelperLazy already
     * exist when addListener is called; declaring this block above them would leave the lazy unset
     * at that point.
     */
    init {
        // Re-applies the default theme when a ShortValueEvent with value 1 arrives
        addListener(
            LiveEventListener.create(ShortValueEvent::class.java) { event: ShortValueEvent ->
                handleEvent(this@NPlayerBaseComponent, event)
            }
        )
    }
}
