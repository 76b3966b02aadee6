/*
 * Level-aware favorite image view with fixed hooks: automatic fav-state change and press alpha
 * enabled, no disabling after click, touches always consumed.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

public class FavLevelImageView extends CollectScaleAnimatorImageView implements ISkinViewUpdate {
    public static volatile boolean sFavAvailable = false;

    public FavLevelImageView(Context context) {
        super(context, null);
    }

    public FavLevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public boolean isAutoChangeFavState() {
        return true;
    }

    @Override
    public void onFavStateUpdated() {
        // do nothing
    }

    @Override
    public boolean supportsPressAlpha() {
        return true;
    }

    @Override
    public boolean shouldDisableAfterClick() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        event.getAction();
        return true;
    }

    @Override
    public boolean isViewDisabled() {
        // Reads this class's own static flag, separate from FavImageView's, so one assignment
        // affects every FavLevelImageView instance, FavButton included.
        return sFavAvailable;
    }
}
