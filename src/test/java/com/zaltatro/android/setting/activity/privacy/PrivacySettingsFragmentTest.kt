package com.zaltatro.android.setting.activity.privacy

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.base.TopFragmentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The permission settings page, opened from the privacy centre's permission row (through the page
 * stack, no arguments), lists the permission rows; a row's "go to settings" action opens the
 * system's settings page of this app.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingsFragmentTest {

    @Test
    fun aPermissionRowOpensTheAppsSystemSettings() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        TopFragmentProvider.openFragment(PrivacySettingsFragment::class.java, null)
        shadowOf(Looper.getMainLooper()).idle()

        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<PrivacySettingsFragment>().single()
        val list = page.view!!.findViewById<RecyclerView>(R.ViewIdResources.privacy_setting_recyclerview)!!
        // The header, then storage, camera, notifications, phone, microphone and calendar.
        assertEquals(7, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        val camera = app.getString(R.string.privacy_camera_title)
        var action: View? = null
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val title = row.findViewById<TextView>(R.ViewIdResources.title)
            if (title != null && camera == title.text.toString()) {
                action = row.findViewById(R.ViewIdResources.action_text_layout)
            }
        }
        assertNotNull(action)
        action!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + app.packageName, started.dataString)
        controller.destroy()
    }
}
