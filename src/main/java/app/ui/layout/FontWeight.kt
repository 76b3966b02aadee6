package app.ui.layout

/**
 * Four font weights, each carrying its numeric weight as a string.
 */
enum class FontWeight(val code: String) {
    NORMAL("400"),
    MEDIUM("500"),
    SEMISOLID("600"),
    BOLD("700")
}
