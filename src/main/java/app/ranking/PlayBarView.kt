/*
 * Builds a play bar row from a title text with an optional play icon, followed by an optional more
 * button. Getters read the title, the icon flag and the button flag from PlayBarModel. The two tap
 * targets forward to different handlers: the title row calls onSecondaryClick and the more button
 * calls onPrimaryClick.
 */
package app.ranking

import app.ui.base.PageScope
import app.ui.base.VipJsonHelper
import app.ui.layout.EventBuilder
import app.ui.layout.Image
import app.ui.layout.Text
import app.ui.layout.View
import app.ui.resources.ImageResources
import ui.binding.vif

internal class PlayBarView : VipJsonHelper<PlayBarModel, DualActionView>() {

    override fun createState(): PlayBarModel = PlayBarModel()

    override fun createData(): DualActionView = DualActionView()

    // shows the play icon next to the title
    private val playBarSelected: Boolean
        get() = D0().isSelected

    // shows the "more" button
    private val playBarVisibility: Boolean
        get() = D0().isVisible

    /**
     * This getter is read while the title text is built, so PlayBarModel.title must be assigned by
     * then, because reading an unset lateinit throws.
     */
    private val playTitleString: String
        get() = D0().title

    override fun buildBody(): PageScope<*, *>.() -> Unit = {
        View {
            attr {
                U1()
                O1()
                c2()
                e1(30f)
                k1(10f)
            }

            View {
                attr {
                    b1(1f)
                    U1()
                }

                // Taps anywhere in this row, including on the play icon, go to onSecondaryClick
                // and not to the primary handler.
                event { bindPlay() }

                Text {
                    attr {
                        f2(1)
                        o1(200f)
                        g2(playTitleString)
                        N1(0xFF050505)
                        R1(18f)
                        U1()
                        m1(6f)
                    }
                }

                // The labeled this reaches PlayBarView's getter from inside the nested builder
                // receivers. The icon is included only while isSelected is true.
                vif({ this@PlayBarView.playBarSelected }) {
                    Image {
                        attr {
                            C1(22f, 22f)
                            a(ImageResources.a("icon_play_bar.png"))
                        }
                    }
                }
            }

            // The whole button container, together with its tap handler, is included only while
            // isVisible is true, and the model defaults that flag to true.
            vif({ this@PlayBarView.playBarVisibility }) {
                View {
                    attr {
                        C1(30f, 30f)
                        O1()
                        Y1()
                    }

                    event { bindMore() }

                    Image {
                        attr {
                            C1(30f, 30f)
                            a(ImageResources.a("icon_arrow_more.png"))
                        }
                    }
                }
            }
        }
    }

    private fun EventBuilder.bindPlay() {
        B0 {
            E0().onSecondaryClick()
        }
    }

    /**
     * Only the more-button container uses this.
     */
    private fun EventBuilder.bindMore() {
        B0 {
            E0().onPrimaryClick()
        }
    }
}
