package boot

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.boot.startup.SingleTaskArranger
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import privacy.proxy.DefaultMercifulProcessEntry
import resid.ViewIds
import java.io.File

/**
 * The manifest's Application starts a new user through the privacy-less entry, and the consent
 * screen records the agreement; once agreed, the main process starts through its full entry and
 * the launcher hands on to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val started = mutableListOf<ActivityController<out Activity>>()

    // The privacy settings are a process-wide singleton: withdraw, so later starts are new users again.
    // The started screens are closed, so their pages' receivers hear no later test's broadcasts.
    @After
    fun withdraw() {
        ActionType.markPrevDisagree()
        started.asReversed().forEach { it.destroy() }
    }

    @Test
    fun newUserStartsThroughThePrivacyLessEntry() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CylevelApplication)
        val entry = JanusApplication::class.java.getDeclaredField("processEntry").apply { isAccessible = true }.get(app)
        assertTrue(entry is DefaultMercifulProcessEntry)
        assertFalse(PrivacyHelper(app).isAgreed())
    }

    /**
     * The start command (README): the manifest's launcher takes a new user through the consent
     * screen, which restarts the launcher; the next process opens the main screen, whose shown
     * views and texts are printed and drawn into target/main-screen.png.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLauncherTakesANewUserThroughConsentToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val privacy = launch(shadowOf(launch(launcher)).nextStartedActivity)
        assertTrue(privacy is AppStartPrivacyActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.privacyAgreeButton)!!.performClick()
        assertTrue(PrivacyHelper(app).isAgreed())
        assertEquals(launcher.component, shadowOf(privacy).nextStartedActivity.component)

        startNewProcess()
        val main = launch(shadowOf(launch(launcher)).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main is MediaActivity)
        // It stays up once the start is stable (its phase arranger): the tab bar then loads its animations.
        SingleTaskArranger().arrange()
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val root = main.window.decorView
        val texts = mutableListOf<CharSequence>()
        printShown(root, 0, texts)
        assertTrue(texts.isNotEmpty())
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        File("target/main-screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return start(Robolectric.buildActivity(type, intent))
    }

    private fun start(controller: ActivityController<out Activity>): Activity {
        started.add(controller)
        return controller.setup().get()
    }

    private fun printShown(view: View, depth: Int, texts: MutableList<CharSequence>) {
        if (view.visibility != View.VISIBLE || view.width == 0 || view.height == 0) return
        val name = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.also { texts.add(it) }
        println("  ".repeat(depth) + view.javaClass.simpleName + (if (name.isEmpty()) "" else " #$name") +
            (if (text == null) "" else " \"$text\"") + " ${view.width}x${view.height}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printShown(view.getChildAt(i), depth + 1, texts)
    }

    // A new process of the app, attached and created as Android does it.
    private fun startNewProcess(): Any? {
        val app = CylevelApplication()
        JanusApplication::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(app, RuntimeEnvironment.getApplication().baseContext)
        val entry = JanusApplication::class.java.getDeclaredField("processEntry").apply { isAccessible = true }.get(app)
        app.onCreate()
        return entry
    }

    private fun agreeOnTheConsentScreen() {
        start(Robolectric.buildActivity(AppStartPrivacyActivity::class.java))
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(ViewIds.privacyAgreeButton)!!.performClick()
    }

    @Test
    fun agreedStartRunsTheMainEntryAndTheLauncherOpensTheMainScreen() {
        agreeOnTheConsentScreen()
        assertTrue(startNewProcess() is ArkProcessEntry)

        val splash = start(Robolectric.buildActivity(SplashActivity::class.java))
        val launch = shadowOf(splash).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, launch.component!!.className)

        // The main screen opens on its home tab.
        val main = start(Robolectric.buildActivity(MediaActivity::class.java, launch)) as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        val container = main.supportFragmentManager.fragments.single()
        assertTrue(container.childFragmentManager.fragments.any { it is HomeTabFragment && it.isResumed })

        // Its tab bar switches to the mine tab.
        main.window.decorView.findViewWithTag<View>("mine").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(container.childFragmentManager.fragments.any { it is MineTabFragment && it.isResumed && !it.isHidden })
    }
}
