/*
 * A FrameLayout that logs its url to the hippylog file on touch-down, but only when a url is set
 * and CommonUtil.isWithinInterval(3000) returns true.
 */
package com.zaltatro.android.evvivo.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.ums.util.CommonUtil;

public class EvvivoContainerView extends FrameLayout {
    private String url;

    public EvvivoContainerView(@NonNull Context context) {
        super(context);
    }

    public EvvivoContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!TextUtils.isEmpty(url) && ev.getAction() == MotionEvent.ACTION_DOWN
                && CommonUtil.isWithinInterval(3000)) {
            DebugLog.logInfoAndFile("hippylog", "url2 " + url);
        }
        // Every event is still handed to FrameLayout, so the logging never changes how touches are
        // handled.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null or empty url turns the logging off.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
