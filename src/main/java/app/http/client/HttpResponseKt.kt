/*
 * Unchecked casts; a mismatched type throws ClassCastException.
 */
package app.http.client

fun HttpResponse2.asBytes(): ByteArray {
    return data as ByteArray
}

fun HttpResponse2.asString(): String {
    return data as String
}
