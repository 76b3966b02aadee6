package com.lordaren.tuned.entry.tab

import android.os.Looper
import app.process3.ProcessType
import app.core2.MainFragmentFactory
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.evvivo.net.EvvivoWebFragment
import com.zaltatro.common.base.MainFragmentContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The mine tab, shown as the app shows it (MineTabFragment.showMineTab switches the main
 * container to tab 1, which hands the tab an empty bundle; the tabs' maker registered as the main
 * screen's start does), holds the mine mini-app page: an
 * EvvivoWebFragment in its fl_root on the built-in page (no URL configured).
 */
@RunWith(RobolectricTestRunner::class)
class MineTabFragmentTest {

    @Test
    fun theMineTabHoldsTheMineWebPage() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        // The main screen's start registers the maker of the main tabs (CreateStartPhaseArranger).
        MainFragmentContainer.setFragmentCallbacks(MainFragmentFactory())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        MineTabFragment.showMineTab(null)
        shadowOf(Looper.getMainLooper()).idle()

        val container = controller.get().supportFragmentManager.fragments.single()
        val tab = container.childFragmentManager.fragments.filterIsInstance<MineTabFragment>().single()
        assertTrue(tab.isResumed && !tab.isHidden)
        val content = tab.childFragmentManager.findFragmentById(R.ViewIdResources.fl_root) as EvvivoWebFragment
        assertEquals("https://miniapp.example/node/v2?type=3&id=365", content.requireArguments().getString("evvivo_web_url"))
        controller.destroy()
    }
}
