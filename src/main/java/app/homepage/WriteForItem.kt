package app.homepage

/**
 * 「去写作」的一项数据
 */
data class WriteForItem(
    /**
     * 源文章 id
     */
    val ideaId: String,
    /**
     * 海报图片地址
     */
    val posterUrl: String,
    /**
     * 热度
     */
    val hot: String,
    /**
     * 文章简介
     */
    val description: String,
    /**
     * 作者用户信息
     */
    val users: List<AuthorInfo2>?,
    /**
     * 文章标题
     */
    val title: String,
    /**
     * 按钮文案
     */
    val buttonText: String,
    /**
     * 跳转配置
     */
    val jumpActionList: List<JumpAction2>?,
)
