/*
 * Adds an ImageShowcasePage child to any page scope, configured by init.
 */
package app.ranking

import base.PageScope

fun PageScope<*, *>.addChildView(init: ImageShowcasePage.() -> Unit) {
  addChild(ImageShowcasePage(), init)
}
