package com.norratra.ad.core

import android.webkit.ValueCallback
import app.process3.ProcessType
import com.norratra.ad.TMEAds
import com.norratra.ad.privacyconfig.InteractiveAdPrivacyConfig
import com.norratra.ad.url.EnvMode
import com.norratra.cylevel.ads.CylevelUniSdkInitializer
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.userinfo.helper.LoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import startup.AdInitTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The ad SDK at start and on account changes: the start task hands it the medium id and the
 * signed-out user; login changes reach it through updateUserInfo (listeners hear of a new user or
 * member level only); the interactive-ad switch is kept per user and refused while signed out.
 */
@RunWith(RobolectricTestRunner::class)
class AdSdkCoreTest {

    private var saved: List<Any?> = emptyList()

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L   // signed out, whatever an earlier test left
        saved = listOf(AdSdkCore.userId, AdSdkCore.sourceType, AdSdkCore.memberLevel, AdSdkCore.loginType,
            AdSdkCore.loginOpenid, AdSdkCore.env,
            ReflectionHelpers.getStaticField<Boolean>(CylevelUniSdkInitializer::class.java, "initialized"))
        // The start task's init runs afresh, whatever an earlier start in this JVM left.
        ReflectionHelpers.setStaticField(CylevelUniSdkInitializer::class.java, "initialized", false)
    }

    @After
    fun tearDown() {
        AdSdkCore.userId = saved[0] as String
        AdSdkCore.sourceType = saved[1] as Int
        AdSdkCore.memberLevel = saved[2] as Int
        AdSdkCore.loginType = saved[3] as String
        AdSdkCore.loginOpenid = saved[4] as String
        AdSdkCore.env = saved[5] as EnvMode
        ReflectionHelpers.setStaticField(CylevelUniSdkInitializer::class.java, "initialized", saved[6])
        AdSdkCore.userChangedListeners.clear()
    }

    private fun params(userId: String, memberLevel: Int = 0, debug: Boolean = false) =
        InitParams.newBuilder().userId(userId).sourceType(30).setMemberLevel(memberLevel)
            .loginType(AdSdkCore.loginType).loginOpenid(AdSdkCore.loginOpenid).debugMode(debug).build()

    private fun privacy(call: (ValueCallback<InteractiveAdPrivacyConfig>) -> Unit): InteractiveAdPrivacyConfig {
        val answer = ArrayBlockingQueue<InteractiveAdPrivacyConfig>(1)
        call(ValueCallback { answer.offer(it) })
        return answer.poll(5, TimeUnit.SECONDS)!!
    }

    @Test
    fun theStartTaskInitializesTheSdkForTheSignedOutUserAndNoPositionIsOpenWithoutConfig() {
        AdInitTask().run()

        assertTrue(TMEAds.isInitialized())
        assertTrue(AdSdkCore.isContextReady())
        assertEquals("YOUR_TME_ADS_MEDIUM_ID", AdSdkCore.appId)
        assertEquals("0", AdSdkCore.userId)
        assertEquals(30, AdSdkCore.sourceType)
        assertEquals(0, AdSdkCore.memberLevel)
        assertEquals("unknown", AdSdkCore.loginType)
        assertEquals(EnvMode.PRODUCTION, AdSdkCore.env)
        // The app's own key-value store is handed to the SDK.
        assertNotNull(AdSdkCore.extFactoryProxy)
        assertEquals("YOUR_TME_ADS_MEDIUM_ID_0", AdSdkCore.keyPrefix)
        // No position config came from any server, so the app requests no ad and goes on.
        assertFalse(TMEAds.checkPosIdOpen("1001"))
    }

    @Test
    fun listenersHearOfANewUserOrMemberLevelOnlyAndDebugModeOnlyEverSwitchesToTest() {
        TMEAds.updateUserInfo(params("100"))
        val heard = ArrayList<String>()
        AdSdkCore.userChangedListeners.add(object : AdSdkCore.UserChangedListener {
            override fun onUserChanged(initParams: InitParams, userChanged: Boolean, memberLevelChanged: Boolean) {
                heard.add("${initParams.userId}:$userChanged:$memberLevelChanged")
            }
        })

        TMEAds.updateUserInfo(params("200"))
        TMEAds.updateUserInfo(params("200"))
        TMEAds.updateUserInfo(params("200", memberLevel = 1))
        assertEquals(listOf("200:true:false", "200:false:true"), heard)
        assertEquals("200", AdSdkCore.userId)
        assertEquals(1, AdSdkCore.memberLevel)

        TMEAds.updateUserInfo(params("200", memberLevel = 1, debug = true))
        assertTrue(AdSdkCore.isTestEnv())
        TMEAds.updateUserInfo(params("200", memberLevel = 1, debug = false))
        assertTrue(AdSdkCore.isTestEnv())
    }

    @Test
    fun theInteractiveAdSwitchIsKeptPerUserAndRefusedWhileSignedOut() {
        AdSdkCore.userId = ""
        val signedOut = privacy { TMEAds.setInteractiveAdPrivacyConfig(false, it) }
        assertFalse(signedOut.requestResult.success)
        assertEquals(-1, signedOut.requestResult.code)
        assertTrue(signedOut.abilityEnabled)

        AdSdkCore.userId = "777"
        assertTrue(privacy { TMEAds.getInteractiveAdPrivacyConfig(it) }.abilityEnabled)
        val turnedOff = privacy { TMEAds.setInteractiveAdPrivacyConfig(false, it) }
        assertTrue(turnedOff.requestResult.success)
        assertEquals(0, turnedOff.requestResult.code)
        assertFalse(turnedOff.abilityEnabled)
        assertFalse(privacy { TMEAds.getInteractiveAdPrivacyConfig(it) }.abilityEnabled)

        // Another user keeps the default.
        AdSdkCore.userId = "778"
        assertTrue(privacy { TMEAds.getInteractiveAdPrivacyConfig(it) }.abilityEnabled)
    }
}
