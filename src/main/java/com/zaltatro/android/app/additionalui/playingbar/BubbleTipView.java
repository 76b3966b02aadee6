/*
 * Draws a single-line white label on a rounded dark background, with a small downward triangle in
 * the same colour attached below it. onMeasure sizes the view to the text plus the arrow height.
 * onLayout puts the text at the top and slides the arrow horizontally to the x last given to
 * setArrowX, kept inside the bubble's side margins. Child clipping is off so the arrow may overlap
 * the bubble's edge.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 播放栏气泡提示，文字下方带一个向下的箭头
 */
final class BubbleTipView extends FrameLayout {

    /**
     * Arrow size in pixels; also used as the exact measure and layout size of arrowView.
     */
    private final int arrowHeight = SystemUtils.dipToPx(7.0F);
    private final int arrowWidth = SystemUtils.dipToPx(14.0F);

    private final TextView textView;
    private final View arrowView;

    /**
     * Arrow centre x in this view's coordinates; it starts at 0, so the arrow sits at the left
     * margin until setArrowX is called.
     */
    private float arrowX;

    BubbleTipView(Context context) {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);

        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        int hp = SystemUtils.dipToPx(12.0F);
        int vp = SystemUtils.dipToPx(7.0F);
        textView.setPadding(hp, vp, hp, vp);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xF22C2C2E);
        background.setCornerRadius(SystemUtils.dipToPx(8.0F));
        textView.setBackground(background);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new View(context);

        Path path = new Path();
        path.moveTo(0f, 0f);
        path.lineTo(arrowWidth, 0f);
        path.lineTo(arrowWidth / 2f, arrowHeight);
        path.close();
        // The standard size given to PathShape equals the arrow view's size, so the triangle is
        // drawn at 1:1 scale.
        ShapeDrawable shape = new ShapeDrawable(new PathShape(path, arrowWidth, arrowHeight));
        shape.getPaint().setColor(0xF22C2C2E);
        arrowView.setBackground(shape);
        addView(arrowView, new LayoutParams(arrowWidth, arrowHeight));
    }

    /**
     * 设置箭头中心在view中的横向位置，布局时会限制在气泡范围内
     */
    void setArrowX(float arrowX) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(arrowX, this, 65901979171343L).isSupported) {
            return;
        }
        this.arrowX = arrowX;
        requestLayout();
    }

    /**
     * 设置气泡文字
     */
    void setText(CharSequence text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 65897684204046L).isSupported) {
            return;
        }
        textView.setText(text);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int bw = textView.getMeasuredWidth();
        int bh = textView.getMeasuredHeight();
        textView.layout(0, 0, bw, bh);

        int lp = SystemUtils.dipToPx(12.0F);
        // Arrow left edge, clamped between a 12dp margin and bw - arrowWidth - 12dp; e.g. with bw
        // 200, arrowWidth 28 and margin 24 px, arrowX 100 gives 86, arrowX 0 gives 24 and arrowX
        // 300 gives 148. If the bubble is narrower than two margins plus the arrow, max wins and
        // the arrow stays at the left margin.
        int left2 = Math.max(lp, Math.min(Math.round(arrowX - arrowWidth / 2f), bw - arrowWidth - lp));
        // The arrow starts one pixel above the bubble's bottom so the two overlap with no visible
        // seam.
        int top2 = bh - 1; 
        arrowView.layout(left2, top2, left2 + arrowWidth, top2 + arrowHeight);
    }

    @Override
    public void onMeasure(int width, int height) {
                // Parent constraints are ignored; the text takes its natural single-line size, and
                // that width becomes this view's width.
                int measureSpec = MeasureSpec.UNSPECIFIED;
        textView.measure(measureSpec, measureSpec);
        int aw = MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY);
        int ah = MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY);
        arrowView.measure(aw, ah);
        setMeasuredDimension(textView.getMeasuredWidth(), textView.getMeasuredHeight() + arrowHeight);
    }
}
