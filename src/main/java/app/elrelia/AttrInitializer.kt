/*
 * Applies the default box style, then the default background color, to a page attribute.
 */
package app.elrelia

import app.ui.base.BoxAttr
import app.ui.base.Color2

/**
 * 页面属性初始化器：只负责基础样式配置
 */
internal object AttrInitializer : Function1<BoxAttr, Unit> {
    override fun invoke(attr: BoxAttr) {
        attr.applyDefaultStyle()
        attr.backgroundColor(Color2.Companion.defaultColor())
    }
}
