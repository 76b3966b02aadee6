package com.norratra.ad.splash4

import android.app.Activity
import com.norratra.ad.TMEAds
import com.norratra.ad.TMEAdsContentProvider
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.storage2.AppStateManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Warm-boot splash interval of type 1 (time since the app went to the background): the SDK's
 * start provider has the splash interval keeper follow the activities, so a warm start right after
 * leaving the app is refused until the configured gap has passed.
 */
@RunWith(RobolectricTestRunner::class)
class SplashWarmBootIntervalTest {

    private val savedContext = AdSdkCore.appContext
    private val savedInitialized = AppStateManager.initialized
    private val savedForeground = AppStateManager.foreground

    @After
    fun tearDown() {
        AppStateManager.initialized = savedInitialized
        AppStateManager.foreground = savedForeground
        AdSdkCore.appContext = savedContext
    }

    @Test
    fun aWarmStartRightAfterGoingToTheBackgroundIsRefused() {
        // The provider follows this process's application, whatever an earlier test started.
        AppStateManager.initialized = false
        Robolectric.setupContentProvider(TMEAdsContentProvider::class.java)
        assertTrue(PosConfigManager.saveConfig(
            """{"retCode":0,"period":0,"config":[{"posId":"sp1","warmBootIntervalType":1,"warmBootIntervalFromQuit":300}]}"""
        ))

        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()

        // The app left the foreground just now, 300 s are required.
        assertFalse(TMEAds.checkSplashInterval("sp1", true))
    }
}
