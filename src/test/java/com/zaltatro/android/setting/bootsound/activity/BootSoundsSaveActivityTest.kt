/*
 * Builds the save page's launch intent by hand and runs it through Robolectric's
 * create-start-resume cycle. It then drains the main looper and reads the duration label and the
 * title delegate before destroying the activity.
 */
package com.zaltatro.android.setting.bootsound.activity

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The boot sound save page, opened as the boot sound setting page opens it after a recording, shows the recording's length. */
@RunWith(RobolectricTestRunner::class)
class BootSoundsSaveActivityTest {

    @Test
    fun theSavePageShowsTheRecordingLength() {
        val app = RuntimeEnvironment.getApplication()
        // Process setup runs first, so the activity is created against an application that is
        // already initialised.
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val bundle = Bundle().apply {
            // The recording length; the assertion below expects 3200 to be shown as whole seconds,
            // 3''.
            putLong("record_time", 3200L)
            putString("record_path", app.filesDir.absolutePath + "/boot_sound.m4a")
            putString("record_save_name", "问候音1")
        }
        val intent = Intent(app, BootSoundsSaveActivity::class.java).putExtras(bundle)
        val controller = Robolectric.buildActivity(BootSoundsSaveActivity::class.java, intent).setup()
        // Work that the activity posted to the main looper during setup runs here, before the
        // label is read.
        shadowOf(Looper.getMainLooper()).idle()

        val activity = controller.get()
        assertEquals("3''", activity.findViewById<TextView>(R.ViewIdResources.boot_sounds_save_time_text)!!.text.toString())
        assertEquals("自定义问候音", activity.titleDelegate.titleText)
        controller.destroy()
    }
}
