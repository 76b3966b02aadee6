package com.zaltatro.android.msgcenter

import android.os.Looper
import app.core2.MainFragmentFactory
import app.process3.ProcessType
import com.lordaren.tuned.entry.tab.MessageTabFragment
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.MainFragmentContainer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The main screen is recreated (night mode, language, or coming back after the process was
 * killed) while the message tab was open: the message centre the fragment manager restores finds
 * its restored message list under the tag it looks it up by (it was added with none, so the lookup
 * gave null and adding it threw), and the message tab opened again shows its list.
 */
@RunWith(RobolectricTestRunner::class)
class MessageCenterRestoreTest {

    @Test
    fun theMessageCentreComesBackWithItsListAfterTheMainScreenIsRecreated() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        MainFragmentContainer.setFragmentCallbacks(MainFragmentFactory())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        MessageTabFragment.showMessageTab()
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val restored = controller.get().supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<MessageTabFragment>()
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<MessageCenterFragmentA>().single()
        val lists = restored.childFragmentManager.fragments.filterIsInstance<MessageListFragment>()
        assertTrue(lists.size == 1 && restored.childFragmentManager.findFragmentById(R.ViewIdResources.main_layout) === lists[0])

        MessageTabFragment.showMessageTab()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = controller.get().supportFragmentManager.fragments.last().childFragmentManager.fragments
            .filterIsInstance<MessageTabFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<MessageCenterFragmentA>().single()
        assertTrue(shown.isResumed && shown.childFragmentManager.findFragmentById(R.ViewIdResources.main_layout) is MessageListFragment)
        controller.destroy()
    }
}
