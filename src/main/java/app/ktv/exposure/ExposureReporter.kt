/*
 * Reports each KTV room entity to KtvHomeStats at most once per id until reset. A positive opus id
 * takes precedence and is deduplicated by its own list; otherwise the room id is used, and null
 * data or ids of zero or below are ignored. Both paths send a tab-specific exposure only when the
 * fragment is in the KTV tab, and always send onRoomShow.
 */
package app.ktv.exposure

import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity

import app.ktv.homestat.KtvHomeStats

import java.util.Collections

class ExposureReporter(
    private val fragment: DelegateFragment,
    private val pageType: Int
) {
    /**
     * Synchronized wrapper; contains is a linear scan over the recorded ids.
     */
    private val shownRoomIds: MutableList<Long> = Collections.synchronizedList(
        ArrayList()
    )

    private val shownOpusIds: MutableList<Long> = Collections.synchronizedList(
        ArrayList()
    )

    fun trackExposure(position: Int, data: IKtvCenterRoomEntity?) {
        val opusId = data?.getOpusId() ?: 0L

        if (opusId > 0L) {
            if (shownOpusIds.contains(opusId)) return
            shownOpusIds.add(opusId)
            val tracker = KtvHomeStats
            if (tracker.isInKtvTab(fragment)) {
                tracker.onOpusExpo(fragment, pageType, data, position)
            }
            // Sent whether or not the fragment is in the KTV tab.
            tracker.onRoomShow(fragment, pageType, data, position)
        } else {
            val roomId = data?.getRoomId() ?: 0L
            if (roomId > 0L) {
                if (!shownRoomIds.contains(roomId)) {
                    shownRoomIds.add(roomId)
                    val tracker = KtvHomeStats
                    if (tracker.isInKtvTab(fragment)) {
                        tracker.onRoomExpoInKtvTab(fragment, pageType, data, position)
                    }
                    tracker.onRoomShow(fragment, pageType, data, position)
                }
            }
        }
    }

    /**
     * Clears both histories so the same ids are reported again on their next exposure.
     */
    fun reset() {
        shownRoomIds.clear()
        shownOpusIds.clear()
    }
}
