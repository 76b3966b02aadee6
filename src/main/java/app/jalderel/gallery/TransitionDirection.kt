/*
 * Five transition kinds: from the bottom, center, right or left, or a fade.
 */
package app.jalderel.gallery

enum class TransitionDirection() {
    DIRECTION_FROM_BOTTOM,
    DIRECTION_FROM_CENTER,
    DIRECTION_FROM_RIGHT,
    DIRECTION_FROM_LEFT,
    FADE_IN_OUT
}
