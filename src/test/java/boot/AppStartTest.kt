package boot

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.privacy.PrivacyHelper
import com.lordaren.tuned.entry.tab.HomeTabFragment
import com.lordaren.tuned.entry.tab.MineTabFragment
import com.norratra.cylevel.CylevelApplication
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.ArkProcessEntry
import com.zaltatro.android.app.splash.SplashActivity
import com.zaltatro.common.privacy.ActionType
import com.zaltatro.common.privacy.AppStartPrivacyActivity
import com.zaltatro.janus.app.JanusApplication
import org.junit.After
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
import privacy.proxy.DefaultMercifulProcessEntry
import resid.ViewIds

/**
 * The manifest's Application starts a new user through the privacy-less entry, and the consent
 * screen records the agreement; once agreed, the main process starts through its full entry and
 * the launcher hands on to the main screen.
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
        agreeOnTheConsentScreen()
        assertTrue(PrivacyHelper(RuntimeEnvironment.getApplication()).isAgreed())
    }

    private fun agreeOnTheConsentScreen() {
        Robolectric.buildActivity(AppStartPrivacyActivity::class.java).setup()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(ViewIds.privacyAgreeButton)!!.performClick()
    }

    @Test
    fun agreedStartRunsTheMainEntryAndTheLauncherOpensTheMainScreen() {
        agreeOnTheConsentScreen()
        // A new process of the app, attached and created as Android does it.
        val app = CylevelApplication()
        JanusApplication::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(app, RuntimeEnvironment.getApplication().baseContext)
        val entry = JanusApplication::class.java.getDeclaredField("processEntry").apply { isAccessible = true }.get(app)
        assertTrue(entry is ArkProcessEntry)
        app.onCreate()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val launch = shadowOf(splash).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, launch.component!!.className)

        // The main screen opens on its home tab.
        val main = Robolectric.buildActivity(MediaActivity::class.java, launch).setup().get() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        val container = main.supportFragmentManager.fragments.single()
        assertTrue(container.childFragmentManager.fragments.any { it is HomeTabFragment && it.isResumed })

        // Its tab bar switches to the mine tab.
        main.window.decorView.findViewWithTag<View>("mine").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(container.childFragmentManager.fragments.any { it is MineTabFragment && it.isResumed && !it.isHidden })
    }
}
