/*
 * Builds the list of artists for the welcome screen from a bundled JSON asset and gives each
 * artist value equality over its id, name and avatar URL. loadArtists reads the whole asset as
 * UTF-8 and parses it as an array of objects. Any read or parse failure is logged when logging is
 * on and yields an empty list instead of an exception.
 */
package com.zaltatro.android.app.welcome

import android.content.Context
import com.zaltatro.common.utils.DebugLog
import org.json.JSONArray
import org.json.JSONObject

class WelcomeArtist(
    artistId: Long,
    name: String,
    avatarUrl: String?
) {
    val artistId: Long = artistId

    val name: String = name

    val avatarUrl: String? = avatarUrl
    companion object Loader {
        private const val KEY_SINGERID = "singerid"
        private const val KEY_NAME = "name"
        private const val KEY_URL = "url"
        private const val URL_SIZE_PLACEHOLDER = "{size}"
        private const val AVATAR_SIZE = "140"
        private const val WELCOME_SINGERS_ASSET = "cylevel_welcome_singers.json"

        @JvmStatic
        fun loadArtists(context: Context): List<WelcomeArtist> {
            val jsonText = try {
                context.assets.open(WELCOME_SINGERS_ASSET)
                    .use { String(it.readBytes(), Charsets.UTF_8) }
            } catch (e: Exception) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("CylevelWelcome", "load $WELCOME_SINGERS_ASSET failed: $e")
                }
                return emptyList()
            }

            // Entries that are not objects are skipped. So are entries whose singerid is missing,
            // zero or negative, since optLong falls back to 0. The rest keep their order.
            return try {
                val rootArray = JSONArray(jsonText)
                val artists = ArrayList<WelcomeArtist>(rootArray.length())
                for (index in 0 until rootArray.length()) {
                    val singer: JSONObject = rootArray.optJSONObject(index) ?: continue
                    val singerId = singer.optLong(KEY_SINGERID, 0L)
                    if (singerId <= 0L) continue
                    artists.add(
                        WelcomeArtist(
                            artistId = singerId,
                            name = singer.optString(KEY_NAME, ""),
                            avatarUrl = singer.optString(KEY_URL, "")
                                .takeIf(String::isNotEmpty)
                                ?.replace(URL_SIZE_PLACEHOLDER, AVATAR_SIZE)
                        )
                    )
                }
                artists
            } catch (e: Exception) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("CylevelWelcome", "parse $WELCOME_SINGERS_ASSET failed: $e")
                }
                emptyList()
            }
        }
    }

    /**
     * Compares all three fields, matching hashCode, so two artists with the same id but a
     * different name or URL are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WelcomeArtist) return false
        if (artistId != other.artistId) return false
        if (name != other.name) return false
        if (avatarUrl != other.avatarUrl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = artistId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CylevelWelcomeArtist(artistId=$artistId, name=$name, avatarUrl=$avatarUrl)"
    }


}
