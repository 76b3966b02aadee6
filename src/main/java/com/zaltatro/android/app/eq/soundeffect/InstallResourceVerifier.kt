/*
 * Lets the zip installer check an unpacked directory for one tag resource by delegating to
 * SoundEffectTagResourceManager.verify.
 */
package com.zaltatro.android.app.eq.soundeffect

import app.eq.zipinstall.VerifyResult
import com.zaltatro.android.app.eq.downloader.zip.ZipResourceVerifier
import java.io.File

internal class InstallResourceVerifier(
    private val resource: SoundEffectTagResourceManager.Resource
) : ZipResourceVerifier {
    /**
     * The key differs for each component id.
     */
    override val verifierKey: String = "${resource.componentId}_required_pag"

    override fun verify(dir: File): VerifyResult {
        return SoundEffectTagResourceManager.verify(resource, dir)
    }
}
