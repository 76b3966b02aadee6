/*
 * Holds a single private enabled flag that starts out true.
 */
package app.toggle

class ToggleState {

    private var enabled: Boolean = true
}
