/*
 * Builds a duration dialog: a panel with a close icon, a label, a one-column picker of 1 to 60
 * beside a minutes caption, and cancel and confirm buttons. Every setting and callback comes from
 * the PickerHolder reached through pickerHolder. Picker events update selectedValue and the
 * holder's selectedIndex. Confirm passes selectedValue to onSelect, while the close icon and
 * cancel both call onCancel. u0 and v0 each return a fresh instance.
 */
package app.pelnefen

import d51.b1_2
import d51.c0_2
import d51.e0_2
import d51.y_2
import app.underage.multiPicker
import app.underage.PickerConfig
import app.ui.layout.Image
import app.ui.layout.Text
import app.ui.layout.View
import y61.Button

class DurationPickerDialog : e0_2<DurationPickerState, c0_2>() {
    // 选中的值
    private var selectedValue = "30"
     override fun a2(): b1_2<*, *>.() -> Unit {
        return {
            View {
                attr {
                    R1()
                    // D1, the X0 value and the C1 height of 0.445 times s0().i() add up to exactly
                    // s0().i(); for example, i = 800 and lineSpacing = 10 give 414 + 30 + 356 =
                    // 800.
                    D1(s0().i() - s0().i() * 0.445f - 20f - pickerHolder.lineSpacing)
                    X0(pickerHolder.lineSpacing + 20f)
                    t1()
                    // The factor 0.08499998 is 1 - 0.915, so this is half of the width left beside
                    // the C1 width; with s0().j() = 400 it is 17.
                    h1(s0().j() * 0.08499998f / 2)
                    P0(y_2.f())
                    U0(10f)
                    C1(s0().j() * 0.915f, s0().i() * 0.445f)
                }
                // close icon in the top corner
                Image {
                    attr {
                        t1()
                        C1(20f, 20f)
                        // The offsets come from the parent's C1 size: with s0().j() = 400, the
                        // second is 366 - 10 - 20 = 336, which leaves room for the 20f icon and a
                        // 10f margin.
                        g0(10f, s0().j() * 0.915f - 10f - 20f, s0().i() * 0.445f - 10f, 10f)
                        b("res://fx?fa_underage_dialog_close_icon.png")
                    }
                    event {
                        B0 {
                            pickerHolder.onCancel()
                        }
                    }
                }
                // swallows clicks on the dialog body
                event { B0 { } }
                Text {
                    attr {
                        g2(pickerHolder.label)
                        W1()
                        O1(y_2.a())
                        R1(18f)
                    }
                }
                val list = mutableListOf<PickerConfig>()
                val data = mutableListOf<String>()
                // There are 60 labels, and each label's index equals its value minus one.
                for (value in 1..60) {
                    data.add(value.toString())
                }
                list.add(PickerConfig(40f, data.toTypedArray(), pickerHolder.selectedIndex))
                val configs = list.toTypedArray()
                View {
                    attr {
                        U1()
                        R1()
                        l1(35.5f)
                        n1(39.5f)
                        k1(48.5f)
                    }
                    multiPicker(configs) {
                        attr {
                            maxCount = 3
                            width = 45f
                            padding = 20f
                            radius = 25f
                            textColor = y_2(0xFF999999)
                            borderColor = y_2(0xFF17E66D)
                        }
                        event {
                            onEvent { array ->
                                if (array.isNotEmpty()) {
                                    // Only the first column is read, and an empty array is
                                    // ignored; a null value falls back to "30".
                                    selectedValue = array[0].value ?: "30"
                                    // Writing the index back to the holder means the next
                                    // PickerConfig built here starts at the last scrolled
                                    // position.
                                    pickerHolder.selectedIndex = array[0].index
                                }
                            }
                        }
                    }
                    Text {
                        attr {
                            R1(13f)
                            O1(y_2.a())
                            l1(15f)
                            g2("分钟")
                        }
                    }
                }
                // cancel / confirm buttons
                View {
                    attr {
                        U1()
                        R1()
                    }
                    Button {
                        attr {
                            C1(140f, 45f)
                            U0(6f)
                            O0(0xFFF2F4F5)
                            titleAttr {
                                g2("取消")
                                W1()
                                O1(y_2.a())
                                R1(15f)
                            }
                            m1(10f)
                        }
                        event {
                            B0 {
                                pickerHolder.onCancel()
                            }
                        }
                    }
                    Button {
                        attr {
                            C1(140f, 45f)
                            U0(6f)
                            O0(0xFF40FF8F)
                            titleAttr {
                                g2("确认")
                                W1()
                                O1(y_2.a())
                                R1(15f)
                            }
                        }
                        event {
                            B0 {
                                // onSelect receives the label string, not the index.
                                pickerHolder.onSelect(selectedValue)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * A getter, so D0().holder is read again on every access rather than cached.
     */
    private val pickerHolder: PickerHolder get() = D0().holder
    override fun u0(): DurationPickerState {
        return DurationPickerState()
    }

    override fun v0(): c0_2 {
        return c0_2()
    }

    companion object
}
