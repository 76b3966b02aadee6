package pritavik

/**
 * Outcome of one share, handed to CylevelShareResultCallback.onShareResult.
 */
enum class AbTestConfig {
    SUCCESS,
    CANCEL,
    FAILURE,

    /** The target gives no outcome back. */
    UNSUPPORTED
}
