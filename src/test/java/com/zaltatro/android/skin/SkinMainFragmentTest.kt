package com.zaltatro.android.skin

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.setting.activity.DefineMineFragment
import com.zaltatro.android.skin.entity.ThemeItem
import nightmode.NightModeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import skin.custom.SkinManager

/**
 * The skin centre, opened as the app opens it: its route (481157523) starts SkinBackgroundActivity,
 * which hands its launch extras (here _arg_from_id 2, from the splash ad) to the SkinMainFragment
 * it adds; the page shows its title. Picking the default skin there, while a custom skin is in use,
 * tells the pages already open, whose skin views repaint in the default skin's colours.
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

    @Test
    fun pickingTheDefaultSkinRepaintsAPageAlreadyOpen() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // A custom skin is in use, with its own widget colour.
        NightModeUtils.setCustomSkinInfo("{\"color\":{\"skin_basic_widget\":\"#FF123456\"}}")
        NightModeUtils.setSkinMode(NightModeUtils.MODE_CUSTOM)
        SkinManager.getInstance().refresh()
        val settings = Robolectric.buildActivity(DefineMineFragment::class.java).setup()
        val tip = settings.get().findViewById<TextView>(R.ViewIdResources.kg_select_tip)
        assertEquals(Color.parseColor("#FF123456"), tip.currentTextColor)

        val intent = Intent(app, SkinBackgroundActivity::class.java).putExtra("_arg_from_id", 2)
        val centre = Robolectric.buildActivity(SkinBackgroundActivity::class.java, intent).setup()
        // The local skins load off the main thread; then the local (default) skin's thumbnail is tapped.
        var local: View? = null
        for (i in 0 until 100) {
            if (local != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            local = views(centre.get().window.decorView).firstOrNull { it.id == R.ViewIdResources.skin_bg && (it.tag as? ThemeItem)?.isLocalType == true }
        }
        local!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getColor(com.zaltatro.common.R.color.skin_basic_widget), tip.currentTextColor)
        centre.destroy()
        settings.destroy()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
