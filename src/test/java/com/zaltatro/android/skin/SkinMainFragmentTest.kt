package com.zaltatro.android.skin

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The skin centre, opened as the app opens it: its route (481157523) starts SkinBackgroundActivity,
 * which hands its launch extras (here _arg_from_id 2, from the splash ad) to the SkinMainFragment
 * it adds; the page shows its title.
 */
@RunWith(RobolectricTestRunner::class)
class SkinMainFragmentTest {

    @Test
    fun theSkinCentreShowsItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val intent = Intent(app, SkinBackgroundActivity::class.java).putExtra("_arg_from_id", 2)
        val controller = Robolectric.buildActivity(SkinBackgroundActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<SkinMainFragment>().single()
        assertEquals(page.getString(com.zaltatro.common.R.string.title_skin_bg), page.view!!.findViewById<TextView>(R.ViewIdResources.common_title_bar_text)!!.text.toString())
        controller.destroy()
    }
}
