package com.norratra.ad.integration.hippyad

import app.process3.ProcessType
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.evvivo.container.KGEvvivoCustomAPIProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import startup.AdInitTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A page script asks the ad bridge for native ads (loadAd) at a position the server has not
 * opened: the request is answered, as the script's JSON text, unavailable (-101) with no ads.
 */
@RunWith(RobolectricTestRunner::class)
class NativeAdLoadBridgeTest {

    /** The module's commands run on the Hippy bridge thread, not the main thread. */
    private val bridge = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        AdInitTask().run()
    }

    @After
    fun tearDown() {
        bridge.shutdownNow()
    }

    @Test
    fun aNativeAdRequestAtAClosedPositionIsAnsweredUnavailable() {
        val module = KGEvvivoCustomAPIProvider().getNativeModules(null)[EvvivoAdManagerModule::class.java]!!
            .get() as EvvivoAdManagerModule
        val answer = ArrayBlockingQueue<Any>(2)
        val promise = object : Promise {
            override fun resolve(value: Any?) {
                answer.offer(value!!)
            }

            override fun reject(error: Any?) {}

            override fun getCallId(): String = "1"
        }
        bridge.submit {
            module.loadAd(HippyMap().apply {
                pushString("posId", "native_closed_pos")
                pushMap("userInfo", HippyMap().apply { pushString("id", "123"); pushInt("type", 2) })
            }, promise)
        }.get(5, TimeUnit.SECONDS)

        val json = JSONObject(answer.poll(5, TimeUnit.SECONDS) as String)
        assertEquals(-101, json.getInt("ret"))
        assertFalse(json.has("data"))
    }
}
