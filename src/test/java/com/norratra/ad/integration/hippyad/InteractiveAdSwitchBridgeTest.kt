package com.norratra.ad.integration.hippyad

import app.process3.ProcessType
import com.norratra.ad.core.AdSdkCore
import com.norratra.cylevel.ads.CylevelUniSdkInitializer
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.evvivo.container.KGEvvivoCustomAPIProvider
import com.zaltatro.common.userinfo.helper.LoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import startup.AdInitTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A page script reads and sets the interactive-ad switch through the ad bridge while the user is
 * signed out: the app hands the SDK the signed-out user as "0", and the SDK refuses the switch
 * ("not login") and keeps nothing. Was broken: the SDK took only an empty user id as signed out,
 * so a signed-out switch was kept under user "0" and answered as the user's own.
 */
@RunWith(RobolectricTestRunner::class)
class InteractiveAdSwitchBridgeTest {

    private var saved: List<Any?> = emptyList()

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L   // signed out
        AdInitTask().run()
        // Kept as the SDK's start left them: a later start in this JVM finds the SDK started and sets nothing.
        saved = listOf(AdSdkCore.userId, AdSdkCore.sourceType, AdSdkCore.memberLevel, AdSdkCore.loginType)
        CylevelUniSdkInitializer.updateUserInfo()   // as on a logout, whatever an earlier test left
    }

    @After
    fun tearDown() {
        AdSdkCore.userId = saved[0] as String
        AdSdkCore.sourceType = saved[1] as Int
        AdSdkCore.memberLevel = saved[2] as Int
        AdSdkCore.loginType = saved[3] as String
    }

    private fun call(command: (Promise) -> Unit): HippyMap {
        val answer = ArrayBlockingQueue<Any>(2)
        command(object : Promise {
            override fun resolve(value: Any?) {
                answer.offer(value!!)
            }

            override fun reject(error: Any?) {}

            override fun getCallId(): String = "1"
        })
        return answer.poll(5, TimeUnit.SECONDS) as HippyMap
    }

    @Test
    fun theSwitchIsRefusedWhileSignedOut() {
        val module = KGEvvivoCustomAPIProvider().getNativeModules(null)[EvvivoAdManagerModule::class.java]!!
            .get() as EvvivoAdManagerModule

        val turnedOff = call { module.setInteractiveAdConfig(HippyMap().apply { pushInt("isNotShow", 1) }, it) }
        assertEquals(1, turnedOff.getInt("ret"))
        assertEquals(-1, turnedOff.getInt("code"))
        assertEquals(0, turnedOff.getInt("isNotShow"))

        val read = call { module.getInteractiveAdConfig(HippyMap(), it) }
        assertEquals(1, read.getInt("ret"))
        assertEquals(0, read.getInt("isNotShow"))
    }
}
