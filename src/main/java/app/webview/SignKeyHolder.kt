/*
 * Exposes one Color2 value, built once from a fixed literal.
 */
package app.webview

import base.Color2

object SignKeyHolder {

    val signKey: Color2 = Color2(0xFFE27533)

}
