package app.follow2

import android.view.View
import android.widget.FrameLayout

/**
 * 关注按钮视图封装类
 *
 * 本类封装了关注按钮相关的视图引用。
 */
data class FollowViews(
    val followIconView: View,
    val followContainerView: View?,
    val pagContainer: FrameLayout?
)
