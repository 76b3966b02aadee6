/*
 * A plain View used as a spacer whose height is the bottom inset cached in NavigationBarCompat
 * whenever the navigation bar counts as translucent. create builds one with full width and zero
 * height, onAttachedToWindow resets the layout height to 0, and onMeasure replaces the height spec
 * with an exact inset, so the view only grows on translucent bars. It adds no drawing of its own.
 */
package com.zaltatro.common.widget.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NavigationBarHeight extends View {

    public static NavigationBarHeight create(Context context){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 548338475170869L);
            if (result.isSupported) {
                return (NavigationBarHeight) result.result;
            }
        }

        NavigationBarHeight navigationView = new NavigationBarHeight(context);
        // The width matches the parent and the height starts at 0; the real height comes from
        // onMeasure.
        navigationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return navigationView;
    }

    public NavigationBarHeight(Context context) {
        super(context);
        init(context, null);
    }

    public NavigationBarHeight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationBarHeight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // init only forwards to SwordProxy, so the constructors add no setup of their own.
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy2Arg(context, attrs, this, 548342770138166L);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams params = getLayoutParams();
        // With the layout height forced to 0, a non-translucent bar leaves onMeasure with the
        // parent's spec, which then asks for no height.
        if (params != null){
            params.height = 0;
        }
        setLayoutParams(params);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec of the inset overrides the 0 layout height; e.g. an inset of 48 px
        // measures the view 48 px tall.
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(NavigationBarCompat.getWindowBottomInset(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
