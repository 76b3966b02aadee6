/*
 * Declares PlaceholderAttr as a ContentBase subclass with no added members or overrides.
 */
package app.ui.layout

class PlaceholderAttr : ContentBase()
