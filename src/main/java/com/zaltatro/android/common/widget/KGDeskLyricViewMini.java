/*
 * Lyric view for the player's mini mode, built on the base desk lyric view. The constructor reads
 * the front and background colours and the row margin from LyricView attributes, fixes text size
 * and offsets, and applies them through refreshStyle. It then turns off highlight and shadow and
 * sets a slogan as the default message. Content width is the display width minus two mini-lyric
 * margin dimensions, and the scroll height is the bottom margin of the RelativeLayout params.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.framework.lyric.DeskLyricView;

/**
 * 播放器歌词mini模式View
 * 
 */
public class KGDeskLyricViewMini extends DeskLyricView {
    // 属性相关声明
    private TypedArray styledAttrs;

    public KGDeskLyricViewMini(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGDeskLyricViewMini(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Held in a field so the two colour helpers can read it; it is recycled at the end of the
        // constructor, and those helpers are only called before that.
        styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.LyricView);

        frontColor = getFrontColor();
        backgroundColor = getBackgroundColor();

        frontColor = getFrontColor();
        backgroundColor = getBackgroundColor();

        // Text size is fixed here rather than read from attributes.
        textSize = 14f; // 字体大小
        textOffsetY = 0F;
        textOffsetX  = 0F;
        rowMargin = styledAttrs.getDimensionPixelSize(R.styleable.LyricView_rowMargin, 3); // 行间距
        // Must follow the field assignments above so the new style values are applied.
        refreshStyle();

        setHightLight(false);
        // A zero shadow radius removes the pen's shadow.
        getPen().setShadowLayer(0, 0, 0, 0);
        getPen().setColor(getBackgroundColor());
        
        // 播放器提醒文字
        setDefaultMsg(context.getString(R.string.kugou_slogan));
        styledAttrs.recycle();
    }

    /**
     * 获取前景色
     * 
     * @return
     */
    private int getFrontColor() {
        // Used when the attribute is absent.
        int color = 0xFFFCFF15;
        if (styledAttrs != null) {
            color = styledAttrs.getColor(R.styleable.LyricView_frontColor, color);
        }

        return color;
    }

    /**
     * 获取背景色
     * 
     * @return
     */
    private int getBackgroundColor() {
        int color = Color.WHITE;
        if (styledAttrs != null) {
            color = styledAttrs.getColor(R.styleable.LyricView_backgroundColor, color);
        }

        return color;
    }
    
    @Override
    public float getContentWidth() {
        // Example: a 1080 px display with 30 px margins on each side gives 1020.
        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        
        int pl = getResources().getDimensionPixelSize(R.dimen.player_mini_lyric_margin_left);
        int pr = getResources().getDimensionPixelSize(R.dimen.player_mini_lyric_margin_right);
        return width - pl - pr;
    }
    
    
    /**
     * 获取滚动高度
     * @return
     */
    public int getScrollHeight() {
        // 底部margin
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
        int marginBottom = lp.bottomMargin;
        
        return marginBottom;
    }
    
    /**
     * 设置滚动高度
     * @param scrollHeight
     */
    public void setScrollHeight(int scrollHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
        lp.bottomMargin = scrollHeight;
        // Setting the params back makes the new bottom margin take effect.
        setLayoutParams(lp);
        
        requestLayout();
    }
}
