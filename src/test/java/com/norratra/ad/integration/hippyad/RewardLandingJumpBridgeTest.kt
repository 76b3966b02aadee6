package com.norratra.ad.integration.hippyad

import android.app.Activity
import android.content.Context
import app.process3.ProcessType
import com.norratra.ad.TMEAdsContentProvider
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.storage2.AppStateManager
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.HippyModuleManager
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule
import com.tencent.mtt.hippy.uimanager.RenderManager
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.evvivo.container.KGEvvivoCustomAPIProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import startup.AdInitTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A page script's click on its reward ad opens the ad's landing page: the click answers 0, the
 * script hears "TMEAdJumpAction" with status 1 when the page opens, and status 2 with the time
 * seen once the user has closed it (the SDK's start provider has it follow the activities).
 */
@RunWith(RobolectricTestRunner::class)
class RewardLandingJumpBridgeTest {

    /** The module's commands run on the Hippy bridge thread, not the main thread. */
    private val bridge = Executors.newSingleThreadExecutor()

    private val events = ArrayBlockingQueue<HippyMap>(4)

    private var savedContext: Context? = null
    private var savedInitialized = false
    private var savedForeground = true

    private val engine = object : HippyEngineContext {
        override fun getModuleManager(): HippyModuleManager = object : HippyModuleManager {
            override fun <T : HippyJavaScriptModule?> getJavaScriptModule(moduleClass: Class<T>?): T {
                @Suppress("UNCHECKED_CAST")
                return EventDispatcher { name, params -> if (name == "TMEAdJumpAction") events.offer(params as HippyMap) } as T
            }
        }

        override fun getRenderManager(): RenderManager? = null
    }

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        AdInitTask().run()
        savedContext = AdSdkCore.appContext
        savedInitialized = AppStateManager.initialized
        savedForeground = AppStateManager.foreground
        // The provider starts with this process's application, whatever an earlier test started.
        AppStateManager.initialized = false
        Robolectric.setupContentProvider(TMEAdsContentProvider::class.java)
    }

    @After
    fun tearDown() {
        bridge.shutdownNow()
        LandingPageRecordUtil.releaseLandingPageRecord()
        AppStateManager.initialized = savedInitialized
        AppStateManager.foreground = savedForeground
        AdSdkCore.appContext = savedContext
    }

    private fun call(command: (Promise) -> Unit): Any? {
        val answer = ArrayBlockingQueue<Any>(2)
        val promise = object : Promise {
            override fun resolve(value: Any?) {
                answer.offer(value!!)
            }

            override fun reject(error: Any?) {}

            override fun getCallId(): String = "1"
        }
        bridge.submit { command(promise) }.get(5, TimeUnit.SECONDS)
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            answer.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    private fun nextEvent(): HippyMap? {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            events.poll(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    private fun slot() = HippyMap().apply {
        pushString("posId", "reward_landing_pos")
        pushString("rewardSourceID", "3")
    }

    @Test
    fun theScriptHearsTheLandingPageOpenAndClose() {
        val module = KGEvvivoCustomAPIProvider().getNativeModules(engine)[EvvivoAdManagerModule::class.java]!!
            .get() as EvvivoAdManagerModule
        call { module.reqRewardAd(slot(), it) }

        val click = call {
            module.clickAd(slot().apply {
                pushBoolean("useReward", true)
                pushMap("adInfo", HippyMap().apply {
                    pushMap("report", HippyMap().apply { pushString("ticket", "t1") })
                    pushString("custom_param", """{"channel":"a"}""")
                })
            }, it)
        }
        assertEquals(0, click)
        val opened = nextEvent()!!
        assertEquals(1, opened.getInt("status"))
        assertEquals("reward_landing_pos", opened.getString("posId"))
        assertEquals("""{"channel":"a"}""", opened.getString("extParams"))

        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        val closed = nextEvent()!!
        assertEquals(2, closed.getInt("status"))
        assertTrue(closed.getLong("duration") >= 0)
    }
}
