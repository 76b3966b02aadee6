package com.zaltatro.android.setting.activity.privacy

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.TopFragmentProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The clipboard privacy pages, opened in the main screen's page stack as the privacy centre opens them:
 * the clipboard page (enter_type privacy_setting_board) lists its header row and the clipboard row, the
 * content page (enter_type privacy_setting_content) its header row and two switch rows.
 */
@RunWith(RobolectricTestRunner::class)
class ClipboardPrivacySettingFragmentTest {

    /** Opens the page as the privacy centre opens it; returns the count of its list's rows. */
    private fun rows(type: Class<out AbsFrameworkFragment>, enterType: String): Int {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        TopFragmentProvider.openFragment(type, Bundle().apply { putString("enter_type", enterType) })
        shadowOf(Looper.getMainLooper()).idle()

        val page: Fragment = controller.get().supportFragmentManager.fragments.filter { type.isInstance(it) }.single()
        val list = page.view!!.findViewById<RecyclerView>(R.ViewIdResources.privacy_setting_recyclerview)!!
        val count = list.adapter!!.itemCount
        controller.destroy()
        return count
    }

    @Test
    fun theClipboardPageListsTheClipboardRow() {
        assertEquals(2, rows(ClipboardPrivacySettingFragment::class.java, "privacy_setting_board"))
    }

    @Test
    fun theContentPageListsItsTwoSwitchRows() {
        assertEquals(3, rows(ContentAdClipboardPrivacySettingFragment::class.java, "privacy_setting_content"))
    }
}
