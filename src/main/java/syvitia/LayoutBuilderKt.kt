/*
 * Adds a new SkinImage to this page scope, configured by init.
 */
package syvitia

import kotlin.Unit
import dsl.PageScope

fun PageScope<*, *>.configure(init: SkinImage.() -> Unit) {
    addChild(SkinImage(), init)
}
