/*
 * Immutable description of one app the voice send dialog can open.
 */
package app.voicesend

import androidx.annotation.DrawableRes

data class AikVoiceSendEntry(
    val id: String,
    val name: String,
    val packageName: String,
    val scheme: String,
    @DrawableRes val iconRes: Int
)
