/*
 * Shows one line of text twice, as a base copy and a highlight copy inside a clip layout, and
 * reveals the highlight from the left by a fraction of this view's width. setPercent turns the
 * fraction into pixels for setSelectWidth. setSelectWidth pins both copies and the clip layout to
 * the full width and pads away the unselected part on the right. initViews must run first, since
 * every other method uses the child views it finds. When the window turns visible, the stored
 * fraction is applied again after a short delay.
 */
package com.zaltatro.welvanix.mvcontribut.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import res.ModuleLayoutRes;
import res.ResIds;

public class VerbatimTextView extends RelativeLayout {

    public VerbatimTextView(Context context, AttributeSet attrs, @IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public VerbatimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both copies are SVFixedTextView, so their measured width follows setWidth rather than their
     * text.
     */
    private SVFixedTextView baseTextView;
    private FrameLayout clipLayout;
    private SVFixedTextView highlightTextView;
    private String text = "";
    /**
     * Last fraction given to setPercent; 0.5 means half the width. It is reapplied when the window
     * becomes visible.
     */
    private float percent;

    private void initViews() {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy0Arg(this, 117995636745232L).isSupported) {
            return;
        }
        // Inflates the layout into this view, then styles both copies the same apart from color.
        inflate(getContext(), ModuleLayoutRes.verbatim_text_view, this);
        baseTextView = findViewById(ResIds.verbatim_base_text);
        baseTextView.setText(text);
        baseTextView.setTextColor(Color.parseColor("#726463"));
        baseTextView.setEllipsize(null);
        baseTextView.setSingleLine();
        baseTextView.setTextSize(16);
        baseTextView.setGravity(Gravity.CENTER);
        clipLayout = findViewById(ResIds.verbatim_clip_layout);
        highlightTextView = findViewById(ResIds.verbatim_highlight_text);
        highlightTextView.setTextColor(Color.parseColor("#39DF7C"));
        highlightTextView.setText(text);
        highlightTextView.setEllipsize(null);
        highlightTextView.setSingleLine();
        highlightTextView.setTextSize(16);
        highlightTextView.setGravity(Gravity.CENTER);
    }

    @IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE)
    private int getSelectWidth() {
        if(SwordSwitches.switches2!=null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 118008521647123L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return getWidth();
    }

    private void setSelectWidth(@IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int pixels) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(pixels, this, 118012816614420L).isSupported) {
            return;
        }
        // Pixel counts above the full width are ignored, so a percent above 1 leaves the previous
        // highlight unchanged.
        if (pixels > getSelectWidth()) {
            return;
        }
        int width = getWidth();
        highlightTextView.setWidth(width);
        baseTextView.setWidth(width);
        // The clip layout also takes the full width. For width 300 and pixels 120, the right
        // padding set below is 180, leaving 120 px of highlight.
        clipLayout.getLayoutParams().width = width;
        // right padding clips the highlighted text to the selected width
        clipLayout.setPadding(0, 0, width - pixels, 0);
        DebugLog.logDebug( "setSelectWidth getWidth=" + width + "   pixels=" + pixels);


    }

    /**
     * The first argument colors the highlight copy and the second the base copy, replacing the
     * colors set in initViews.
     */
    public void setTextColors(@ColorInt int highCrimson, @ColorInt int second) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy2Arg(highCrimson, second, this, 117987046810134L).isSupported) {
            return;
        }
        baseTextView.setTextColor(second);
        highlightTextView.setTextColor(highCrimson);
    }

    @Override
    public void onWindowVisibilityChanged(@IntRange(from = Integer.MIN_VALUE, to =Integer.MAX_VALUE) int visibility) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(visibility, this, 117999931712529L).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Reapplies the stored percent 10 ms after becoming visible, by which point getWidth may
        // return the laid-out width instead of 0.
        if (visibility == VISIBLE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPercent(percent);
                }
            }, 10);
        }
    }

    public void setPercent(@FloatRange(from = 0.0,to = 0x7FFFFFFF) float percent) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(percent, this, 118004226679826L).isSupported) {
            return;
        }
        this.percent = percent;
        // The width is read at call time: width 300 and percent 0.4 select 120 px. Before layout
        // the width is 0, so the selection stays 0 until a later call.
        setSelectWidth((int) (this.getSelectWidth() * percent));
    }

    public void setText(String detailLyric) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(detailLyric, this, 117982751842837L).isSupported) {
            return;
        }
        this.text = detailLyric;
        baseTextView.setText(text);
        highlightTextView.setText(text);
    }

    public void setTextSize(@IntRange(from = 0, to =Integer.MAX_VALUE) int textSize) {
        if(SwordSwitches.switches2!=null && SwordProxy.proxy1Arg(textSize, this, 117991341777431L).isSupported) {
            return;
        }
        // Sizes here are in dip and replace the 16 set in initViews, which setTextSize(float)
        // treats as sp.
        baseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        highlightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }
}
