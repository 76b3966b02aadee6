package com.zaltatro.android.app.eq.downloader.zip

import app.eq.zipinstall.VerifyResult
import java.io.File

/**
 * zip 资源校验器
 */
interface ZipResourceVerifier {
    /** 校验器 key */
    val verifierKey: String

    /** 对 dir 做校验 */
    fun verify(dir: File): VerifyResult
}
