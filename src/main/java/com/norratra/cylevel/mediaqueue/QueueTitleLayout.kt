/*
 * A horizontal title row built in code: a single-line song name that ellipsizes at the end,
 * followed by a 17 dp animation container. The container starts hidden, and callers toggle its
 * visibility. After the normal LinearLayout measure, onMeasure re-measures the name so it fits
 * into whatever width the visible animation view, its margins and the horizontal padding leave.
 * This keeps a long name from pushing the animation out of the row.
 */
package com.norratra.cylevel.mediaqueue

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltatro.common.utils.SystemUtils

/**
 * 自定义标题布局
 */
class QueueTitleLayout @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    /**
     * Both views are created in init through setupViews, so they are assigned before any measure
     * pass or outside access.
     */
    lateinit var tvSongName: TextView
    lateinit var flAnim: FrameLayout
    
    init {
        setupViews()
    }
    
    /**
     * 初始化代码创建视图
     */
    private fun setupViews() {
        // 歌曲名称
        tvSongName = TextView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            setTextColor(Color.BLACK)
            includeFontPadding = false
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
        
        // 动画容器
        flAnim = FrameLayout(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                SystemUtils.dipToPx(17f),
                SystemUtils.dipToPx(17f)
            ).apply {
                marginStart = SystemUtils.dipToPx(4f)
                marginEnd = SystemUtils.dipToPx(4f)
            }
            // Starts as GONE, so onMeasure reserves no width for it until a caller makes it
            // visible.
            visibility = View.GONE
        }
        
        // 添加子视图
        addView(tvSongName)
        addView(flAnim)
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 先调用父类的测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        
        // 计算动画视图占用的宽度
        val animWidth = if (flAnim.visibility == VISIBLE) {
            flAnim.measuredWidth + 
            (flAnim.layoutParams as MarginLayoutParams).let { it.marginStart + it.marginEnd }
        } else 0
        
        // 计算歌曲名称可用的宽度（总宽度 - 动画宽度 - padding）
        val availableWidth = measuredWidth - paddingLeft - paddingRight - animWidth
        
        if (availableWidth > 0) {
            // 重新测量歌曲名称TextView，限制其最大宽度
            val maxWidthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST)
            // AT_MOST caps the name at the available width so its end ellipsis appears. The height
            // is pinned to the value from the first measure pass.
            tvSongName.measure(maxWidthSpec, MeasureSpec.makeMeasureSpec(tvSongName.measuredHeight, MeasureSpec.EXACTLY))
        }
    }
}
