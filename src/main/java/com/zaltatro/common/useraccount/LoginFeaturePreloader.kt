/*
 * Asks the login feature service to preload its login animation bitmap. The service comes from
 * ServiceLocator unless the proxy supplies it. Preloading is skipped when the proxy claims the
 * call or no service is found.
 */
package com.zaltatro.common.useraccount

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object LoginFeaturePreloader {
    private fun resolveFeature(): ICylevelLoginFeature? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 184215443501586L)
            if (result.isSupported) {
                return result.result as ICylevelLoginFeature?
            }
        }
        return ServiceLocator.get(ICylevelLoginFeature::class.java)
    }

    @JvmStatic
    fun preload() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 184219738468883L).isSupported) {
            return
        }
        val feature = resolveFeature()
        // A null feature means no preload happens and no error is raised.
        feature?.preloadLoginAnimBitmap()
    }
}
