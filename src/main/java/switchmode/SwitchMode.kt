/*
 * Lists three modes, each paired with a private string code from "0" to "2".
 */
package switchmode

enum class SwitchMode(private val value: String) {
    CONFIG("0"),

    SWITCH("1"),

    CONFIG_SWITCH("2"),
}
