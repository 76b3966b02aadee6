package com.zaltatro.android.setting.activity.privacy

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
 * The privacy centre, opened in the main screen's page stack as its router entry opens it (no
 * arguments: the stack hands it an empty bundle), lists the main privacy rows: the header,
 * permission management, the agreement and policy rows and contact us.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingCommonFragmentTest {

    @Test
    fun thePrivacyCentreListsItsMainRows() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment::class.java, null)
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<PrivacySettingCommonFragment>().single()
        val list = page.view!!.findViewById<RecyclerView>(R.ViewIdResources.privacy_setting_recyclerview)!!
        assertEquals(7, list.adapter!!.itemCount)
        controller.destroy()
    }
}
