/*
 * True when the box's flex direction is ROW or ROW_REVERSE; a box with no flex style gives false.
 */
package app.jalderel.gallery

import base.BoxAttr
import flex.FlexDirection

fun BoxAttr.isRowDirection(): Boolean {
    return flexStyle?.flexDirection == FlexDirection.ROW
            || flexStyle?.flexDirection == FlexDirection.ROW_REVERSE
}
