package com.zaltatro.android.setting.activity

import android.os.Looper
import android.view.KeyEvent
import android.widget.FrameLayout
import app.process3.ProcessType
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.setting.lyric.activity.LyricSettingFragment
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The settings sub-page host (SettingSubActivity), opened as the lyric settings page's custom
 * status-bar row opens it (sub-page flag 5), shows its page container; back on its last page
 * closes it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingSubActivityTest {

    @Test
    fun theLyricPagesStatusBarRowOpensTheSubPageHost() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val page = LyricSettingFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        page.findPreference("PERSONAL_LYRIC_CUSTOM_STATUS_BAR")!!.performClick(page.preferenceScreen)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SettingSubActivity::class.java.name, next.component!!.className)
        assertEquals(5, next.getIntExtra("fragment_flag", -1))
        controller.destroy()

        val sub = Robolectric.buildActivity(SettingSubActivity::class.java, next).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(sub.get().findViewById<FrameLayout>(R.ViewIdResources.frag_container))
        assertFalse(sub.get().isFinishing)
        sub.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(sub.get().isFinishing)
        sub.destroy()
    }
}
