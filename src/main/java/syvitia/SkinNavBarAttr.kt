/*
 * Configures SkinNavBar: icon visibility, title color type, and observable title text plus an
 * optional background-and-tint override.
 */
package syvitia

import app.observable.observable
import app.skin.color.ColorType
import base.BaseAttr
import reactive.ObservableMode

class SkinNavBarAttr : BaseAttr() {

    var hideIcon: Boolean = false
    var titleColor: ColorType = ColorType.TITLE_PRIMARY_COLOR
        private set
    var title: String by observable(ObservableMode.defaultMode(), "")

    var customThemeAttr:  TintBackgroundStyle? by observable(ObservableMode.defaultMode(), null)

}
