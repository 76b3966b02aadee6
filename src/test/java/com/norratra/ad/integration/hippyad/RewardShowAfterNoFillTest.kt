package com.norratra.ad.integration.hippyad

import app.process3.ProcessType
import com.norratra.ad.rewardvideo.RepeatShowGuard
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.evvivo.container.KGEvvivoCustomAPIProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import startup.AdInitTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A page script shows a reward ad through the ad bridge after its load found no ad: each show is
 * answered as failed (3), the second as the first. Was broken: a show without a loaded ad left the
 * SDK's one-reward-ad-at-a-time guard set, so every later reward show in the process was dropped as
 * a repeat and its promise never answered.
 */
@RunWith(RobolectricTestRunner::class)
class RewardShowAfterNoFillTest {

    /** The module's commands run on the Hippy bridge thread, not the main thread. */
    private val bridge = Executors.newSingleThreadExecutor()

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        AdInitTask().run()
        RepeatShowGuard.showing.set(false)
    }

    @After
    fun tearDown() {
        bridge.shutdownNow()
        RepeatShowGuard.showing.set(false)
    }

    private fun call(command: (Promise) -> Unit): HippyMap? {
        val answer = ArrayBlockingQueue<Any>(2)
        val promise = object : Promise {
            override fun resolve(value: Any?) {
                answer.offer(value!!)
            }

            override fun reject(error: Any?) {}

            override fun getCallId(): String = "1"
        }
        bridge.submit { command(promise) }.get(5, TimeUnit.SECONDS)
        for (i in 0 until 40) {
            ShadowLooper.idleMainLooper()
            answer.poll(50, TimeUnit.MILLISECONDS)?.let { return it as HippyMap }
        }
        return null
    }

    private fun slot() = HippyMap().apply {
        pushString("posId", "reward_no_fill_pos")
        pushString("rewardSourceID", "7")
    }

    @Test
    fun aSecondShowAfterNoFillIsAnsweredLikeTheFirst() {
        val module = KGEvvivoCustomAPIProvider().getNativeModules(null)[EvvivoAdManagerModule::class.java]!!
            .get() as EvvivoAdManagerModule
        // The page asks for the reward ad; none is had.
        assertEquals(5, call { module.getRewardAdCache(slot(), it) }!!.getInt("ret"))

        val first = call { module.showRewardAd(slot(), it) }
        assertNotNull(first)
        assertEquals(3, first!!.getInt("ret"))
        val second = call { module.showRewardAd(slot(), it) }
        assertNotNull(second)
        assertEquals(3, second!!.getInt("ret"))
    }
}
