package com.zaltatro.android.setting.network

import android.os.Looper
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference
import com.zaltatro.framework.setting.preference.PreferenceManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The network settings page shows the offline-mode switch as the app's settings hold it. */
@RunWith(RobolectricTestRunner::class)
class NetworkSettingFragmentTest {

    @Test
    fun theOfflineSwitchShowsTheStoredOfflineMode() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        // The settings file DefaultPrefs keeps OFFLINE_MODE in (the app's default preferences).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("OFFLINE_MODE", true).commit()
        val controller = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup()
        val activity = controller.get()
        val page = NetworkSettingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val offline = page.findPreference("OFFLINE_MODE") as KGCheckBoxPreference
        assertTrue(offline.isChecked)
        // The page unregisters its receiver and event handler when it is destroyed.
        controller.destroy()
    }
}
