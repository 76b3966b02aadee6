/*
 * Rounded image view that darkens while pressed, focused or selected. When the cover is enabled,
 * drawableStateChanged applies a translucent black SRC_OVER filter, and it clears the filter once
 * none of those states hold. onTouchEvent also clears the filter on cancel. The cover stays off
 * until setCoverColorEnabled(true).
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 带透明度处理的圆角image
 */
public class KGRoundRectWtihTransImageView extends RoundedImageView {

    /**
     * Read only in drawableStateChanged, so enabling it takes effect on the next drawable state
     * change.
     */
    private boolean coverColorEnabled = false;

    boolean coverColorApplied =false;


    public KGRoundRectWtihTransImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGRoundRectWtihTransImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    public void setCoverColorEnabled(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this,
                555605559944241L).isSupported) {
            return;
        }

        coverColorEnabled = enable;
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555609854911538L).isSupported) {
            return;
        }

        super.drawableStateChanged();
        // The filter is cleared even with the cover disabled, which also removes any other color
        // filter set on this view whenever it is idle.
        if (!isPressed() && !isFocused() && !isSelected()) {
            setColorFilter(null);

        } else if (coverColorEnabled) {
            coverColorApplied = true;
            // #33000000 is black with alpha 0x33, about 20% opaque, drawn over the image.
            setColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_OVER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 555614149878835L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        int action = event.getAction();
        // On cancel the filter is cleared directly, before normal touch handling runs.
        if (action == MotionEvent.ACTION_CANCEL) {
            setColorFilter(null);
        }
        return super.onTouchEvent(event);
    }
}
