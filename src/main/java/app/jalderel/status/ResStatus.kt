package app.jalderel.status

/**
 * State of a jalderel resource held by the resource hub: usable as it is, not yet downloaded, a
 * newer version waiting, a file that failed its check, or not known. ResLoadResult stores the
 * ordinal, so the order of the constants is the stored value (GOOD is 0).
 */
enum class ResStatus {
    GOOD,
    NEED_DOWNLOAD,
    NEED_UPDATE,
    FILE_INVALID,
    UNKNOWN
}
