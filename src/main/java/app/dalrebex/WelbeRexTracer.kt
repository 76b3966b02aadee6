/*
 * Records timestamped steps for two flows, room creation and room entry. In debug builds it logs
 * each step with the time since the previous step and, at END, the total time. trace picks the
 * list by TraceType and recordTrace appends to it. START clears the list first and END clears it
 * after logging, so each flow runs START through END on its own list.
 */
package app.dalrebex

import kotlin.Pair
import com.zaltatro.common.utils.DebugLog

object WelbeRexTracer {
    /**
     * Step names callers pass to trace as strings; only START and END change how the list is
     * handled, the others serve as labels.
     */
    enum class TraceStep(val value: String){
        START(value = "start"),
        READY(value = "ready"),
        RESOLVE_QUEUE(value = "resolveQueue"),
        SUB_LIST(value = "subList"),
        INIT_ROOM(value = "initRoom"),
        ADD_MUSIC(value = "addMusic"),
        SYNC_PLAYER(value = "syncPlayer"),
        FETCH_LIST(value = "fetchList"),
        GET_ROOM_STATUS(value = "getRoomStatus"),
        BATCH_INVITE(value = "batchInvite"),
        GET_SHARE_CODE(value = "getShareCode"),
        GET_USER_LIST(value = "getUserList"),
        CREATE_FOLLOW_LISTEN_INFO(value = "createWelbeRexInfo"),
        START_PLAY(value = "startPlay"),
        END(value = "end")
    }

    enum class TraceType{
        CREATE_ROOM,
        ENTER_ROOM
    }

    /**
     * Separate lists keep interleaved create and enter flows from mixing their step timings.
     */
    private val createTraces = ArrayList<Pair<String, Long>>()
    private val enterTraces = ArrayList<Pair<String, Long>>()

    private fun logTraceDuration(tag: String, array: ArrayList<Pair<String, Long>>) {
        if (array.isEmpty()) return

        val lastTid = array.last()
        // The condition reduces to size >= 2, selecting the second-to-last entry as the previous
        // step.
        val previousTid = if (array.size - 2 < array.size - 1 && array.size - 2 >= 0) {
            array[array.size - 2]
        } else {
            null
        }
        val previousTimestamp = previousTid?.second ?: 0L
        // Example: ready logged at 1250 after start at 1000 prints duration 250; the first entry
        // has no previous step and prints a blank duration.
        val duration = if (previousTimestamp == 0L) {
            ""
        } else {
            (lastTid.second - previousTimestamp).toString()
        }

        DebugLog.logErrorPair(
            "WelbeRexTracer",
            "$tag: ${lastTid.first} -> ${lastTid.second} && 距离上一步 duration: $duration"
        )
    }

    @JvmStatic
    fun trace(traceType: TraceType, traceName: String) {
        when (traceType) {
            TraceType.CREATE_ROOM -> {
                recordTrace(createTraces, traceName, "traceCreateRoom")
            }
            TraceType.ENTER_ROOM -> {
                recordTrace(enterTraces, traceName, "traceEnterRoom")
            }
        }
    }

    private fun recordTrace(traceArray: ArrayList<Pair<String, Long>>, tid: String, tag: String) {
        // Nothing is recorded outside debug builds, so the lists stay empty there.
        if (!DebugLog.isDebug()) return

        if (tid == TraceStep.START.value) {
            traceArray.clear()
        }

        traceArray.add(Pair(tid, System.currentTimeMillis()))
        logTraceDuration(tag, traceArray)

        if (tid == TraceStep.END.value) {
            // Total is last minus first timestamp; if START was never logged, the first entry may
            // belong to an earlier unfinished flow.
            DebugLog.logErrorPair(
                "WelbeRexTracer",
                "$tag: total duration: ${traceArray.last().second - traceArray.first().second}"
            )
            traceArray.clear()
        }
    }
}
