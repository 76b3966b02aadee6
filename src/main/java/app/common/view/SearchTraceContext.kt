/*
 * Carries the search id, keyword and origin fields that tracing events send.
 */
package app.common.view

data class SearchTraceContext(
    val searchId: Int = 0,
    val keyword: String = "",
    val source: String = "手动输入",
    val fromPage: String = "",
    val entrySource: String = "",
)
