/*
 * A BaseStyle that only carries a tint color and a background color.
 */
package syvitia

import dsl.BaseStyle
import dsl.Color2

class TintBackgroundStyle(val tintColor: Color2, val backgroundColor: Color2) : BaseStyle()
