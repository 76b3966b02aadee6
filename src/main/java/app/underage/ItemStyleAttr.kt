/*
 * Style values for an item: size, visibility, row count, gradient colors, corner radius, gap and
 * text and icon colors, with the gradient colors assignable only inside this class.
 */
package app.underage

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr

class ItemStyleAttr : ComposeAttr() {
    var width = 0f
    var height = 0f
    var visible = true
    var rowCount = 0

    var startColor: Color = Color.TRANSPARENT
        private set
    var endColor: Color = Color.TRANSPARENT
        private set

    var cornerRadius = 17f

    var gap = 17f

    var textColor: Color = Color.BLACK
    var iconColor: Color = Color.BLACK

}
