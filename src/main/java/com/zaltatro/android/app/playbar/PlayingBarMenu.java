package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.elder.ElderModeUtils;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * The menu (queue) button at the right of the playing bar: its icon takes the bar's primary text
 * colour (black in elder mode) on refresh, and a finger going down on it is told to the bar
 * (OnTouchDownListener) before the click.
 */
public class PlayingBarMenu extends AppCompatImageView {

    public interface OnTouchDownListener {
        void onTouchDown();
    }

    private OnTouchDownListener onTouchDownListener;

    public PlayingBarMenu(Context context) {
        this(context, null);
    }

    public PlayingBarMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayingBarMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshColor();
    }

    public void setOnTouchDownListener(OnTouchDownListener listener) {
        this.onTouchDownListener = listener;
    }

    /** The bar's state changed (a song, a skin): the icon is drawn again in the current colour. */
    public void refresh() {
        refreshColor();
        invalidate();
    }

    /** Tints the icon with the playing bar's primary text colour. */
    public void refreshColor() {
        int color = ElderModeUtils.isElderModeEnabled()
                ? Color.BLACK
                : SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PRIMARY_TEXT);
        setColorFilter(SkinManager.createColorFilter(color));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onTouchDownListener != null) {
            onTouchDownListener.onTouchDown();
        }
        return super.onTouchEvent(event);
    }
}
