package com.norratra.cylevel.creation

import android.os.Looper
import app.creation.CylevelCreationInjector
import app.process3.ProcessType
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The compose tab, opened as the app opens it: the creation page (CylevelCreationInjector's
 * startVmCreationFragment with a compose URL, in the main screen's page stack) makes its
 * VmAlriTixFragment tabs with newInstance; the compose tab's web view loads the handed URL with
 * create=1 added.
 */
@RunWith(RobolectricTestRunner::class)
class VmAlriTixFragmentTest {

    @Test
    fun theComposeTabLoadsTheHandedUrl() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        CylevelCreationInjector().startVmCreationFragment("https://example.com/create/index.html", null)
        // The page and its compose tab come up on the main looper, some of it posted with a delay.
        fun compose() = controller.get().supportFragmentManager.fragments.filterIsInstance<VmCreationFragment>()
            .singleOrNull()?.childFragmentManager?.findFragmentByTag("creation_compose") as VmAlriTixFragment?
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (compose() != null) break
        }
        val compose = compose()!!
        // The page waits on a worker for its first start, then posts its load to the main thread (a later
        // message may push the page's state, so the messages run one at a time).
        val main = shadowOf(Looper.getMainLooper())
        fun loaded() = shadowOf(compose.webView).lastLoadedUrl == "https://example.com/create/index.html?create=1"
        for (i in 0 until 100) {
            while (!loaded() && !main.isIdle) main.runOneTask()
            if (loaded()) break
            Thread.sleep(20)
        }
        assertEquals("https://example.com/create/index.html?create=1", shadowOf(compose.webView).lastLoadedUrl)
        controller.destroy()
    }
}
