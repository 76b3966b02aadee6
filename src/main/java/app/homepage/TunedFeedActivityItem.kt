package app.homepage

// 信息流活动
data class TunedFeedActivityItem(
    val title: String,
    val subtitle: String,
    val coverUrl: String,
    val jumpUrl: String,
    val buttonTitle: String,
    val extraParams: Map<String, String>?
)
