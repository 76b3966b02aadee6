/*
 * Builds a header bar: an outer container padded by statusBarHeight holds a 44-high row with the
 * bold title and a conditional 50-wide tappable icon. GalleryItemState is the component's
 * attribute object, and the private builders nest one inside another, each reading title or flag
 * through getViewAttr. addGalleryHintView attaches a new instance to a page and runs the caller's
 * init block on it.
 */
package app.jalderel.gallery

import app.ui.layout.ContainerView
import app.ui.layout.ImageFactory
import app.ui.layout.TextFactory
import app.ui.layout.TextView2
import app.ui.layout.ViewFactory
import d51.BaseComponent
import base.BaseHolder
import base.Color2
import base.PageScope
import com.tencent.kuikly.core.module.RouterModule
import directives.VifBinding
import directives.VifScope

/**
 * 图集顶部标题栏组件，flag 为 false 时显示点击后关闭页面的返回按钮。
 */
class GalleryHintView : BaseComponent<GalleryItemState, BaseHolder>() {

    override fun u0(): GalleryItemState = GalleryItemState()

    override fun v0(): BaseHolder = BaseHolder()

    override fun a2(): PageScope<*, *>.() -> Unit = {
        buildHintRoot(this@GalleryHintView)
    }
}

private fun PageScope<*, *>.buildHintRoot(hint: GalleryHintView) {
    ViewFactory.addView(this) {
        buildHintContainer(hint)
    }
}

private fun ContainerView.buildHintContainer(hint: GalleryHintView) {
    attr {
        // The top padding pushes the 44-high row down by statusBarHeight, so the title never sits
        // under that inset.
        paddingTop(hint.s0().statusBarHeight)
        backgroundColor(Color2.defaultBackground())
    }

    ViewFactory.addView(this){
        buildHintContent(hint)
    }
}

private fun ContainerView.buildHintContent(hint: GalleryHintView) {
    attr {
        height(44f)
        rowLayout()
    }

    TextFactory.addText(this) {
        buildHintText(hint)
    }

    // The condition is a lambda that showIf reads: flag = true leaves only the title text in the
    // row, and flag = false adds the icon after it.
    VifBinding.showIf(
        this,
        { !hint.getViewAttr().flag },
    ) {
        buildHintItem( )
    }
}

private fun VifScope.buildHintItem( ) {
    ViewFactory.addView(this) {
        attr {
            margin(0f, 0f, 0f)
            width(50f)
            centerContent()
            // With 12 of left padding and centred content, the 10x17 icon sits inside a 50-wide
            // tap area.
            paddingLeft(12f)
        }

        event {
            // The cast throws ClassCastException if the module registered under KRRouterModule is
            // not a RouterModule.
            click {
                (t("KRRouterModule") as RouterModule).m()
            }
        }

        ImageFactory.addImage(this) {
            attr {
                size(10f, 17f)
                src("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAsAAAASBAMAAAB/WzlGAAAAElBMVEUAAAAAAAAAAAAAAAAAAAAAAADgKxmiAAAABXRSTlMAIN/PELVZAGcAAAAkSURBVAjXYwABQTDJqCQAooSCHUAcVROCHBiFECTMhVoEtRYA6UMHzQlOjQIAAAAASUVORK5CYII=")
            }
        }
    }
}

private fun TextView2.buildHintText(hint: GalleryHintView) {
    attr {
        text(hint.getViewAttr().title)
        color(Color2.defaultText())
        fontSize(17f)
        bold()
    }
}

/**
 * init runs against the new instance, so callers configure it there before it is shown.
 */
fun PageScope<*, *>.addGalleryHintView(
    init: GalleryHintView.() -> Unit,
) {
    addChild(GalleryHintView(), init)
}
