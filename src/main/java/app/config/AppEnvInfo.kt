/*
 * Environment description serialized by Gson under the snake_case keys given in @SerializedName.
 * The version fields are fixed defaults, uuid and exeMode can be set, and first_boot records
 * whether BridgeRegistry reported booting when the instance was created.
 */
package app.config

import app.resources6.BridgeRegistry
import com.google.gson.annotations.SerializedName

class AppEnvInfo {

    @SerializedName("uuid")
    private var uuid: String? = ""

    @SerializedName("knative_version")
    private val knativeVersion: String = "1.0.0"

    @SerializedName("knative_vercode")
    private val knativeVercode: Int = 10000

    @SerializedName("kkuikly_version")
    private val kkuiklyVersion: String = "1.0.0"

    @SerializedName("kkuikly_vercode")
    private val kkuiklyVercode: Int = 10000

    @SerializedName("debug")
    private var debugInfo: DebugInfo? = null

    @SerializedName("exe_mode")
    var exeMode: String? = ""

    @SerializedName("first_boot")
    private val firstBoot: Int = Companion.firstBoot //是否是刚启动.

    class DebugInfo {
        @SerializedName("show_mark")
        private var showMark: Boolean? = null
    }

    /**
     * Builds a JSON-like string with single-quoted keys and unquoted values; the vercodes and
     * debug are left out.
     */
    override fun toString(): String {
        val keyUuidStr = "'uuid': $uuid"
        val keyKnativeVerStr = ", 'knative_version': $knativeVersion"
        val keyKkuiklyVerStr = ", 'kkuikly_version': $kkuiklyVersion"
        val exeModeStr = ", 'exe_mode': $exeMode"
        val firsBootBoolStr = ", 'first_boot': $firstBoot"
        return "{$keyUuidStr$keyKnativeVerStr$keyKkuiklyVerStr$exeModeStr$firsBootBoolStr}"
    }

    companion object {
        //是否是刚启动.
        @JvmStatic
        val firstBoot:Int
            get() { return if (BridgeRegistry.isBooting()) 1 else 0}
    }


}
