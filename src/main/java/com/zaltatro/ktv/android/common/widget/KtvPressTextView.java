/*
 * handleAttrs reads mMongo once at construction, and drawableStateChanged applies it as the view's
 * alpha on each state change.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 按下或选中时透明度变化的控件
 *
 */
public class KtvPressTextView extends TextView {

    private float mMongo;

    public KtvPressTextView(Context context) {
        this(context, null);
    }

    public KtvPressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleAttrs(context, attrs, defStyleAttr);
    }

    private void handleAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(context, attrs, defStyleAttr, this, 227972569429022L).isSupported) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ktv_press_mongo_image, defStyleAttr, 0);
        // Reads the same styleable as KtvPressImageView but defaults to 0.6, so a pressed or
        // selected view draws at 60% opacity.
        mMongo = ta.getFloat(R.styleable.ktv_press_mongo_image_ktv_mongo, 0.6f);
        ta.recycle();
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227976864396319L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if (isPressed() || isSelected()) {
            // setAlpha acts on the whole view, so the text, background and compound drawables fade
            // together.
            setAlpha(mMongo);
        } else {
            setAlpha(1f);
        }
    }
}
