/*
 * Tells readers of HttpResponse2 whether data holds a ByteArray or a String.
 */
package app.http.client

enum class ResponseType {
    BYTE_ARRAY,
    STRING
}
