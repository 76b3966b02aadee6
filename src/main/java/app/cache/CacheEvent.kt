/*
 * Mutable event record; eventId is declared in the class body, so equals, hashCode and copy ignore
 * it.
 */
package app.cache

data class CacheEvent(
    var type: String,
    var bussniss: String,
    var data: String?,
    var time: Int
) {
    var eventId = 0

    override fun toString(): String {
        return "CacheEvent(type='$type', bussniss='$bussniss', data=$data, time=$time, id=$eventId)"
    }
}
