package app.eq.zipinstall

/**
 * What a ZIP install does with an existing target dir: REPLACE swaps in the new content,
 * KEEP_EXISTING keeps (and only re-verifies) it.
 */
enum class InstallPolicy {
    REPLACE,
    KEEP_EXISTING
}
