/*
 * A ScrollView that blocks touch while the host activity is in multi-window mode: it intercepts
 * the touch, shows a toast and keeps the event from its children. The check uses whatever activity
 * was last passed to setCurrentActivity, which is null until that call.
 */
package com.zaltatro.android.lyric.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;

public class CustomScrollViewForLyric extends ScrollView {
    private Activity activity;

    public CustomScrollViewForLyric(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewForLyric(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SystemUtils.isInMultiWindow(activity)) {
            ToastUtil.showToast(
                    getContext(), getResources().getString(R.string.kg_multi_screen_not_support_function_lyric));
            // Returning true takes the gesture away from the children, and the toast is shown each
            // time this interception happens.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }
}
