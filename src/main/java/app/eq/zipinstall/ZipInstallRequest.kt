package app.eq.zipinstall

import com.zaltatro.android.app.eq.downloader.zip.ZipResourceVerifier
import java.io.File

/**
 * ZIP 安装请求参数。
 */
data class ZipInstallRequest constructor(
    val targetDir: File,
    val targetPolicy: InstallPolicy = InstallPolicy.REPLACE,
    val expectedZipMd5: String? = null,
    val deleteZipAfterInstall: Boolean = false,
    val tempDir: File = File(targetDir.parentFile, targetDir.name + "_installing"),
    val verifier: ZipResourceVerifier = NonEmptyDirVerifier
)
