/*
 * Horizontal LinearLayout that caps the width of its song-name TextView so a trailing tag view (id
 * tv_tag) can sit beside it. On each measure pass it looks up both views, clears the name's old
 * cap and measures every visible child with its margins. If everything fits, the name may take all
 * width but the tag's. If the row overflows, the tag is kept only when it fits next to a capped
 * estimate of the name, and is set to GONE otherwise. The superclass measure then runs with the
 * new cap.
 */
package com.zaltatro.android.common.uikit.mini.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.android.R.ViewIdResources;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

/**
 * 歌曲item 名字+标签布局
 * 1. 能完整展示名字和标签时，名字最大宽度只扣除标签所占宽度
 * 2. 展示不下时，标签放得下则保留，否则隐藏标签，名字最大宽度再扣除间距
 */
public class KGSongItemNameTagsLayout extends LinearLayout {

    /**
     * Looked up again on every measure pass, so these follow whichever descendants carry the ids
     * at that moment.
     */
    private TextView songNameView;
    private View tagView;
    /**
     * Upper bound on the name's estimated width (text plus spacing) when deciding whether the tag
     * still has room.
     */
    private final int maxNameWidth = SystemUtils.dipToPx(85.0F);
    /**
     * Gap taken off the name in the overflow case, and also added to the name's text width in the
     * estimate.
     */
    private final int spacing = SystemUtils.dipToPx(5.0F);

    public KGSongItemNameTagsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGSongItemNameTagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int heightMeasureSpec) {
        try {
            // When either view is missing, the checks below fall back to the plain LinearLayout
            // measure.
            songNameView = (TextView) findViewById(ViewIdResources.song_name);
            tagView = findViewById(ViewIdResources.tv_tag);
            // A zero size leaves no width to divide, so nothing is capped.
            int limitWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (limitWidth <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (songNameView == null || tagView == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // Clears the cap from the previous pass so that children are measured at their natural
            // width. Without this, an earlier short cap would shrink this pass's sums.
            songNameView.setMaxWidth(Integer.MAX_VALUE);
            //名字后面的标签不可见时直接测量
            if (tagView.getVisibility() == GONE) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            //完整布局最小宽度
            int minLayoutWidth = 0;
            //tag所占宽度
            int tagWidth = 0;
            //标签所占宽度
            int item2AllWidth = 0;
            //子控件数目
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null && child.getVisibility() != GONE) {
                    LayoutParams childParam = (LayoutParams) child.getLayoutParams();
                    //测量任一子 View 的宽高
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    //子控件宽度 ==> child 本身的宽度 + leftMargin +rightMargin
                    int childWidth = child.getMeasuredWidth() + childParam.leftMargin + childParam.rightMargin;
                    // Only the tv_tag child counts as the tag. Its margins go into item2AllWidth
                    // now so that they stay reserved even when the tag is hidden later.
                    if (child.getId() == ViewIdResources.tv_tag) {
                        item2AllWidth += childParam.leftMargin + childParam.rightMargin;
                        tagWidth = childWidth;
                    }
                    minLayoutWidth += childWidth;
                }
            }
            // Example with 5dp = 10px and 85dp = 170px: limitWidth is 200, the name is 190 and the
            // tag is 60, with no margins, so the row needs 250 > 200. The estimate is min(190 +
            // 10, 170) = 170, which leaves 30. The tag does not fit and is hidden, and the name is
            // capped at 200 − 0 − 10 = 190.
            if (minLayoutWidth > limitWidth) {
                //标签可展示的最大宽度
                int maxShowWidth = limitWidth - Math.min((int) songNameView.getPaint().measureText(songNameView.getText().toString()) + spacing, maxNameWidth);
                if (tagView != null && tagView.getVisibility() == VISIBLE) {
                    LayoutParams tvSongTagParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
                    int imageWidth = tagView.getMeasuredWidth() + tvSongTagParams.leftMargin + tvSongTagParams.rightMargin;
                    // Strict comparison: a tag exactly as wide as the room left is hidden.
                    if (imageWidth < maxShowWidth) {
                        item2AllWidth += imageWidth;
                    } else {
                        // Once hidden, later passes take the GONE early return above, so the tag
                        // stays hidden until other code shows it again.
                        tagView.setVisibility(GONE);
                    }
                }
                // When the tag was hidden, only its margins and the spacing are taken off the
                // name's width.
                songNameView.setMaxWidth(limitWidth - item2AllWidth - spacing);
            } else {
                // Everything fits: the name may use all width except the tag's measured width plus
                // margins.
                songNameView.setMaxWidth(limitWidth - tagWidth);
            }
        } catch (Exception e) {
            // A failure during the adjustment is reported, and the layout is still measured below.
            DebugLog.reportException(e);
        }
        // Reached after every adjustment path, so the final sizes reflect the new cap and the
        // tag's visibility.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
