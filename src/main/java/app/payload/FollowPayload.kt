/*
 * Immutable carrier of a follow event: a type code, JSON text and two id strings.
 */
package app.payload

class FollowPayload constructor(
    type: Int,
    json: String,
    kugouId: String,
    followKugouId: String
) {
    val type: Int = type

    val json: String = json

    val kugouId: String = kugouId

    val followKugouId: String = followKugouId

    companion object
}
