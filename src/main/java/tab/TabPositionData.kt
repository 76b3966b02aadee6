package tab

/**
 * Where one tab sits in its strip: the tab view's bounds (left/top/right/bottom) and the bounds the
 * indicator imitates (imitativeLeft/Top/Right/Bottom), in the strip's coordinates.
 */
class TabPositionData {
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    var bottom: Int = 0
    var imitativeLeft: Int = 0
    var imitativeTop: Int = 0
    var imitativeRight: Int = 0
    var imitativeBottom: Int = 0

    /** The horizontal centre of the tab, where its indicator circle is drawn. */
    fun getX(): Float = left + (right - left) / 2f
}
