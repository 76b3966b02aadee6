/*
 * Appends an optional suffix to a log tag after an underscore, so "Tag" with "io" gives "Tag_io",
 * and a null suffix returns the tag unchanged.
 */
package app.hash

internal fun String.getFinalTag(extraStr: String?): String? {
    if (extraStr == null) {
        return this
    }
    return "${this}_$extraStr"
}
