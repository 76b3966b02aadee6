/*
 * Shows a title followed by a count in a smaller size and a secondary color, for example "Visitors
 * 1.2万". The constructor reads the title, the small text size and an optional custom color from
 * XML attributes. setNum, setTitleText and updateSkin each rebuild the whole text through
 * refreshText, which a subclass overrides to change the suffix.
 */
package com.zaltatro.common.userCenter.wid;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinGuestHeadTextView extends TextView implements ISkinViewUpdate {

    private int num;
    protected String titleText;
    protected int smallTextSize;
    /**
     * Integer.MIN_VALUE means no custom color was given, so the suffix uses the skin's secondary
     * text color instead.
     */
    private int customTextColor =Integer.MIN_VALUE;

    /**
     * Clamps negatives to 0 and shows values below 10000 as plain digits. Up to 100000000 it
     * divides by 10000 with one decimal and appends 万, e.g. 12345 gives "1.2万". Larger values
     * divide by 100000000 and append 亿, e.g. 250000000 gives "2.5亿".
     */
    private String formatCount(int c) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(c, this, 487332760325673L);
            if (res.isSupported) return (String) res.result;
        }
        if (c < 0)
            c = 0;
        if (c < 10000)
            return String.valueOf(c);
        if (c < 100000000)
            return String.format("%.1f%s", c / 10000f, "万");
        return String.format("%.1f%s", c / 100000000f, "亿");
    }

    public void refreshText() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 487324170390575L).isSupported) {
            return;
        }
        // When num is 0 or less only the title is shown, and the spans below then cover an empty
        // range at the end.
        String str = num > 0 ? titleText + " " + formatCount(num) : titleText;
        SpannableString span = new SpannableString(str);
        // Both spans run from the end of the title to the end of the text, so they style only the
        // space and the count, while the title keeps the view's own size and color. The size is in
        // pixels because the dip flag is false.
        span.setSpan(new AbsoluteSizeSpan(smallTextSize, false), titleText.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The skin color is looked up on each rebuild, which lets updateSkin pick up a new skin.
        span.setSpan(new ForegroundColorSpan(customTextColor!=Integer.MIN_VALUE?customTextColor:SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)), titleText.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        setText(span);
    }

    public SkinGuestHeadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SkinGuestHeadTextView, 0, 0);
            titleText = array.getString(R.styleable.SkinGuestHeadTextView_title_text);
            // refreshText calls titleText.length(), so an absent attribute is turned into an empty
            // title.
            if (titleText == null) {
                titleText = "";
            }
            // Defaults to the current text size, so without this attribute the count is as large
            // as the title.
            smallTextSize = array.getDimensionPixelSize(R.styleable.SkinGuestHeadTextView_small_size, (int) getTextSize());
            customTextColor= array.getColor(R.styleable.SkinGuestHeadTextView_custom_text_color,  Integer.MIN_VALUE);
            array.recycle();

        }
        // The custom color also becomes the view's base text color, so it tints the title as well
        // as the count span.
        if (customTextColor != Integer.MIN_VALUE) {
            setTextColor(customTextColor);
        }
    }


    public void setNum(int n) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(n, this, 487319875423278L).isSupported) {
            return;
        }
        num = n;
        refreshText();
    }

    public void setTitleText(String name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(name, this, 487328465358376L).isSupported) {
            return;
        }
        titleText = name;
        refreshText();
    }


    /**
     * Rebuilding the text re-reads the secondary skin color for the count span.
     */
    @Override
    public void updateSkin() {
        refreshText();
    }

}
