package app.braleren

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager
import app.process3.ProcessType
import app.user.CommonEnvManager
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The free-mode dialog is held back (14) while the screen is off or locked, and only then. */
@RunWith(RobolectricTestRunner::class)
class FreeModeDialogScreenTest {

    private var dialogShowing: Boolean? = null

    @After
    fun tearDown() {
        dialogShowing?.let { CommonEnvManager.setDialogShowing(it) }
    }

    @Test
    fun anOffOrLockedScreenHoldsTheDialogBack() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // A dialog another test left showing would answer 13 before the screen is asked.
        dialogShowing = CommonEnvManager.isDialogShowing()
        CommonEnvManager.setDialogShowing(false)
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val activity = controller.get()
        assertNotEquals(14, FreeModeDialogHelper.checkDialogStatus(activity, false).first)

        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        assertEquals(14, FreeModeDialogHelper.checkDialogStatus(activity, false).first)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(false)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).turnScreenOn(false)
        assertEquals(14, FreeModeDialogHelper.checkDialogStatus(activity, false).first)
        controller.destroy()
    }
}
