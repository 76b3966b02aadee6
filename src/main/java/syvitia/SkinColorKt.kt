/*
 * Adds a SkinText child to a page scope, wrapping the given color type in ColorTypeAlpha before
 * running init.
 */
package syvitia

import app.skin.color.ColorType
import app.skin.color.ColorTypeAlpha
import base.Color2
import base.PageScope

fun PageScope<*, *>.addSkinText(colorType: ColorType, customColor: Color2?=null,init:SkinText.()->Unit) {

    addChild(SkinText(ColorTypeAlpha(colorType),customColor),  init)
}
