/*
 * Adds a new SkinNavBar to this page scope, configured by init.
 */
package syvitia

import kotlin.Unit
import dsl.PageScope

fun PageScope<*, *>.configure(init: SkinNavBar.() -> Unit) {
    addChild(SkinNavBar(), init)
}
