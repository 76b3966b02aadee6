package app.elrelia

import app.ui.layout.FlexItemBase

/**
 * Item 内边距属性初始化器：负责 flex 和 padding 属性配置
 */
internal object ItemPaddingAttrInitializer : Function1<FlexItemBase, Unit> {
    override fun invoke(attr: FlexItemBase) {
        attr.flex(1.0f)
        // The first two padding values are 10 and 15; the remaining two are zero.
        attr.padding(10.0f, 15.0f, 0.0f, 0.0f)
    }
}
