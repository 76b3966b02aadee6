/*
 * Mutable holder of a client type code, defaulting to -1.
 */
package app.payload

class ClientType constructor(type: Int = -1) {
    var type: Int = type

    companion object
}
