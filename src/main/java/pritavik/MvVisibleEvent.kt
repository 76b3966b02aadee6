/*
 * Carries an id and an integer status, and broadcasts such events to listeners held in a
 * process-wide set in the companion object; components register with addListener, publish with
 * dispatch and unregister with removeListener, while the two factories build events with the fixed
 * status codes 3 and 4.
 */
package pritavik

import com.norratra.cylevel.massif.api.CylevelMvVisibleChangeListener
import java.util.concurrent.CopyOnWriteArraySet

class MvVisibleEvent(val mvId: String, val status: Int) {

    companion object MvVisibleEventBus{

        /**
         * A copy-on-write set ignores duplicate registrations and lets dispatch iterate a
         * snapshot, so listeners added or removed mid-dispatch do not break the loop.
         */
        private val listeners = CopyOnWriteArraySet<CylevelMvVisibleChangeListener>()

        fun addListener(listener : CylevelMvVisibleChangeListener){
            listeners.add(listener)
        }

        /**
         * 事件分发：提供给其他组件使用的静态方法
         */
        @JvmStatic // 保持静态方法风格
        fun dispatch(event: MvVisibleEvent) {
            for (listener in listeners) {
                listener.onMvVisibleChanged(event)
            }
        }

        fun createShownEvent(mvId: String): MvVisibleEvent {
            return MvVisibleEvent(mvId, 3)
        }

        fun createHiddenEvent(mvId: String): MvVisibleEvent {
            return MvVisibleEvent(mvId, 4)
        }

        fun removeListener(listener : CylevelMvVisibleChangeListener){
            listeners.remove(listener)
        }
    }
}
