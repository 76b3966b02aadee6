package app.homepage

/**
 * 个人作品发布入口按钮信息 数据模型
 */
data class PersonalWorkPublishButtonInfo(
    /**
     * 按钮标题
     */
    val buttonTitle: String,
    /**
     * 跳转链接
     */
    val jumpUrl: String,
    /**
     * 额外参数
     */
    val extraParams: Map<String, String>?,
)
