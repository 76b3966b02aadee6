package com.zaltatro.android.msgcenter

import android.os.Looper
import android.widget.TextView
import app.core2.MainFragmentFactory
import app.process3.ProcessType
import com.lordaren.tuned.entry.tab.MessageTabFragment
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.MainFragmentContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The message centre, opened as the app opens it: the message tab (MessageTabFragment.showMessageTab
 * switches the main container to tab 4) embeds it with its bundle (no back button, bottom bar inset);
 * it shows its title and adds the message list.
 */
@RunWith(RobolectricTestRunner::class)
class MessageCenterFragmentATest {

    private lateinit var controller: ActivityController<MediaActivity>
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun openTheMessageTab() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        // The main screen's start registers the maker of the main tabs (CreateStartPhaseArranger).
        MainFragmentContainer.setFragmentCallbacks(MainFragmentFactory())
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        idle()
        MessageTabFragment.showMessageTab()
        idle()
    }

    @After
    fun tearDown() {
        controller.destroy()
    }

    @Test
    fun theMessageTabShowsTheMessageCentre() {
        val container = controller.get().supportFragmentManager.fragments.single()
        val tab = container.childFragmentManager.fragments.filterIsInstance<MessageTabFragment>().single()
        val page = tab.childFragmentManager.fragments.filterIsInstance<MessageCenterFragmentA>().single()
        assertTrue(page.isResumed)
        assertEquals(page.getString(com.zaltatro.common.R.string.kg_msg_center_str), page.view!!.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        assertTrue(page.childFragmentManager.findFragmentById(R.ViewIdResources.main_layout) is MessageListFragment)
    }
}
