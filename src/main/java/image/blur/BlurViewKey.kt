/*
 * Glide cache key for a blurred image, built from the URL plus a fixed suffix, e.g. "a.jpg"
 * becomes "a.jpgBlurViewTarget".
 */
package image.blur

import com.bumptech.glide.load.Key
import java.nio.charset.Charset
import java.security.MessageDigest

class BlurViewKey(imageUrl: String) : Key {
    private val cacheKey: String = "${imageUrl}BlurViewTarget"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray(Charset.forName("UTF-8")))
    }

    override fun equals(other: Any?): Boolean {
        // Equality compares only the hash codes of the suffixed strings.
        return other is BlurViewKey && other.hashCode() == hashCode()
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }
}
