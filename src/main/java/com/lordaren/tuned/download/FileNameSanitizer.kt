/*
 * Removes from file names every character listed under a configuration key, control characters
 * below code 32, and leading dots; the configured list is URL-decoded first, falling back to the
 * raw text if decoding throws.
 */
package com.lordaren.tuned.download

import com.zaltatro.common.config.ConfigKey
import app.realtime.ConfigManager2

internal object FileNameSanitizer {

  private val invalidCharsKey = ConfigKey("listen.params.cylevel.download_invalid_chars")

  private fun String.decodeUrl(): String {
    return try {
      java.net.URLDecoder.decode(this, "UTF-8")
    } catch (e: Exception) {
      this
    }
  }

  fun sanitizeFileName(name: String): String {
    val rawChars = ConfigManager2.getInstance().getString(invalidCharsKey).orEmpty()
    val invalidChars = rawChars.decodeUrl().toSet()
    val sanitized = name.filter { ch ->
      ch !in invalidChars && ch.code >= 32
    }.trimStart('.')
    return sanitized
  }
}
