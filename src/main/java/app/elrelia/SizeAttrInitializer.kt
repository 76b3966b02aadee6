/*
 * Lets a flex item grow with flex 1, starting from a basis of 15.
 */
package app.elrelia

import app.ui.layout.FlexItemBase

/**
 * 尺寸属性初始化器：负责 flex 和 flexBasis 属性配置
 */
internal object SizeAttrInitializer : Function1<FlexItemBase, Unit> {
    override fun invoke(attr: FlexItemBase) {
        attr.flex(1.0f)
        attr.flexBasis(15.0f)
    }
}
