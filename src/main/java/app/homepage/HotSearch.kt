/*
 * Holds the hot search words in the order they are given.
 */
package app.homepage

data class HotSearch(
    val words:List<String>
)
