/*
 * Carries an id, a type and a duration, defaulting to an empty string and zeros, with value
 * equality over all three fields.
 */
package app.welmevel

class ObleVelAllRequest(id: String = "", type: Int = 0, duration: Int = 0) {
    val id: String

    private val type: Int
    val duration: Int

    init {
        this.id = id
        this.type = type
        this.duration = duration
    }

    override fun toString(): String {
        return "ObleVelAllRequest(" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", duration=" + duration +
                ')'
    }

    /**
     * Two requests are equal only when id, type and duration all match, the private type included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObleVelAllRequest) return false
        val that = other
        if (id != that.id) return false
        return if (type != that.type) false else duration == that.duration
    }

    /**
     * Folds the fields with multiplier 31, so equal requests hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }
}
