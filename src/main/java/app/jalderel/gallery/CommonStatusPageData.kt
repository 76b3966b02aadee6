package app.jalderel.gallery

import d51.b0_2
import d51.t0_2
import e51.a_2

/**
 * 公共状态页面组件数据配置
 *
 * 包含 PAG 加载动画、失败图标/文案等视觉配置属性。
 */
class CommonStatusPageData : b0_2() {
    /** 加载动画 - PAG 资源 */
    var loadingAnim: a_2 = a_2.c.a("anim_refresh_loading.pag")
        /**
         * Each field has a private setter, so only this class can change its default.
         */
        private set
    /** 加载动画 - 尺寸（宽/高） */
    var loadingSize: t0_2 = t0_2(60f, 60f)
        private set
    /** 失败状态 - 刷新图标资源 */
    var failureIcon: a_2 = a_2.c.a("icon_refresh.png")
        private set
    /** 失败状态 - 图标尺寸（宽/高） */
    var failureIconSize: t0_2 = t0_2(50f, 50f)
        private set
    /** 失败状态 - 提示文案 */
    var failureText: String = "加载失败，轻触屏幕重试"
        private set
    /** 失败状态 - 文字尺寸 */
    var failureTextSize: Float = 14f
        private set
    /** 失败状态 - 文字颜色 */
    var failureTextColor: Long = 0x4D000000
        private set
    /** 失败状态 - 文字行高 */
    var failureTextGap: Float = 10f
        private set
}
