package com.zaltatro.common.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * Failure view whose children (the notice text failure_notice_tv and the retry button
 * failure_retry_btn) come from the layout it is declared in. A failure message is shown in the
 * notice text; reporting is KGLoadFailureCommonViewBase's.
 */
public class KGLoadFailureCommonView2 extends KGLoadFailureCommonViewBase {

    public KGLoadFailureCommonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGLoadFailureCommonView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show(String message) {
        TextView noticeText = (TextView) findViewById(R.id.failure_notice_tv);
        if (noticeText != null && message != null) {
            noticeText.setText(Html.fromHtml(message));
        }
        super.show(message);
    }
}
