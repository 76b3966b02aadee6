package boot

import android.app.Dialog
import android.view.View
import app.privacy.PrivacyHelper
import com.norratra.cylevel.CylevelApplication
import com.zaltatro.common.privacy.ActionType
import com.zaltatro.common.privacy.AppStartPrivacyActivity
import com.zaltatro.janus.app.JanusApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import privacy.proxy.DefaultMercifulProcessEntry
import resid.ViewIds

/**
 * The manifest's Application starts a new user through the privacy-less entry, and the consent
 * screen records the agreement.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    // The privacy settings are a process-wide singleton: withdraw, so later starts are new users again.
    @After
    fun withdraw() {
        ActionType.markPrevDisagree()
    }

    @Test
    fun newUserStartsThroughThePrivacyLessEntry() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CylevelApplication)
        val entry = JanusApplication::class.java.getDeclaredField("processEntry").apply { isAccessible = true }.get(app)
        assertTrue(entry is DefaultMercifulProcessEntry)
        assertFalse(PrivacyHelper(app).isAgreed())
    }

    @Test
    fun agreeingOnTheConsentScreenRecordsTheAgreement() {
        Robolectric.buildActivity(AppStartPrivacyActivity::class.java).setup()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(ViewIds.privacyAgreeButton)!!.performClick()
        assertTrue(PrivacyHelper(RuntimeEnvironment.getApplication()).isAgreed())
    }
}
