/*
 * Gson model for a "dynamic" object whose aot_first integer defaults to 0; without that object
 * dynamicConfig stays null and prints as "null".
 */
package app.config

import com.google.gson.annotations.SerializedName

class DynamicConfig {

    @SerializedName("dynamic")
    var dynamicConfig: AotConfig? = null

    class AotConfig {
        @SerializedName("aot_first")
        var isAotFirst: Int = 0

        override fun toString(): String {
            return "{'aot_first': '$isAotFirst}"
        }
    }

    override fun toString(): String {
        return "{'dynamic': '${dynamicConfig}}"
    }

    companion object {
        var counter = 1
            private set
    }
}
