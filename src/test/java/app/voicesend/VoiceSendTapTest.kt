package app.voicesend

import android.app.Activity
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * The voice-message "send" sheet's rows name their apps, and its send button tries the selected
 * one: with the app not installed (no WeChat here) it says so and the sheet stays open (its layout
 * held no send button and rows with neither icon nor name).
 */
@RunWith(RobolectricTestRunner::class)
class VoiceSendTapTest {

    private lateinit var activity: Activity
    private val bootComplete = BootMagicBox.getInstance().isBootComplete

    @Before
    fun openAScreen() {
        // The dialog queue shows dialogs once the boot has completed.
        BootMagicBox.getInstance().markBootComplete()
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup().get()
    }

    @After
    fun restoreBoot() {
        ReflectionHelpers.setField(BootMagicBox.getInstance(), "bootComplete", bootComplete)
    }

    @Test
    fun sendWithTheSelectedAppMissingSaysSoAndStaysOpen() {
        val dialog = VoiceSendDialog.create(activity, null, null, "/sdcard/voice/clip.m4a")!!
        for (i in 0 until 100) {
            if (dialog.isShowing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(20)
        }
        assertTrue(dialog.isShowing)
        val row = dialog.layout.findViewById<LinearLayout>(R.ViewIdResources.aik_voice_send_entry_container)!!
        val first = VoiceSendEntryRepository.getEntries()[0]
        assertEquals(first.name, row.getChildAt(0).findViewById<TextView>(R.ViewIdResources.aik_voice_send_entry_name)!!.text.toString())

        dialog.layout.findViewById<android.view.View>(R.ViewIdResources.aik_voice_send_btn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.aik_voice_send_app_not_installed), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }
}
