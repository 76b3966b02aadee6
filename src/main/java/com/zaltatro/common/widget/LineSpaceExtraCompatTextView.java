/*
 * Shrinks a multi-line TextView's measured height by the spacing below its last line, so the view
 * ends at the last line's descent rather than after a full line gap.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LineSpaceExtraCompatTextView extends TextView {

    public LineSpaceExtraCompatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSpaceExtraCompatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Rect textBounds = new Rect();

    private int getCalculateExtraSpace() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ipc_result = SwordProxy.proxy0Arg(this, 553758723979315L);
            if (ipc_result.isSupported) {
                return (Integer) ipc_result.result;
            }
        }

        // No lines, or no layout yet, means there is nothing to trim.
        if (getLineCount() - 1 < 0) {
            return 0;
        }

        Layout layout = getLayout();
        if (layout == null) {
            return 0;
        }

        // getLineBounds returns the last line's baseline and fills textBounds. Whatever lies
        // beyond baseline plus descent is trailing spacing; for example, bottom 120, baseline 100
        // and descent 8 give 12.
        int lastLineBottom = getLineBounds(getLineCount() - 1, textBounds);
        // 最后一行底部减去 baseline 与 descent 之后多出的行间距
        int extra = (int) (textBounds.bottom - (lastLineBottom + layout.getPaint().getFontMetrics().descent));
        return extra;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Single-line text keeps its normal height.
        if (getLineCount() > 1) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - getCalculateExtraSpace());
        }
    }
}
