/*
 * Opens the content and ad privacy page through the main screen's page stack with enter_type
 * privacy_setting_content and checks that its list holds three items.
 */
package com.zaltatro.android.setting.activity.privacy

import android.os.Bundle
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.TopFragmentProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The clipboard privacy page, opened in the main screen's page stack as the privacy centre opens it
 * (enter_type privacy_setting_content), lists its header row and the clipboard row.
 */
@RunWith(RobolectricTestRunner::class)
class ContentAdClipboardPrivacySettingFragmentTest {

    @Test
    fun theContentPageListsItsTwoSwitchRows() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        // The page is pushed onto the stack that MediaActivity hosts, and it appears in
        // supportFragmentManager only after the looper runs.
        TopFragmentProvider.openFragment(ContentAdClipboardPrivacySettingFragment::class.java, Bundle().apply { putString("enter_type", "privacy_setting_content") })
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<ContentAdClipboardPrivacySettingFragment>().single()
        val list = page.view!!.findViewById<RecyclerView>(R.ViewIdResources.privacy_setting_recyclerview)!!
        // Three items are expected for privacy_setting_content, one more than the clipboard page
        // lists when opened with privacy_setting_board.
        assertEquals(3, list.adapter!!.itemCount)
        controller.destroy()
    }
}
