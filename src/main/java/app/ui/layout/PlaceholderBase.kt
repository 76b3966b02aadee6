/*
 * Declares PlaceholderBase as an empty ViewEventHandler subclass that adds no behaviour.
 */
package app.ui.layout

import app.jalderel.events.ViewEventHandler

class PlaceholderBase: ViewEventHandler() {
}
