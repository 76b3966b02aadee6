/*
 * Dialog state that carries the PickerHolder; reading holder before assignment throws.
 */
package app.pelnefen

import d51.b0_2

class DurationPickerState : b0_2() {
    lateinit var holder: PickerHolder
}
