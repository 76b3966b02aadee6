/*
 * Holds the version fields that Gson reads from the JSON text returned by IRes.c(), together with
 * that raw text. fromRes returns a parsed instance when it can, and otherwise a default one whose
 * fields stay at 0, null and false.
 */
package app.jalderel.res

import app.util2.GsonHolder
import com.google.gson.annotations.SerializedName
import com.tencent.rdelivery.reshub.api.IRes
import jalderel.log.JalderelLogger

class JalderelVersionInfo {

    @SerializedName("jalderel_vercode")
    private var vercode: Int = 0

    @SerializedName("jalderel_version")
    private var version: String? = null

    @SerializedName("jalderel_snapshot")
    private var snapshot: Boolean = false

    /**
     * Marked transient so Gson neither reads nor writes it; fromRes sets it after parsing.
     */
    @Transient
    private var rawJson: String? = null

    override fun toString(): String {
        return "{" +
                "\'jalderel_vercode\': \'${vercode}, " +
                "jalderel_version\': \'${version}, " +
                "jalderel_snapshot\': \'${snapshot}" +
                "}"
    }

    fun setRawJson(json: String?) {
        rawJson = json
    }

    companion object {

        @JvmStatic
        fun fromRes(res: IRes?): JalderelVersionInfo {
            val json = res?.c()
            if (json != null) {
                val r = try {
                    GsonHolder.defaultGson.fromJson(json, JalderelVersionInfo::class.java)
                } catch (e: Exception) {
                    JalderelLogger.errorWithThrowable("JSON", "fromJson failed!", e)
                    null
                }
                if (r != null) {
                    r.setRawJson(json)
                    return r
                }
            }
            // Reached when res or its JSON is null, when parsing throws, or when fromJson returns
            // null; rawJson then holds the text, or "" if there was none.
            return JalderelVersionInfo().apply {
                setRawJson(json ?: "")
            }
        }
    }
}
