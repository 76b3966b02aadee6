package com.zaltatro.android.setting.network

import android.os.Looper
import android.view.View
import android.widget.ListView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.framework.setting.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The network settings page's offline switch, tapped, turns offline mode on and shows it on. */
@RunWith(RobolectricTestRunner::class)
class OfflineSwitchTapTest {

    @After
    fun tearDown() {
        // Offline mode off again, as a new install has it.
        DefaultPrefs.getInstance().setOfflineMode(false)
    }

    @Test
    fun tappingTheOfflineSwitchTurnsOfflineModeOn() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("OFFLINE_MODE", false).commit()
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = NetworkSettingFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = page.view!!.findViewById<View>(R.ViewIdResources.contentview).let {
            if (it is ListView) it else (it as android.view.ViewGroup).getChildAt(0) as ListView
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        var switch: View? = null
        for (i in 0 until list.childCount) {
            switch = switch ?: list.getChildAt(i).findViewById(R.ViewIdResources.sub_checkbox)
        }
        switch!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(DefaultPrefs.getInstance().isOfflineMode)
        assertTrue((switch as com.zaltatro.android.common.widget.KGSlideMenuSkinLayout).isChecked)
        controller.destroy()
    }
}
