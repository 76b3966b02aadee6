/*
 * Turns broadcasts into listener callbacks. init registers one private receiver for a fixed list
 * of actions through BroadcastUtils. Each received intent is wrapped in a BroadcastEvent and
 * passed to the inherited dispatch, which offers it to every registered NPlayerBroadcastListener
 * whose owner is at least STARTED. onHandleEvent then calls a listener only for the actions it
 * names in getActions. release unregisters the same receiver instance that init registered.
 */
package app.nplayer.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.broadcast.BroadcastUtils
import com.zaltatro.android.app.nplayer.event.listener.NPlayerBroadcastListener
import com.zaltatro.common.utils.DebugLog

class BroadcastEventDelegate : EventDelegate<BroadcastEvent, NPlayerBroadcastListener>() {

    /**
     * One receiver for the delegate's whole lifetime. release unregisters this same instance, so
     * it must not be replaced after init.
     */
    private val receiver = BroadcastEventReceiver(this)

    /**
     * Receives every action in the init filter and does no filtering of its own. Matching to
     * listeners happens later, in onHandleEvent.
     */
    private class BroadcastEventReceiver(private val delegate: BroadcastEventDelegate) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action may be null and is passed on as is. Only a listener whose getActions
            // contains a null entry will match it, because TextUtils.equals treats two nulls as
            // equal.
            val action = intent.action
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("BroadcastEventDelegate","onReceive action=${action}")
            }
            val event = BroadcastEvent(context, intent, action)
            // dispatch runs synchronously on the thread that delivered onReceive, and it snapshots
            // the listeners before calling them.
            delegate.dispatch(event)
        }
    }

    /**
     * Compares each action the listener declares with the event's action and calls onReceive once
     * per match, passing the listener's own string. A listener that lists the same action twice is
     * called twice for one broadcast, and a listener with no actions is never called.
     */
    override fun onHandleEvent(listener: NPlayerBroadcastListener, event: BroadcastEvent) {
        for (eventAction in listener.getActions()) {
            if (TextUtils.equals(eventAction, event.action)) {
                listener.onReceive(event.context, event.intent, eventAction)
            }
        }
    }

    /**
     * Builds the filter and registers the receiver in one step. A broadcast whose action is not
     * added here never reaches this receiver, so a new listener action also needs its own
     * addAction line.
     */
    override fun init() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.zaltatro.android.music.playmodechanged")
        intentFilter.addAction("com.zaltatro.android.music.playstatechanged")
        intentFilter.addAction("com.zaltatro.android.music.playbackcomplete")
        intentFilter.addAction("com.zaltatro.android.buffering_resume_play")
        intentFilter.addAction("com.zaltatro.android.music.startbuffer")
        intentFilter.addAction("com.zaltatro.android.play_buffering")
        intentFilter.addAction("com.zaltatro.android.cancel_buffering")
        intentFilter.addAction("com.zaltatro.android.turn_on_loading_radio_mode")
        intentFilter.addAction("com.zaltatro.android.turn_off_loading_radio_mode")
        intentFilter.addAction("com.zaltatro.android.music.queuechanged")
        intentFilter.addAction("android.intent.action.SCREEN_OFF")
        intentFilter.addAction("com.zaltatro.android.music.metachanged")
        intentFilter.addAction("com.zaltatro.android.music.meta.had.changed")
        intentFilter.addAction("android.intent.action.cloudmusic.success")
        intentFilter.addAction("com.zaltatro.android.music.ad_mode_changed")
        intentFilter.addAction("com.zaltatro.android.music.listen_part_changed")
        intentFilter.addAction("com.zaltatro.android.music.lyrstartload")
        intentFilter.addAction("com.zaltatro.android.music.lyrloadfail")
        intentFilter.addAction("com.zaltatro.android.music.lyrloadempty")
        intentFilter.addAction("com.zaltatro.android.music.lyrloadsuccess")
        intentFilter.addAction("com.zaltatro.android.music.avatarfullscreenchanged")
        intentFilter.addAction("com.zaltatro.android.music.musicservicecommand.action_back_lyric_change")
        intentFilter.addAction("com.zaltatro.android.music.musicservicecommand.action_back_lyric_reset")
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")
        intentFilter.addAction("com.zaltatro.android.user_login_success")
        intentFilter.addAction("com.zaltatro.android.user_logout")
        intentFilter.addAction("com.zaltatro.android.action.download_complete")
        intentFilter.addAction("com.zaltatro.android.action.ACTION_DOWNLOAD_SONG_FINISH")
        intentFilter.addAction("com.zaltatro.android.action.eq.change")
        intentFilter.addAction("com.zaltatro.android.action.eq.sound.effect.enable")
        intentFilter.addAction("com.zaltatro.android.action.eq.enter")
        intentFilter.addAction("com.zaltatro.android.cloud_music_delete_success")
        intentFilter.addAction("com.zaltatro.android.action.myfav_fastcache_changed")
        intentFilter.addAction("com.zaltatro.android.follow_listen_mode_change")
        intentFilter.addAction("com.zaltatro.android.follow_listen_refresh_play_queue")
        intentFilter.addAction("com.zaltatro.android.action.music_package_state_change")
        intentFilter.addAction("com.zaltatro.android.action.vip_state_change")
        intentFilter.addAction("com.zaltatro.android.action.buy_music_success")
        intentFilter.addAction("com.zaltatro.android.action.aising.vip_state_change")
        intentFilter.addAction("com.zaltatro.android.ACTION_SEEK_BAR_PROGRESS_CHANGED")
        intentFilter.addAction("com.zaltatro.android.action.clean_channel")
        intentFilter.addAction("com.zaltatro.android.action.notify_refresh_climax_point")
        intentFilter.addAction("kg_action_virtual_vip_buy_success")
        intentFilter.addAction("com.zaltatro.android.update_fav_btn_state")
        intentFilter.addAction("com.zaltatro.android.cloud_music_delete_success")
        intentFilter.addAction("android.intent.action.cloudmusic.fail.song.outofspace")
        intentFilter.addAction("android.intent.action.cloudmusic.fail.fav.outofspace")
        intentFilter.addAction("com.zaltatro.traffic_refresh_Play_Page_Listen_Bar")
        intentFilter.addAction("action_login_activity_finish")
        intentFilter.addAction("com.zaltatro.android.personfm_feed_fail")
        intentFilter.addAction("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED")
        intentFilter.addAction("com.zaltatro.android.playlist_song_collect_success")
        intentFilter.addAction("com.zaltatro.android.on_musicinfo_extend_get_event")
        BroadcastUtils.registerAllReceivers(receiver, intentFilter)
    }

    /**
     * Calls super first, which clears the listeners and drops pending slice messages, then
     * unregisters the receiver. A broadcast arriving in between finds an empty listener list and
     * reaches no one.
     */
    override fun release() {
        super.release()
        BroadcastUtils.unregisterAllReceivers(receiver)
    }

}
