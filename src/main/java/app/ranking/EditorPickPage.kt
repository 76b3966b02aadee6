/*
 * Builds a card section from a PlaylistPager state: a section header shown only when the title is
 * non-blank, then one 230-point square card per entry in playlistItems2. Each card stacks a cover
 * image, a blur layer and a caption overlay. The overlay's background takes a main color that
 * HRBridgeModule returns after the image raises its bridge event. Card clicks go to the state's
 * pageListener when one is set. The container height is the 230-point card height plus 40 for the
 * header.
 */
package app.ranking

import app.bridge.modules.HRBridgeModule
import app.homepage.EditorPickCardModel
import app.homepage.toSizedUrl
import app.jalderel.bridge.getStringOrDefault
import app.jalderel.gallery.enableSmallSlop
import app.ui.binding.vforIndex
import app.ui.binding.vif
import app.ui.layout.AlignMode
import app.ui.layout.Blur
import app.ui.layout.Image
import app.ui.layout.ImageView
import app.ui.layout.List
import app.ui.layout.Text
import app.ui.layout.View
import base.BaseHolder
import base.BasePager
import base.Color2
import base.PageScope
import base.ViewRef
import collection.ObservableList
import image.bindPlaceholder
import resource.ImageResources

class EditorPickPage : BasePager<PlaylistPager, BaseHolder>() {

    override val pageBuilder: PageScope<*, *>.() -> Unit
        get() = {
            attr {
                // With a title the height is 40 + 230 = 270; without one it is 230, equal to the
                // list height.
                flex = true
                // Extra room for the section header when a title is shown.
                height = (if (hasTitle()) 40f else 0f) + 230f
                marginTop = 15f
                paddingLeft = 20f
                visible = false
            }
            vif({
                // The header is built only while the title has a non-whitespace character.
                hasTitle()
            }) {
                SectionHeader {
                    attr {
                        title = getTitle()
                        showDivider = false
                        selected = false
                    }
                }
            }
            List {
                attr {
                    // Equal to the card height, so the list holds exactly one row of cards.
                    height = 230f
                    alignCenter()
                    bouncesEnable(false)
                    enabled = false
                    visible = false
                    alignSelf(AlignMode.SELF_FIRST, AlignMode.SELF_FIRST)
                    enableSmallSlop(true)

                }
                // One card per EditorPickCardModel in the state's list; the two index arguments
                // are ignored.
                vforIndex({ getItemList() }) { model, _ ,_->
                    var image: ViewRef<ImageView>? = null
                    // Created inside the loop, so every card has its own image ref and color
                    // holder, and a color fetched for one card tints only that card.
                    val magicColor = MagicColorHolder()
                    View {
                        attr {
                            width = 230f
                            height = 230f
                            marginRight = 10f
                            borderRadius = 15f
                            backgroundColor = Color2(0xFFE8E9F0L)
                            bindPlaceholder(ImageResources.of("img_holder.png").resolve(context))
                            visible = true
                        }
                        event {
                            onItemClick {
                                // With no pageListener assigned, the click does nothing.
                                getClickHandler()?.invoke(model)
                            }
                        }
                        Image {
                            // Keeps the image view so the Blur layer can name its native view as a
                            // blur target.
                            ref(this) {
                                image = it
                            }
                            attr {
                                size(230f,230f)
                                scaleFill()
                                src(model.bgpic.toSizedUrl())
                            }
                            event {
                                // The event's params are passed on unchanged to fetchMagicColor.
                                onBridge { succParams ->
                                    // Tint the caption overlay with the main color of the loaded picture.
                                    val bridge = this@EditorPickPage.getModule("HRBridgeModule") as HRBridgeModule?
                                    if (bridge != null) {
                                        // The bridge answers through the callback with a JSON
                                        // string, from which the mainColor key is read.
                                        bridge.fetchMagicColor(succParams.params) { jsonStr ->
                                            val color = getStringOrDefault(jsonStr, "mainColor")
                                            // When mainColor is missing, the holder keeps its
                                            // current color.
                                            if (color != null) {
                                                // The overlay's backgroundColor reads this holder,
                                                // so assigning here feeds the overlay's tint.
                                                magicColor.magicColor = Color2(Color2.parse(color))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Blur {
                            attr {
                                // Pinned to the card's top-left corner, covering the top 50 points
                                // of the 230-point image, the same strip as the caption overlay.
                                positionAbsolute()
                                top = 0f
                                left = 0f

                                width = 230f
                                height = 50f

                                blurRadius = 2f
                                // If the image ref has not been set when this attr runs, the
                                // target list holds 0.
                                blurTargets = listOf(image?.view?.nativeRef ?: 0)
                            }
                        }
                        View {
                            attr {
                                positionAbsolute()
                                top = 0f
                                left = 0f

                                width = 230f
                                height = 50f
                                // The fetched color at 20% alpha, so the picture still shows
                                // through behind the caption.
                                backgroundColor = magicColor.magicColor.withAlpha(0.2f)
                                paddingLeft = 14f

                                paddingBottom = 10f

                                hidden()
                            }
                            Text {
                                attr {
                                    lines = 1
                                    text = model.title
                                    textColor = Color2.white()
                                    fontSize(14f)
                                    bold()
                                }
                            }
                            Text {
                                attr {
                                    lines = 1
                                    marginTop = 3f
                                    text = model.content
                                    textColor = Color2.white().withAlpha(0.8f)
                                    fontSize(10f)
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Supplies playlistItems2, title and pageListener, which the private helpers below read.
     */
    override fun createState(): PlaylistPager = PlaylistPager()

    override fun createRoot(): BaseHolder = BaseHolder()

    private fun getItemList(): ObservableList<EditorPickCardModel> = state.playlistItems2

    /**
     * A blank or empty title drops both the header and its extra 40 points of height.
     */
    private fun hasTitle(): Boolean = getTitle().isNotBlank()

    private fun getTitle(): String = state.title

    /**
     * Null when the state has no listener, which makes card clicks no-ops.
     */
    private fun getClickHandler(): ((EditorPickCardModel) -> Unit)? = state.pageListener

    companion object
}
