/*
 * Passes only when the given path is an existing directory with at least one child.
 */
package app.eq.zipinstall

import com.zaltatro.android.app.eq.downloader.zip.ZipResourceVerifier
import java.io.File

object NonEmptyDirVerifier : ZipResourceVerifier {

    override val verifierKey: String = "non_empty_dir"

    override fun verify(dir: File): VerifyResult {
        if (!dir.exists() || !dir.isDirectory) {
            return VerifyResult(false, "dir not exists")
        }
        // listFiles returns null on an I/O error, which is reported as an empty directory.
        return if (dir.listFiles().isNullOrEmpty()) {
            VerifyResult(false, "dir empty")
        } else {
            VerifyResult.SUCCESS
        }
    }
}
