/*
 * Bridges playback callbacks from the playback service to a PlayerStateListener. init creates a
 * WeakPlaybackListener and sets it as the player callback from inside a listener registered with
 * ServiceBridge under a keyed name. That adapter wraps each callback in an EventMessage carrying
 * an integer code and optional args, and passes it to the inherited dispatch. onHandleEvent
 * unpacks the code and args and calls the matching listener method through the fragment's
 * runOnUITread. release unregisters the callback and clears it, so init must run again before
 * events flow.
 */
package app.nplayer.event

import m8.PlayerStateListener
import com.zaltatro.android.app.nplayer.NPlayerContext
import com.zaltatro.common.player.manager.PlayStateListenerAdapter
import com.zaltatro.framework.service.ipc.core.ServiceBridge
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import java.lang.ref.WeakReference

class PlaybackEventHandler(private val playerContext: NPlayerContext) :
    EventDelegate<EventMessage, PlayerStateListener>() {

    /**
     * The single callback object shared by init and release; it refers back to this handler only
     * weakly.
     */
    private var listener: WeakPlaybackListener? = null

    override fun onHandleEvent(listener: PlayerStateListener, event: EventMessage) {
        // Listener calls are posted through the fragment's runOnUITread rather than made on the
        // thread that dispatched the event.
        playerContext.getFragment().runOnUITread {
            when (event.what) {
                EVENT_PREPARED -> listener.onPrepared()
                EVENT_PLAY -> listener.onPlay()
                EVENT_PAUSE -> listener.onPause()
                EVENT_BUFFER_START -> listener.onBufferingStart()
                EVENT_BUFFER_END -> listener.onBufferingEnd()
                EVENT_SEEK_COMPLETE -> listener.onSeekComplete()
                EVENT_STOP -> listener.onStop()
                EVENT_COMPLETION -> listener.onCompletion()
                // Args must hold two Ints in the order WeakPlaybackListener.onError writes them:
                // error first, then supplement.
                EVENT_ERROR -> {
                    val args = event.args
                    val error = args?.get(0) as Int
                    val supplement = args?.get(1) as Int
                    listener.onError(error, supplement)
                }

                EVENT_INFO -> {
                    val args = event.args
                    val what = args?.get(0) as Int
                    val extra = args?.get(1) as Int
                    listener.onInfo(what, extra)
                }

                // Expects three args, two Ints followed by a String; the casts throw if the types
                // differ.
                EVENT_EXCUTE -> {
                    val args = event.args
                    val what = args?.get(0) as Int
                    val extra = args?.get(1) as Int
                    val message = args?.get(2) as String
                    listener.onExtraEvent(what, extra, message)
                }

                EVENT_ERROR_FINISHED -> {
                    val args = event.args
                    val error = args?.get(0) as Int
                    listener.onErrorFinished(error)
                }

                else -> {}
            }
        }
    }

    override fun init() {
        // Creating the listener only when it is absent keeps repeated init calls from replacing an
        // object that is already registered.
        if (listener ==null) {
            listener = WeakPlaybackListener(this)
        }

        // The field is read when the ServiceBridge listener runs, not when init is called.
        ServiceBridge.addKeyedListener("@2:@manual:PlaybackManager") {
            PlaybackServiceUtil.setPlayerCallback(listener)
        }
    }

    /**
     * Unregisters the same instance that init created; nulling it afterwards lets a later init
     * create a fresh one.
     */
    override fun release() {
        super.release()
        PlaybackServiceUtil.unregisterPlayerCallback(listener)
        listener = null
    }

    /**
     * Because the handler is held through a weak reference, it can be collected while the service
     * still holds this object; callbacks after that are dropped.
     */
    class WeakPlaybackListener(delegate: PlaybackEventHandler) : PlayStateListenerAdapter() {

        private val ownerRef = WeakReference(delegate)

        override fun onBufferingEnd() {
            ownerRef.get()?.dispatch(EventMessage(EVENT_BUFFER_END))
        }

        override fun onBufferingStart() {
            ownerRef.get()?.dispatch(EventMessage(EVENT_BUFFER_START))
        }

        override fun onCompletion() {
            ownerRef.get()?.dispatch(EventMessage(EVENT_COMPLETION))
        }

        override fun onError(error: Int, supplement: Int) {
            ownerRef.get()?.dispatch(EventMessage(EVENT_ERROR, arrayOf(error, supplement)))
        }

        override fun onPause() {
            ownerRef.get()?.dispatch(EventMessage(EVENT_PAUSE))
        }

        override fun onPlay() {
            ownerRef.get()?.dispatch(EventMessage(EVENT_PLAY))
        }

        override fun onPrepared() {
            ownerRef.get()?.dispatch(EventMessage(EVENT_PREPARED))
        }

        override fun onSeekComplete() {
            ownerRef.get()?.dispatch(EventMessage(EVENT_SEEK_COMPLETE))
        }

        override fun onStop() {
            ownerRef.get()?.dispatch(EventMessage(EVENT_STOP))
        }

    }

    /**
     * Event codes shared by the sender and onHandleEvent; each value must stay unique so the when
     * branch picks the right callback.
     */
    companion object {
        const val EVENT_PREPARED: Int = 0
        const val EVENT_PLAY: Int = 1
        const val EVENT_PAUSE: Int = 2
        const val EVENT_BUFFER_START: Int = 3
        const val EVENT_BUFFER_END: Int = 4
        const val EVENT_SEEK_COMPLETE: Int = 5
        const val EVENT_STOP: Int = 6
        const val EVENT_COMPLETION: Int =7
        const val EVENT_ERROR = 8
        const val EVENT_INFO = 9
        const val EVENT_EXCUTE = 10
        const val EVENT_ERROR_FINISHED = 11
    }
}
