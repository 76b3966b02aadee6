/*
 * Draws a card of fixed height for a singer status: a background image, a bold tip line, a smaller
 * subtitle and, for every code but 3, a button. Each piece of content comes from a when over the
 * status code in SingCardModel. Every lookup falls back to the code-0 value when the status or its
 * code is null or unknown. A click on the button forwards to one of the SingCardActions callbacks,
 * picked by the same code, so the holder must assign those callbacks before a tap does anything.
 */
package app.order

import buttons.Button
import conditions.vif
import ui.BaseComponent
import ui.Color2
import ui.PageScope
import views.Image
import views.Text
import app.vocalist.SingStatusInfo

// Status codes: 0 not applied, 1 awaiting online audition, 2 audition time reached,
// 3 audition done and under review, 4 accepted singer.
internal class SingStatusCard : BaseComponent<SingCardModel, SingCardActions>() {
    override fun createState(): SingCardModel = SingCardModel()

    override fun createActions(): SingCardActions = SingCardActions()

    /**
     * Reads the status from the model on every call, so each getter below sees the current value;
     * the result is null when no status was set.
     */
    private fun getStatus(): SingStatusInfo? {
        return state().status
    }

    private fun getImageUrl(): String {
        // With a null status the safe call yields null, which falls into else and gives the same
        // image as code 0.
        return when (getStatus()?.statusCode) {
            0 -> "https://cdn.example/assets/313ad274ce1c533fc63005e63d171c92.png"
            1 -> "https://cdn.example/assets/d36afe29969d0b150c8caa47b99856b7.png"
            2 -> "https://cdn.example/assets/ea023c128a67b7be9e1d36393254353f.png"
            3 -> "https://cdn.example/assets/3da3f2614e6d1bf5b2b0bb1081f3d32d.png"
            4 -> "https://cdn.example/assets/d342b90d7adb63ef93eaa25f0bc01da5.png"
            else -> "https://cdn.example/assets/313ad274ce1c533fc63005e63d171c92.png"
        }
    }

    private fun getButtonText(): String {
        // There is no branch for 3 because the button is not built for that code; if it were, 3
        // would take the else text.
        return when (getStatus()?.statusCode) {
            0 -> "\u53bb\u4e86\u89e3"
            1 -> "\u6539\u65f6\u95f4"
            2 -> "\u8fdb\u623f"
            4 -> "\u53bbK\u6b4c"
            else -> "\u53bb\u4e86\u89e3"
        }
    }

    private fun getTipText(): String {
        return when (getStatus()?.statusCode) {
            0 -> "\u6210\u4e3a\u4e50\u9e23\u5531\u5c06\uff0c\u5531\u6b4c\u8d5a\u94b1\uff01"
            1 -> "\u7b49\u5f85\u5b8c\u6210\u7ebf\u4e0a\u8bd5\u5531"
            2 -> "\u5df2\u5230\u8fbe\u9884\u7ea6\u8bd5\u5531\u65f6\u95f4"
            3 -> "\u5df2\u5b8c\u6210\u8bd5\u5531\uff0c\u7b49\u5f85\u53cd\u9988\u4e2d"
            4 -> "\u4f60\u5df2\u6210\u4e3a\u4e50\u9e23\u5531\u5c06"
            else -> "\u6210\u4e3a\u4e50\u9e23\u5531\u5c06\uff0c\u5531\u6b4c\u8d5a\u94b1\uff01"
        }
    }

    private fun getSubtitleText(): String {
        return when (getStatus()?.statusCode) {
            0 -> "\u5531\u5c06\u4f18\u5148\u63a8\u8350\u4e14\u63a5\u5355\u673a\u4f1a\u66f4\u591a\u54e6"
            // Only code 1 takes its text from the status itself. A null status or subtitle gives
            // an empty string, so status 1 with no subtitle shows a blank row 16.5 high.
            1 -> getStatus()?.subtitle ?: ""
            2 -> "\u8bf7\u8fdb\u623f\u8fdb\u884c\u8bd5\u5531"
            3 -> "\u7ea63\u4e2a\u5de5\u4f5c\u65e5"
            4 -> "\u65f6\u5e38\u66f4\u65b0k\u6b4c\u4f5c\u54c1\u53ef\u4ee5\u5438\u5f15\u66f4\u591a\u8ba2\u5355"
            else -> "\u5531\u5c06\u4f18\u5148\u63a8\u8350\u4e14\u63a5\u5355\u673a\u4f1a\u66f4\u591a\u54e6"
        }
    }

    override fun pageBuilder(): PageScope<*, *>.() -> Unit {
        return {
            // The root box is 134 high with 20 padding on each side and centres the text column.
            // The image is not part of this flow.
            attr {
                height(134f)
                padding(20f)
                justifyContentCenter()
                alignItemsCenter()
            }

            Image {
                attr {
                    // Absolute positioning pins the image to the top-left corner, ignoring the
                    // padding, so it does not push the text down.
                    positionAbsolute()
                    top(0f)
                    left(0f)
                    width(150f)
                    height(133.5f)
                    src(getImageUrl())
                    resizeCover()
                }
            }

            Text {
                attr {
                    lineHeight(22.5f)
                    text(getTipText())
                    color(Color2(0xFF000000))
                    fontSize(16f)
                    fontWeightBold()
                }
            }

            Text {
                attr {
                    height(16.5f)
                    marginTop(4f)
                    text(getSubtitleText())
                    color(Color2(0x99000000))
                    fontSize(12f)
                }
            }

            // The condition reads the code inside a lambda. A null status gives null != 3, which
            // is true, so the button still shows.
            vif({ getStatus()?.statusCode != 3 }) {
                Button {
                    attr {
                        width(64f)
                        height(26f)
                        marginTop(12f)
                        backgroundColor(Color2(0xFF000000))
                        borderRadius(2f)
                        titleAttr {
                            text(getButtonText())
                            color(Color2.WHITE)
                            fontSize(12f)
                            fontWeightMedium()
                        }
                    }
                    event {
                        click {
                            // The codes map to callbacks out of name order: 0 primary, 1 third, 2
                            // fourth, 4 secondary. Any other code, null included, calls nothing,
                            // and the safe call skips a callback that is unset.
                            when (getStatus()?.statusCode) {
                                0 -> this@SingStatusCard.actions().onPrimaryAction?.invoke()
                                1 -> this@SingStatusCard.actions().onThirdAction?.invoke()
                                2 -> this@SingStatusCard.actions().onFourthAction?.invoke()
                                4 -> this@SingStatusCard.actions().onSecondaryAction?.invoke()
                            }
                        }
                    }
                }
            }
        }
    }
}
