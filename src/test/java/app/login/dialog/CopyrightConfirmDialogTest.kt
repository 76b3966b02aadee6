package app.login.dialog

import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity
import com.zaltatro.common.useraccount.app.RegBaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The login page's agreement sheet (RegBaseFragment.showCopyrightConfirm, as the third-party login
 * buttons open it while the agreement is unchecked) opens: its layout gives the message and the two
 * buttons as the TextView and KGUITextViews CopyrightDialog takes them as; confirming checks the
 * agreement and goes on with the login.
 */
@RunWith(RobolectricTestRunner::class)
class CopyrightConfirmDialogTest {

    private fun shownDialog(): android.app.Dialog? {
        for (i in 0 until 100) {
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog.isShowing) return dialog
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(20)
        }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun theAgreementSheetOpensAndItsConfirmChecksTheAgreement() {
        BootMagicBox.getInstance().markBootComplete()
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(KgUserLoginAndRegActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().currentFragment as RegBaseFragment
        assertFalse(page.isAgreeChecked)

        var confirmed = 0
        page.showCopyrightConfirm { confirmed++ }
        val sheet = shownDialog() as CopyrightDialog
        assertTrue(sheet.isShowing)
        sheet.findViewById<android.view.View>(R.id.tvg_copyright_confirm)!!.performClick()

        assertEquals(1, confirmed)
        assertTrue(page.isAgreeChecked)
        assertFalse(sheet.isShowing)
        controller.destroy()
    }
}
