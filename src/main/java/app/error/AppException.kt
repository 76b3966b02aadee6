/*
 * Defines an exception that carries a numeric error code alongside its message, and keeps both
 * private.
 */
package app.error

class AppException(
    private val errorCode: Int,
    private val errorMessage: String
) : Exception(errorMessage) {

    companion object
}
