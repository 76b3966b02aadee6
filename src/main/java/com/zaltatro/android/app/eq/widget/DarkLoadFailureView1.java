/*
 * Extends a common load-failure view with a dark/light switch: useDark picks the text color, the
 * resolve-button style and the failure image, and it decides whether skin updates reach the
 * parent. setUseDark stores the flag and reapplies the style. showEmptyWithText and
 * showNetworkError each make the view visible, install a click handler and hand an image and text
 * to showWithCode.
 */
package com.zaltatro.android.app.eq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class DarkLoadFailureView1 extends KGLoadFailureCommonView1 {

    /**
     * Defaults to true; field initializers run before the constructor body, so the constructors'
     * updateTextStyle calls see true.
     */
    protected boolean useDark = true;

    public DarkLoadFailureView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextStyle();
    }

    public DarkLoadFailureView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateTextStyle();
    }

    private void updateTextStyle() {
        // When SwordSwitches.switches1 is set and the proxy reports isSupported, the method
        // returns without doing its own work; the other guarded methods here behave the same way.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 82184200433166L).isSupported) {
            return;
        }
        if (useDark) {
            setTextColor(getResources().getColor(R.color.white_50alpha));
        } else {
            // Only the light branch touches the resolve button, passing it false, and calls
            // updateSkin, which reaches the parent only when useDark is false.
            applyDarkText(useDark);
            updateSkin();
        }
    }

    public void applyDarkText(boolean useDarkText) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(useDarkText, this, 82188495400463L).isSupported) {
            return;
        }
        if (resolveBtn != null) {
            ViewUtils.setDarkStyle(resolveBtn, useDarkText);
        }
    }

    public void showEmptyWithText(String tips) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tips, this, 82201380302858L).isSupported) {
            return;
        }
        setVisibility(View.VISIBLE);
        // A no-op listener still makes the view clickable, so taps are consumed here instead of
        // reaching views below, and any retry listener set by showNetworkError is replaced.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });
        showWithCode(R.drawable.tt_empty_img_white, tips);
    }

    public void showNetworkError(final OnVoidCallback retryCallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(retryCallback, this, 82197085335561L).isSupported) {
            return;
        }
        setVisibility(View.VISIBLE);
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (retryCallback != null) {
                    retryCallback.call();
                }
            }
        });
        showWithCode(
                (useDark ? R.drawable.img_defaultimg_nonetwork : R.drawable.img_defaultimg_nonetwork_white),
                AppState.getContext().getString(R.string.ktv_load_fail_click_tips));
    }

    public void setUseDark(boolean useDark) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(useDark, this, 82192790368264L).isSupported) {
            return;
        }
        this.useDark = useDark;
        updateTextStyle();
    }

    @Override
    public void updateSkin() {
        if (!useDark) {
            super.updateSkin();
        }
    }

}
