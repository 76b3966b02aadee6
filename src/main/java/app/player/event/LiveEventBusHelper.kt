package app.player.event

import androidx.lifecycle.MutableLiveData
import app.nplayer.event.NoStickyLiveData
import com.zaltatro.android.app.nplayer.event.core.LiveEvent

/**
 * The player page's live-event bus: one LiveData per event class, shared by every registry;
 * an observer added later is not handed the event already held.
 */
object LiveEventBusHelper {

    private val buses: MutableMap<String, MutableLiveData<LiveEvent>> = HashMap()

    @JvmStatic
    operator fun get(eventClass: Class<*>): MutableLiveData<LiveEvent> = synchronized(buses) {
        buses.getOrPut(eventClass.name) { NoStickyLiveData() }
    }
}
