/*
 * Holds a style's id, image, background image and selection flag as observable properties,
 * defaulting to empty strings and false.
 */
package app.underage

import app.base.BaseBridgeModule
import app.observable.observableDefault

class StyleState : BaseBridgeModule() {

    var styleId by observableDefault("")

    var styleImg by observableDefault("")

    var styleBgImg by observableDefault("")

    var isSelected by observableDefault(false)
}
