/*
 * Holds three optional integer song attributes as a partial update. fromJson reads only the keys
 * present in a JSONObject, and fillJson writes back only the non-null ones, so a round trip keeps
 * absent fields absent. Equality and hashing compare all three values.
 */
package app.mediasession

import org.json.JSONException
import org.json.JSONObject

class CylevelSongPatch(
    val workType: Int? = null,
    val adaptionType: Int? = null,
    val supportMv: Int? = null
) {
    /**
     * True when fillJson would write nothing, for example CylevelSongPatch() with every default
     * left in place.
     */
    val isEmpty: Boolean
        get() = workType == null && adaptionType == null && supportMv == null

    @Throws(JSONException::class)
    fun fillJson(json: JSONObject) {
        // A null check per key leaves existing entries in the target JSONObject untouched rather
        // than removing them.
        if (workType != null) {
            json.put("work_type", workType)
        }
        if (adaptionType != null) {
            json.put("adaption_type", adaptionType)
        }
        if (supportMv != null) {
            json.put("support_mv", supportMv)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CylevelSongPatch) {
            return false
        }
        if (this.workType != other.workType) {
            return false
        }
        if (this.adaptionType != other.adaptionType) {
            return false
        }
        return this.supportMv == other.supportMv
    }

    override fun hashCode(): Int {
        // This is the usual 31-multiplier combination with null counted as 0, which matches
        // equals. For example, (1, null, 2) gives (1*31+0)*31+2 = 963.
        return ((((this.workType?.hashCode() ?: 0) * 31)
            + (this.adaptionType?.hashCode() ?: 0))
            * 31) + (this.supportMv?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "CylevelSongInfoPatch(workType=" + this.workType + ", adaptionType=" + this.adaptionType + ", supportMv=" + this.supportMv + ")"
    }

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): CylevelSongPatch {
            return CylevelSongPatch(
                optIntOrNull(json, "work_type"),
                optIntOrNull(json, "adaption_type"),
                optIntOrNull(json, "support_mv")
            )
        }

        /**
         * has() alone decides presence. optInt then falls back to 0 for a present value it cannot
         * read as a number, so "abc" becomes 0 and not null.
         */
        private fun optIntOrNull(json: JSONObject, key: String): Int? {
            if (json.has(key)) {
                return json.optInt(key)
            }
            return null
        }
    }
}
