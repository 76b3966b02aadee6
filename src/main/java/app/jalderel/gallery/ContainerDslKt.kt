/*
 * Shorthand that adds a CardData child configured by init.
 */
package app.jalderel.gallery

import view.PageScope

fun PageScope<*, *>.addChild(init: CardData.() -> Unit) {
    addChild(CardData(), init)
}
