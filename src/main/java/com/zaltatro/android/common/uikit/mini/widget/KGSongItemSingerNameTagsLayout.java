/*
 * Horizontal LinearLayout that caps a singer-name TextView so that a VIP tag (id ivVipTag) can
 * follow it. The measure pass follows the same steps as the song-name row. It finds both views,
 * resets the name's cap, measures each visible child with margins, then either takes a tag width
 * off the name or, when the row overflows, keeps the VIP tag only if it fits beside a capped name
 * estimate. The superclass measure runs last with the result.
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

public class KGSongItemSingerNameTagsLayout extends LinearLayout {

    /**
     * Re-fetched on each measure pass, so a missing view sends the pass to the plain measure.
     */
    private TextView singerNameView;
    private View vipTagView;
    /**
     * Caps the singer name's estimated width (text plus spacing) used to judge the VIP tag's room.
     */
    private final int maxNameWidth = SystemUtils.dipToPx(85.0F);
    /**
     * Gap subtracted from the name in the overflow case, and added to the name's text width in the
     * estimate.
     */
    private final int spacing = SystemUtils.dipToPx(5.0F);

    public KGSongItemSingerNameTagsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGSongItemSingerNameTagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int heightMeasureSpec) {
        try {
            singerNameView = (TextView) findViewById(ViewIdResources.singer_name);
            vipTagView = findViewById(ViewIdResources.ivVipTag);
            int limitWidth = MeasureSpec.getSize(widthMeasureSpec);
            // A zero size gives no width to share, so the default measure runs unchanged.
            if (limitWidth <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            if (singerNameView == null || vipTagView == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // Removes the previous pass's cap so that the children below are measured at natural
            // width.
            singerNameView.setMaxWidth(Integer.MAX_VALUE);
            //名字后面的标签不可见时直接测量
            if (vipTagView.getVisibility() == GONE) {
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
                    LinearLayout.LayoutParams childParam = (LinearLayout.LayoutParams) child.getLayoutParams();
                    //测量任一子 View 的宽高
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    //子控件宽度 ==> child 本身的宽度 + leftMargin +rightMargin
                    int childWidth = child.getMeasuredWidth() + childParam.leftMargin + childParam.rightMargin;
                    // This loop matches the tv_tag id, not ivVipTag. If no child carries tv_tag,
                    // tagWidth and the margin part of item2AllWidth stay 0, so the fitting branch
                    // caps the singer name at the whole limitWidth.
                    if (child.getId() == ViewIdResources.tv_tag) {
                        item2AllWidth += childParam.leftMargin + childParam.rightMargin;
                        tagWidth = childWidth;
                    }
                    minLayoutWidth += childWidth;
                }
            }
            // Example with 5dp = 10px and 85dp = 170px: limitWidth is 300, the name is 280 and the
            // VIP tag is 40, with no margins, so the row needs 320 > 300. The estimate is min(280
            // + 10, 170) = 170, which leaves 130. The 40px tag is kept, and the name is capped at
            // 300 − 40 − 10 = 250.
            if (minLayoutWidth > limitWidth) {
                //标签可展示的最大宽度
                int maxShowWidth = limitWidth - Math.min((int) singerNameView.getPaint().measureText(singerNameView.getText().toString()) + spacing, maxNameWidth);
                if (vipTagView != null && vipTagView.getVisibility() == VISIBLE) {
                    LinearLayout.LayoutParams tvSongTagParams = (LinearLayout.LayoutParams) vipTagView.getLayoutParams();
                    int imageWidth = vipTagView.getMeasuredWidth() + tvSongTagParams.leftMargin + tvSongTagParams.rightMargin;
                    // A tag width equal to the room left counts as not fitting.
                    if (imageWidth < maxShowWidth) {
                        item2AllWidth += imageWidth;
                    } else {
                        // After this, later passes return early at the GONE check, so the VIP tag
                        // stays hidden until other code makes it visible.
                        vipTagView.setVisibility(GONE);
                    }
                }
                // Reserves the kept tag's width (or, if it was hidden, only the tv_tag margins)
                // plus the spacing.
                singerNameView.setMaxWidth(limitWidth - item2AllWidth - spacing);
            } else {
                // Only the tv_tag child's width and margins are reserved when the whole row fits.
                singerNameView.setMaxWidth(limitWidth - tagWidth);
            }
        } catch (Exception e) {
            // Errors are reported, and the superclass measure still runs.
            DebugLog.reportException(e);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
