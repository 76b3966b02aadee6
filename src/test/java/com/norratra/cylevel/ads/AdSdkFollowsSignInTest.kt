package com.norratra.cylevel.ads

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.broadcast.BroadcastUtils
import app.process3.ProcessType
import com.norratra.ad.core.AdSdkCore
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.userinfo.helper.LoginHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import startup.AdInitTask

/**
 * The ad SDK follows the account: the start task's SDK init listens for the app's sign-in and
 * sign-out broadcasts and hands the SDK the signed-in user (member level 1, login "original") or
 * the signed-out user "0".
 */
@RunWith(RobolectricTestRunner::class)
class AdSdkFollowsSignInTest {

    private var saved: List<Any?> = emptyList()

    @Before
    fun setUp() {
        saved = listOf(AdSdkCore.userId, AdSdkCore.sourceType, AdSdkCore.memberLevel, AdSdkCore.loginType,
            AdSdkCore.loginOpenid, AdSdkCore.appContext,
            ReflectionHelpers.getStaticField<Any?>(LocalBroadcastManager::class.java, "mInstance"),
            ReflectionHelpers.getStaticField<Boolean>(CylevelUniSdkInitializer::class.java, "initialized"),
            ReflectionHelpers.getStaticField<Boolean>(CylevelUniSdkInitializer::class.java, "receiverRegistered"))
        // A fresh process: an empty local channel and an ad SDK not started yet.
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        ReflectionHelpers.setStaticField(CylevelUniSdkInitializer::class.java, "initialized", false)
        ReflectionHelpers.setStaticField(CylevelUniSdkInitializer::class.java, "receiverRegistered", false)
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L
        AdInitTask().run()
    }

    @After
    fun tearDown() {
        BroadcastUtils.unregisterReceiver(ReflectionHelpers.getStaticField(CylevelUniSdkInitializer::class.java, "loginStateReceiver"))
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L
        AdSdkCore.userId = saved[0] as String
        AdSdkCore.sourceType = saved[1] as Int
        AdSdkCore.memberLevel = saved[2] as Int
        AdSdkCore.loginType = saved[3] as String
        AdSdkCore.loginOpenid = saved[4] as String
        AdSdkCore.appContext = saved[5] as Context?
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", saved[6])
        ReflectionHelpers.setStaticField(CylevelUniSdkInitializer::class.java, "initialized", saved[7])
        ReflectionHelpers.setStaticField(CylevelUniSdkInitializer::class.java, "receiverRegistered", saved[8])
    }

    private fun awaitUser(userId: String) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (AdSdkCore.userId == userId) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aSignInAndASignOutReachTheAdSdk() {
        assertEquals("0", AdSdkCore.userId)

        LoginHelper.getInstance().getLoginInfo().timestamp = 4242L
        BroadcastUtils.sendBroadcast(KGIntent("com.zaltatro.android.user_login_success"))
        awaitUser("4242")
        assertEquals("4242", AdSdkCore.userId)
        assertEquals(1, AdSdkCore.memberLevel)
        assertEquals("original", AdSdkCore.loginType)

        LoginHelper.getInstance().getLoginInfo().timestamp = 0L
        BroadcastUtils.sendBroadcast(KGIntent("com.zaltatro.android.user_logout"))
        awaitUser("0")
        assertEquals("0", AdSdkCore.userId)
        assertEquals(0, AdSdkCore.memberLevel)
        assertEquals("unknown", AdSdkCore.loginType)
    }
}
