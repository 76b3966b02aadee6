package app.navigation2

/**
 * The params of the openPage/openHalf plugin calls (read with Gson): the URL of the Jalderel page to open.
 */
data class OpenPageParams(
    val url: String = ""
)
