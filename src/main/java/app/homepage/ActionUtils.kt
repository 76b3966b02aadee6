/*
 * Returns the item's first jump action, or null when the list is null or empty.
 */
package app.homepage

fun WriteForItem.firstAction(): JumpAction2? = jumpActionList?.firstOrNull()
