/*
 * Builds a modal confirm dialog: a dimmed mask over the whole area and a centered 280-wide card
 * holding an optional title, optional content, a divider and a cancel/confirm button row. The
 * appear transitions of the mask and the card are both bound to the presentAlert flag, so clearing
 * it animates both away together. A button click first calls its onCancel or onConfirm callback
 * and then clears the flag. onDismiss is reported when the card's transition finishes with a false
 * flag, and also on a background tap when that is allowed.
 */
package app.jalderel.gallery

import reactive.ObservableMode
import base.Color2
import d51.BaseComponent
import base.PageScope
import app.observable.observable
import app.ui.layout.Text
import app.ui.layout.View
import com.tencent.kuikly.core.log.KLog

class ConfirmDialog :
    BaseComponent<ConfirmDialogData, ConfirmDialogEvents>() {

    /**
     * Starts true so both children play their appear transition on first render; clearing this
     * flag is the only way the dialog hides itself.
     */
    private var presentAlert by observable(ObservableMode.defaultMode(), true)

    /**
     * Supplies a fresh data object whose defaults come from ConfirmDialogData.
     */
    override fun u0(): ConfirmDialogData = ConfirmDialogData()
    override fun v0(): ConfirmDialogEvents = ConfirmDialogEvents()
    override fun a2(): PageScope<*, *>.() -> Unit {
        // Inside the nested builder lambdas `this` is rebound to each receiver, so the component
        // is captured here to reach its data and callbacks.
        val self = this
        return {
            attr {
                reset()
                alignCenter()
                clipContent()
            }
            addFadeInOutChild {
                attr {
                    reset()
                    transitionAppear2 = presentAlert
                }
                event {
                    click {
                        // Background taps close the dialog only when this flag is set, and it
                        // defaults to false.
                        if (self.D0().dismissOnBackgroundClick) {
                            presentAlert = false
                            // Runs right after the flag is cleared, from the mask's click handler.
                            self.E0().onDismiss?.invoke()
                        }
                    }
                }
                View {
                    attr {
                        opacity(1f)
                        // Black mask whose alpha comes from backgroundOpacity, so the default 0.5
                        // gives a half-transparent overlay.
                        backgroundColor(Color2(0, 0, 0, self.D0().backgroundOpacity))
                    }
                }
            }

            // Shared by the card, the divider and the button row so their edges line up.
            val contentWidth: Float = 280f
            addFromCenterChild {
                attr {
                    transitionAppear2 = presentAlert
                }
                event {
                    onTransitionFinish {
                        // Only a finish whose flag is false counts as a dismissal, so cancel and
                        // confirm also end with onDismiss after their own callback.
                        if (!it) {
                            self.E0().onDismiss?.invoke()
                        }
                    }
                }
                View {
                    attr {
                        width(contentWidth)
                        backgroundColor(Color2.defaultBackground())
                        cornerRadius(8f)
                        flexColumn()
                        alignCenter()
                    }
                    event {
                        click {
                            // Prevent dialog dismissal on content click
                        }
                    }
                    // An empty title drops the title row entirely.
                    if (self.D0().title.isNotEmpty()) {
                        Text {
                            attr {
                                text(self.D0().title)
                                fontSize(17f)
                                color(Color2(0xFF333333))
                                bold()
                                alignCenter()
                                marginTop(24f)
                                // Keeps 24 of space before the divider either way: 12 when content
                                // text follows, 24 when the title is the last text.
                                if (self.D0().content.isNotEmpty()) {
                                    marginBottom(12f)
                                } else {
                                    marginBottom(24f)
                                }
                            }
                        }
                    }
                    // An empty content string drops this row, leaving the title alone above the
                    // divider.
                    if (self.D0().content.isNotEmpty()) {
                        Text {
                            attr {
                                text(self.D0().content)
                                fontSize(15f)
                                color(Color2(0xFF666666))
                                alignCenter()
                                singleLine()
                                lineHeight(22f)
                                padding(20f, 20f, 24f, 20f)
                            }
                        }
                    }
                    View {
                        attr {
                            height(0.5f)
                            width(contentWidth)
                            backgroundColor(Color2(0xFFE0E0E0))
                        }
                    }
                    View {
                        attr {
                            flexRow()
                            height(44f)
                            width(contentWidth)
                        }
                        Text {
                            attr {
                                // Each button gets 280/2 − 0.25 = 139.75, so the two buttons plus
                                // the 0.5 divider between them add up to exactly 280.
                                width(contentWidth/2-0.25f)
                                text(self.D0().cancelText)
                                fontSize(16f)
                                color(Color2(0xFF666666))
                                singleLine()
                                alignCenter()
                            }
                            event {
                                click {
                                    KLog.i(TAG, "用户点击了取消")
                                    // The callback runs before presentAlert is cleared, so caller
                                    // code sees the dialog still shown.
                                    self.E0().onCancel?.invoke()
                                    presentAlert = false
                                }
                            }
                        }
                        View {
                            attr {
                                width(0.5f)
                                backgroundColor(Color2(0xFFE0E0E0))
                            }
                        }
                        Text {
                            attr {
                                text(self.D0().confirmText)
                                width(contentWidth/2-0.25f)
                                fontSize(16f)
                                color(Color2(0xFF007AFF))
                                semibold()
                                singleLine()
                                alignCenter()
                            }
                            event {
                                click {
                                    KLog.i(TAG, "用户点击了确认")
                                    // Same order as cancel: callback first, then hide.
                                    self.E0().onConfirm?.invoke()
                                    presentAlert = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tag for the log lines written on cancel and confirm clicks.
         */
        const val TAG = "KKConfirmDialog"
    }
}
