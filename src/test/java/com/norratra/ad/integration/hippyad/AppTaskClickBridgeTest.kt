package com.norratra.ad.integration.hippyad

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import app.process3.ProcessType
import com.norratra.ad.core.AdSdkCore
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.evvivo.container.KGEvvivoCustomAPIProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.AdInitTask

/**
 * A page script's click on an app task (clickAd with the task's activeInfo and no loaded ad): an
 * installed app is opened at its launcher page and the click answers 0; an app that is not
 * installed opens nothing and answers -1.
 */
@RunWith(RobolectricTestRunner::class)
class AppTaskClickBridgeTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private var savedContext: Context? = null

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(app)
        AdInitTask().run()
        // This process's application, as the SDK's start provider sets it in a new process.
        savedContext = AdSdkCore.appContext
        AdSdkCore.appContext = app
    }

    @After
    fun tearDown() {
        AdSdkCore.appContext = savedContext
    }

    private fun click(module: EvvivoAdManagerModule, pkg: String): Any? {
        var answer: Any? = null
        module.clickAd(HippyMap().apply {
            pushString("posId", "1001")
            pushString("activeInfo", """{"pkg_name":"$pkg","app_name":"Game"}""")
        }, object : Promise {
            override fun resolve(value: Any?) {
                answer = value
            }

            override fun reject(error: Any?) {}

            override fun getCallId(): String = "1"
        })
        return answer
    }

    @Test
    fun aTaskClickOpensTheInstalledAppOnly() {
        val launcher = ComponentName("com.example.game", "com.example.game.Main")
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply { packageName = launcher.packageName })
        packages.addActivityIfNotPresent(launcher)
        packages.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
        val module = KGEvvivoCustomAPIProvider().getNativeModules(null)[EvvivoAdManagerModule::class.java]!!
            .get() as EvvivoAdManagerModule

        assertEquals(-1, click(module, "com.example.absent"))
        assertNull(shadowOf(app).nextStartedActivity)

        assertEquals(0, click(module, "com.example.game"))
        assertEquals(launcher, shadowOf(app).nextStartedActivity.component)
    }
}
