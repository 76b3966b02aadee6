/*
 * Holds an app ID and key, both empty by default.
 */
package app.jalderel.res

data class ShiplyParams(
    val appId: String = "",
    val appKey: String = ""
)
