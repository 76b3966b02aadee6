/*
 * Steps through a list of notice texts on the main thread, showing each through CommNoticeManager
 * after the previous item's time elapses. Once the last item's time runs out it dismisses all
 * notices. start arms the first timer, each tick of the shared runnable advances index and arms
 * the next one, and stop clears the running flag and any pending tick.
 */
package notice

import android.os.Handler
import android.os.Looper
import com.zaltatro.common.notice.CommNoticeManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class NoticeSequencer(private val sequence: List<NoticeTextItem>) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Neither start nor stop resets index. Calling start after stop therefore resumes from the
     * current item, and calling start after the sequence has ended posts nothing.
     */
    private var index: Int = 0
    private var running: Boolean = false

    private val tickRunnable = Runnable {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(this, null, 187861870790163L).isSupported) {
            return@Runnable
        }
        showNext()
    }

    private fun showNext() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 187857575822866L).isSupported) {
            return
        }
        if (!running) {
            return
        }
        // Example with times 5, 3 and 4: start waits 5 s, which is item 0's time, and item 0 is
        // never shown here. The sequencer then shows item 1 and waits 3 s, then shows item 2 and
        // waits 4 s. The next tick finds index 3, past the end, and finishes.
        index++
        if (index < sequence.size) {
            val next = sequence.get(index)
            CommNoticeManager.instance.showText(next.getText());
            scheduleNext()
        } else {
            CommNoticeManager.instance.dismissAll();
            stop()
        }
    }

    private fun scheduleNext() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 187853280855569L).isSupported) {
            return
        }
        if (!running) {
            return
        }
        if (index < sequence.size) {
            val next = sequence.get(index)
            // Item times are in seconds.
            val delayMillis: Long = next.getTime() * 1000
            handler.postDelayed(tickRunnable, delayMillis)
        }
    }

    fun start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 187844690920471L).isSupported) {
            return
        }
        // A list of zero or one item has nothing to advance to, so running stays false and no
        // timer is posted.
        if (sequence.size <= 1) {
            return
        }
        running = true
        scheduleNext()
    }

    fun stop() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 187848985888272L).isSupported) {
            return
        }
        running = false
        handler.removeCallbacks(tickRunnable)
    }
}
