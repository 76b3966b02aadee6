package com.zaltatro.android.setting.bootsound.util

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.setting.bootsound.activity.BootSoundsSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The boot greeting page's record button: a tap too short to record opens the record panel with the "too short" tip. */
@RunWith(RobolectricTestRunner::class)
class BootSoundRecordTapTest {

    @Test
    fun aShortTapOnTheRecordButtonShowsTheTooShortTip() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(BootSoundsSettingActivity::class.java,
            Intent(app, BootSoundsSettingActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val button = activity.findViewById<View>(R.ViewIdResources.boot_sounds_record_button)!!

        // The first touch inflates the record panel and loads its recording animation.
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()

        val tips = activity.findViewById<TextView>(R.ViewIdResources.kg_boot_sounds_record_tips_text)!!
        assertEquals(app.getString(com.zaltatro.common.R.string.kg_boot_sounds_record_time_short), tips.text.toString())
        assertEquals(View.VISIBLE, (tips.parent as View).visibility)
        controller.destroy()
    }
}
