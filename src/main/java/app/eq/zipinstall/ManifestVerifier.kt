/*
 * Checks an extracted directory against the manifest that ManifestReader reads from it, under the
 * key manifest_files. Each listed path must resolve inside the directory, be a non-empty regular
 * file and match its MD5, and the first failure is returned.
 */
package app.eq.zipinstall

import com.zaltatro.android.app.eq.downloader.zip.ZipResourceVerifier
import com.zaltatro.common.utils.Md5Hasher
import java.io.File

class ManifestVerifier : ZipResourceVerifier {
    override val verifierKey: String = "manifest_files"

    override fun verify(dir: File): VerifyResult {
        val manifestResult =
            ManifestReader.readManifestResult(dir)
        val manifest = manifestResult.manifest
            ?: return VerifyResult(false, manifestResult.errorMsg)

        for ((relPath, expectMd5) in manifest.files) {
            val file = ManifestReader.resolveFile(dir, relPath)
                ?: return VerifyResult(false, "unsafe path: $relPath")
            // A zero-length file fails here just as a missing one does.
            if (!file.exists() || !file.isFile || (file.length() <= 0L)) {
                return VerifyResult(false, "file not exists: $relPath")
            }
            if (expectMd5.isEmpty()) return VerifyResult(false, "md5 empty: $relPath")
            val realMd5 = Md5Hasher.md5(file)
            // Hex case is ignored, so an upper-case expected digest matches a lower-case computed
            // one.
            if (!expectMd5.equals(realMd5, ignoreCase = true)) {
                return VerifyResult(false, "md5 mismatch: $relPath")
            }
        }
        return VerifyResult.SUCCESS
    }
}
