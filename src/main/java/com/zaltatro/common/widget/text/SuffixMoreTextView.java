/*
 * Shows a text cut to fit one line with a fixed suffix after it. If the full text plus the suffix
 * fits the view width, both are shown whole; otherwise the first laid-out line is trimmed one
 * character at a time until it fits with the ellipsis and suffix. setTextNew and a width change in
 * onLayout both clear isUpdated and call refreshEllipsis, which does its work only while that flag
 * is clear, a width is known and the text is not empty. setSuffix only stores the suffix, so it
 * takes effect at the next setTextNew or width change.
 */
package com.zaltatro.common.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 支持自定义展开更多布局
 */
public class SuffixMoreTextView extends TextView {
    private String fullText;
    private String ellipsis = "...";
    private String suffix = "";

    /**
     * True means the shown text already matches fullText at viewWidth. It starts true, so nothing
     * is recomputed until setTextNew or a layout width change clears it.
     */
    private boolean isUpdated = true;
    /**
     * Width recorded in onLayout; it is 0 before the first layout. With no width, refreshEllipsis
     * returns early and leaves isUpdated false, so the first layout pass retries.
     */
    private int viewWidth;

    public SuffixMoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuffixMoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @SuppressLint("SetTextI18n")
    private void setTextWithSuffix(CharSequence text, String suffixStr) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(text, suffixStr, this, 555064394056755L).isSupported) {
            return;
        }
        // Joining with a String produces a plain String, so any spans on text are not kept.
        setText(text + suffixStr);
    }

    private void refreshEllipsis() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555060099089458L).isSupported) {
            return;
        }

        if (!isUpdated && !StringUtils2.isEmpty(fullText)) {
            if (viewWidth <= 0 || getPaint() == null) {
                return;
            }
            // Set before measuring, so further calls with the same text and width do nothing.
            isUpdated = true;
            if (getPaint().measureText(fullText+suffix) > viewWidth) {
                // Room reserved for the ellipsis and suffix together, plus a 1dp margin.
                float mEllipsisWidth = getPaint().measureText(ellipsis+suffix) + SystemUtils.dipToPx(1);//缓冲1像素;
                // Wraps fullText at the view width; only the first wrapped line is used below.
                StaticLayout staticLayout = new StaticLayout(fullText, getPaint(), viewWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                int firstLineEnd = staticLayout.getLineEnd(0);
                int lineStart = staticLayout.getLineStart(0);
                CharSequence txt = fullText.subSequence(lineStart, firstLineEnd);
                int length = txt.length();
                float textWidth = getPaint().measureText(txt, 0, length);
                // Each pass drops the last character and measures again. Example: viewWidth 200, a
                // first line of 195px and a reserve of 30 take passes until the line is at most
                // 170px. When the end reaches the start, the loop stops and keeps the last
                // one-character text.
                while (viewWidth < textWidth + mEllipsisWidth) {
                    if (--firstLineEnd <= lineStart) {
                        break;
                    }
                    txt = fullText.subSequence(lineStart, firstLineEnd);
                    textWidth = getPaint().measureText(txt, 0, txt.length());
                }
                setTextWithSuffix(txt, ellipsis + suffix);
            } else {
                // The text fits, so it is shown whole with the suffix and no ellipsis.
                setTextWithSuffix(fullText, suffix);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change of width triggers a refresh, not every layout pass.
        if (viewWidth != getWidth()) {
            viewWidth = getWidth();
            isUpdated = false;
            refreshEllipsis();
        }
    }


    /**
     * 设置后缀文字
     *
     * @param suffix
     */
    public void setSuffix(String suffix) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(suffix, this, 555051509154864L).isSupported) {
            return;
        }
        this.suffix = suffix;
    }

    public void setTextNew(String full) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(full, this, 555055804122161L).isSupported) {
            return;
        }
        fullText = full;
        isUpdated = false;
        refreshEllipsis();
    }

}
