package com.zaltatro.android.scan.activity

import android.os.Looper
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import app.broadcast.BroadcastUtils
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.constant.KGIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * When files are moved off the special-files page, the scan page rebuilds its result: the song
 * count is formatted from had_scaned_songs_num_with_finished and the number between 扫描到 and
 * 首歌曲 is enlarged.
 */
@RunWith(RobolectricTestRunner::class)
class ScanCountTextTest {

    @Test
    fun theFinishedCountIsShownWithItsNumberEnlarged() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(ScanFragment::class.java).setup()
        val page = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        BroadcastUtils.sendBroadcast(KGIntent("com.zaltatro.android.action.update_scaned_special_file_num")
            .putExtra("special_file_num", 2))
        val numText = page.findViewById<TextView>(com.zaltatro.android.R.ViewIdResources.scan_num)!!
        val deadline = System.currentTimeMillis() + 10_000
        while (!numText.text.startsWith("扫描完成") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val text = numText.text
        val number = Regex("扫描完成，扫描到(\\d+)首歌曲").matchEntire(text.toString())?.groupValues?.get(1)
        assertTrue("count text: $text", number != null && number.toInt() >= 2)
        val spans = (text as Spanned).getSpans(0, text.length, RelativeSizeSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(number, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString())
        controller.destroy()
    }

    @Test
    fun aFocusChangeWhileScanningRestartsTheAnimation() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(ScanFragment::class.java).setup()
        controller.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertTrue(controller.get().findViewById<android.view.View>(com.zaltatro.android.R.ViewIdResources.scanning_music_anim_view)!!
            .background is android.graphics.drawable.AnimationDrawable)
        controller.destroy()
    }
}
