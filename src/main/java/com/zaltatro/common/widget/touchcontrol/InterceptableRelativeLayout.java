/*
 * Relative layout that, when the navigation bar is translucent, enlarges the measured height it is
 * offered by the window's bottom inset before measuring normally. The measure mode is kept and
 * only the size changes.
 */
package com.zaltatro.common.widget.touchcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.zaltatro.common.widget.base.NavigationBarCompat;

public class InterceptableRelativeLayout extends RelativeLayout {

    public InterceptableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @RequiresApi(api = 23)
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            // Example: an incoming size of 1800 with a 120px inset becomes 1920, passed on with
            // the original mode.
            size += NavigationBarCompat.getWindowBottomInset();
        }
        int spec = MeasureSpec.makeMeasureSpec(size, mode);
        super.onMeasure(widthMeasureSpec, spec);
    }
}
