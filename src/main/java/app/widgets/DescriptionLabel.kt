package app.widgets

import app.ui.layout.Text
import d51.b1_2
import d51.y_2

/**
 * A one-line description under a list row's title and author lines: [text] in the dimmed style of
 * the author line (12, white at 44% opacity, 5 below the line above).
 */
fun b1_2<*, *>.DescriptionLabel(text: String) {
    Text {
        attr {
            lines(1)
            text(text)
            fontSize(12f)
            color(y_2.WHITE)
            opacity(0.44f)
            marginTop(5f)
        }
    }
}
