/*
 * Supplies the VectorLayout engine with this SDK's parts: a font lookup through FontLoader, the
 * AdLogger log sink, a media config using TMEImageGetter and TMEImageViewGetter with no video
 * manager, and TMEScriptModuleFactory for script modules. No native library loader or reporter is
 * supplied, so both of those factory methods return null.
 */
package com.norratra.ad.dynamic.vl.base

import android.graphics.Typeface
import com.tencent.vectorlayout.core.config.VLMediaConfig
import com.tencent.vectorlayout.script.IScriptModuleFactory
import com.tencent.vectorlayout.vlcomponent.utils.IFontInjector
import com.tencent.vectorlayout.vninjector.IVLInjector
import com.tencent.vectorlayout.vnutil.report.IVLReporter
import com.tencent.vectorlayout.vnutil.soload.ISoLoader
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.util2.FontLoader

class TMEVLInjector : IVLInjector {
    override fun createFontInjector(): IFontInjector {
        return IFontInjector { familyName -> fontForFamily(familyName) }
    }

    override fun createLogInstance(): VLLogger.IVLLog? {
        return AdLogger()
    }

    override fun createMediaConfig(): VLMediaConfig {
        val mediaInfo = VLMediaConfig.Builder()
            .imageGetter(TMEImageGetter())
            .imageViewGetter(TMEImageViewGetter())
            .videoManager(null)

        return mediaInfo.build()
    }

    override fun createScriptModuleFactory(): IScriptModuleFactory? {
        return TMEScriptModuleFactory()
    }

    override fun createSoLoader(): ISoLoader? {
        return null
    }

    override fun createVLReporter(): IVLReporter? {
        return null
    }

    /**
     * Logs each requested family name and returns whatever FontLoader.loadTypeface gives,
     * including null.
     */
    private fun fontForFamily(familyName: String): Typeface? {
        CoreLog.d("TMEVLInjector", "familyName $familyName")
        return FontLoader.loadTypeface(familyName)
    }
}
