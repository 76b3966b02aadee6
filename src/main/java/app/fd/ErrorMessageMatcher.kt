/*
 * Tells whether a stack text contains any of a fixed set of message fragments about running out of
 * file descriptors or related resources, using plain substring search.
 */
package app.fd

class ErrorMessageMatcher {

    private val errorMessages = arrayOf(
        "Could not allocate JNI Env",
        "Too many open files",
        "Could not make wake event fd",
        "Could not create epoll instance",
        "Could not read input channel file descriptors from parcel",
        "Could not open input channel pair",
        "Could not read input channel file descriptors from parcel",
        "Cursor window allocation of",
        "Cursor window could not be created from binder",
        "Could not copy bitmap to parcel blob",
        "__FD_SET_chk"
    )

    fun containsKnownError(stack: String): Boolean {
        // Fragments are checked in array order and the first match returns true, so a repeated
        // fragment changes nothing.
        for (errorMessage in errorMessages) {
            if (stack.contains(errorMessage)) return true
        }

        return false
    }
}
