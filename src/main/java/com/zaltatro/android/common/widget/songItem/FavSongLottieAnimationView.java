/*
 * A Lottie view that skips its detach handling while the top fragment is exactly of the class
 * given to setFavClass.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.common.base.TopFragmentProvider;

/**
 * 当前页面为指定的页面类时，离开窗口时不做分离处理
 */
public class FavSongLottieAnimationView extends LottieAnimationView {

    private Class<?> favClass;
    public FavSongLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavSongLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // With no class set, or on any other page, the class comparison fails, so the view
        // detaches normally.
        if(TopFragmentProvider.getCurrentFragment() != null && (TopFragmentProvider.getCurrentFragment().getClass() == favClass)){
            return;
        }
        super.onDetachedFromWindow();
    }

    public void setFavClass(Class<?> favClass) {
        this.favClass = favClass;
    }
}
