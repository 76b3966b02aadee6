package com.norratra.ad.apptask

import com.norratra.ad.TMEAds
import com.norratra.ad.apptask3.WxMiniGameTask
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Download-zone task: a task completion the mini-game task records is counted by the next load of
 * the same user and position, so a load that checks the task limit (one task by default) is
 * refused once the task is done.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadZoneTaskLimitTest {

    @Test
    fun aCompletedTaskReachesTheLimitOfTheNextCheckedLoad() {
        TMEAds.init(RuntimeEnvironment.getApplication(), "m1", InitParams.newBuilder().userId("u1").build())
        val task = WxMiniGameTask("dz1")

        task.updateTaskComplete("ticket-1")

        val errors = ArrayBlockingQueue<Int>(4)
        task.loadAd(
            1,
            LoadAdParams.newBuilder().extra("appTask_downloadCheckMaxCount", true).build(),
            object : TMENativeAdListener {
                override fun onAdLoaded(adList: List<TMENativeAdAsset>) {}
                override fun onAdError(error: AdError) {
                    errors.offer(error.errorCode)
                }
            }
        )

        // -1: "task limit max or no cache"; a load past the limit check would go on to the
        // position's ad request instead.
        assertEquals(-1, errors.poll(5, TimeUnit.SECONDS))
    }
}
