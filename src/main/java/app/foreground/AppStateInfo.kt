package app.foreground

/**
 * App state info
 * @property name current state name
 * @property state current numeric state
 * @property extraInfo extra info
 */
class AppStateInfo(
    val name: String = "unknown",
    val state: Int = 0
) {
    val extraInfo: HashMap<String, String> = hashMapOf()

    /**
     * Equality uses only name and state; extraInfo is ignored, so instances with different extras
     * compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AppStateInfo) return false

        if (name != other.name) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppStateInfo(name='$name', state=$state, extraInfo=$extraInfo)"
    }
}
