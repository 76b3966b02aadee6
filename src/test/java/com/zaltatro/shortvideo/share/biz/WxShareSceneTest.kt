package com.zaltatro.shortvideo.share.biz

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import app.process3.ProcessType
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.shortvideo.share.entity.ShareEntity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A short-video share to WeChat Moments: the share panels' "朋友圈" item is type 0 ("微信", a chat,
 * is type 1), and ShareModuleFactory hands that type to WxShareModule, whose request must reach
 * WeChat with the timeline scene. The written module had the two types the other way round, so a
 * Moments share went to a chat.
 */
@RunWith(RobolectricTestRunner::class)
class WxShareSceneTest {

    @Test
    fun aMomentsShareReachesWeChatWithTheTimelineScene() {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val entity = ShareEntity(1, "https://example.com/video", "Title", "/nonexistent.jpg", 0)
        entity.shortUrl = "https://example.com/s"

        ShareModuleFactory.create(controller.get(), entity, 0).share().subscribe({}, {})
        // The thumbnail is read on the io scheduler and the request sent on the main thread.
        for (i in 0 until 50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        val sent = shadowOf(app).nextStartedActivity!!
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        controller.destroy()
    }
}
