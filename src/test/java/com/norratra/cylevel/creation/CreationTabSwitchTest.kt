package com.norratra.cylevel.creation

import android.os.Looper
import app.creation.CylevelCreationInjector
import app.process3.ProcessType
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.common.utils.MessageJumpUtils
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.framework.setting.operator.CylevelPrefs
import app.creation.AlriTixState
import org.junit.After
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A creation message opened while the creation page is on top (MessageJumpUtils.openCreationPage)
 * turns the page to its sing tab through the VmSwitchAlriTixEvent it posts.
 */
@RunWith(RobolectricTestRunner::class)
class CreationTabSwitchTest {

    @After
    fun tearDown() {
        // The message picks the sing tab, and the page keeps its last tab in the prefs and in
        // AlriTixState's memory: both go, so the next creation page starts as a new one.
        CylevelPrefs.remove("vm_creation_last_tab_index")
        AlriTixState::class.java.getDeclaredField("lastTabIndex").apply { isAccessible = true }.set(AlriTixState, null)
    }

    @Test
    fun aCreationMessageTurnsTheOpenPageToItsSingTab() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        CylevelCreationInjector().startVmCreationFragment("https://example.com/create/index.html?draft=0", null)
        fun page() = controller.get().supportFragmentManager.fragments.filterIsInstance<VmCreationFragment>().singleOrNull()
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (page()?.childFragmentManager?.findFragmentByTag("creation_compose") != null) break
        }
        val page = page()!!
        page.swipeDelegate.selectTab(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        MessageJumpUtils.openCreationPage(MsgEntity().apply { message = "{}" })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, page.swipeDelegate.currentTab)
        controller.destroy()
    }
}
