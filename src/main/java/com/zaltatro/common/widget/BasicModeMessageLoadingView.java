/*
 * Shows a spinner (BasicModeCommLoadingView) and an optional message line inside a centered
 * LinearLayout, which is inflated from a layout resource. XML attributes can replace the two
 * default texts and can turn on the message and the horizontal arrangement. Attributes must be
 * read before initView, because initView acts on showMessageDef and isHorizontal at once. The
 * message goes back to the default text through resetMessage and setShowMessageDef, and switches
 * to the delay text when the spinner fires its delay callback. Text and spinner colors follow the
 * noUseSkin and isLightMode pair when noUseSkin is set, and messageColor or a helper default
 * otherwise.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.loading.TimeSpec;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

public class BasicModeMessageLoadingView extends FrameLayout implements INoProguard {
    /**
     * Per-instance default text that kg_default_message can replace; it is shown only while
     * showMessageDef is true.
     */
    private String DEF_MESSAGE = "正在加载，请稍候";
    /**
     * Text shown when the spinner reports a slow load and showMessageDef is true;
     * kg_default_delay_message can replace it.
     */
    private String DEF_DELAY_MESSAGE = "网络较慢，正在努力加载";
    /**
     * Explicit message color from setMessageColor; 0, the initial value, counts as unset, and
     * updateTextColor then uses the helper's default text color.
     */
    @ColorInt
    private int messageColor;

    private LinearLayout layoutCenter = null;
    private BasicModeCommLoadingView viewLoading = null;
    private KGUITextView tvMessage = null;
    /**
     * When false, every reset and every delay callback hides the message line instead of showing
     * text.
     */
    private boolean showMessageDef = false;
    /**
     * Read only once, in initView; later switches go through setHorizontal.
     */
    private boolean isHorizontal = false;
    /**
     * When true, text and spinner colors depend only on isLightMode, and the skin and messageColor
     * are ignored.
     */
    private boolean noUseSkin = false;
    private boolean isLightMode = false;
    private boolean isSmall = false;

    /**
     * Code-only constructor: with no attributes the message stays hidden and no horizontal switch
     * is made.
     */
    public BasicModeMessageLoadingView(Context context) {
        super(context);
        initView();
    }

    public BasicModeMessageLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first because initView uses showMessageDef and isHorizontal right
        // away.
        initAttrs(attrs);
        initView();
    }

    public BasicModeMessageLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        // When the switch table exists and the proxy reports this call as supported, the body is
        // skipped; every method with this guard returns early the same way.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attrs, this, 548209626149943L).isSupported) {
            return;
        }
        // A null attribute set keeps every default.
        if (attrs == null) return;
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.KG11MessageLoadingView);
        if (typedArray == null) return;
        String defMessage = typedArray.getString(R.styleable.KG11MessageLoadingView_kg_default_message);
        // A missing or empty attribute keeps the built-in text.
        if (!TextUtils.isEmpty(defMessage)) {
            DEF_MESSAGE = defMessage;
        }

        String defDelayMessage = typedArray.getString(R.styleable.KG11MessageLoadingView_kg_default_delay_message);
        if (!TextUtils.isEmpty(defDelayMessage)) {
            DEF_DELAY_MESSAGE = defDelayMessage;
        }

        showMessageDef = typedArray.getBoolean(R.styleable.KG11MessageLoadingView_kg_show_message,false);
        isHorizontal = typedArray.getBoolean(R.styleable.KG11MessageLoadingView_kg_is_horizontal,false);
        // The TypedArray is recycled here, after the last read.
        typedArray.recycle();
    }

    private void initView() {
        // Inflation comes first, because the three lookups below search the children it adds.
        inflateView();

        viewLoading = (BasicModeCommLoadingView) findViewById(R.id.v_base_loading);
        tvMessage = (KGUITextView) findViewById(R.id.tv_loading_message);
        layoutCenter = (LinearLayout)findViewById(R.id.ll_center);

        // Sets the starting message state from showMessageDef before any loading is shown.
        resetMessage();

        // The spinner calls this once loading runs longer than the delay set through
        // setDelayMonitor; with showMessageDef false the line stays hidden.
        viewLoading.setOnDelayListener(new BasicModeCommLoadingView.OnDelayListener() {
            @Override
            public void onDelay() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555098753795635L).isSupported) {
                    return;
                }
                if (showMessageDef) {
                    setMessage(DEF_DELAY_MESSAGE);
                } else {
                    setMessage(null);
                }
            }
        });

        // Only true is applied here; false leaves the orientation and margins that the inflated
        // layout already has.
        if (isHorizontal) {
            setHorizontal(true);
        }

        // Extension hooks, called after the children are wired; both bodies here are empty apart
        // from the guard.
        afterSettingUpLoadingView(viewLoading);
        afterSettingUpMessageView(tvMessage);
    }

    private void updateKLoadingViewColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548269755693109L).isSupported) {
            return;
        }
        // The getter reads noUseSkin and isLightMode each time the spinner calls it, so later flag
        // changes take effect without installing a new getter.
        viewLoading.setFixedColorGetter(new BasicModeCommLoadingView.FixedColorsGetter() {
            @Override
            public int[] getColors(boolean isOvertime) {
                // Following the skin: null keeps the spinner's own palette.
                if (!noUseSkin) {
                    return null;
                }
                // Overtime and normal states get separate palettes, each chosen by light or dark
                // mode.
                return isOvertime ? KG11LoadingColorHelper.getDelayColors(isLightMode) : KG11LoadingColorHelper.getNormalColors(isLightMode);
            }
        });
    }

    public void afterSettingUpLoadingView(BasicModeCommLoadingView v) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(v, this, 548282640595504L).isSupported) {
            return;
        }
    }

    public void afterSettingUpMessageView(KGUITextView t) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(t, this, 548286935562801L).isSupported) {
            return;
        }
    }

    public KG11CommLoadingView.FixedColorsGetter getFixedColorGetter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 548256870791218L);
            if (result.isSupported) {
                return (KG11CommLoadingView.FixedColorsGetter) result.result;
            }
        }
        if (viewLoading != null) {
            viewLoading.getFixedColorGetter();
        }
        return null;
    }

    public BasicModeCommLoadingView getViewLoading() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 548278345627703L);
            if (result.isSupported) {
                return (BasicModeCommLoadingView) result.result;
            }
        }
        return viewLoading;
    }

    /**
     * attachToRoot is true, so the inflated children are added straight into this FrameLayout.
     */
    public void inflateView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548213921117744L).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_basicmode_common_loading_view, this, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // If the spinner does not auto-load on attach, the message is left as it is; a null
        // spinner still gets the reset.
        if (viewLoading != null && !viewLoading.isAutoLoadingWhileAttaching()) {
            return;
        }
        resetMessage();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(changedView, visibility, this, 548248280856624L).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);

        if (viewLoading != null) {
            // A spinner that does not auto-load on visibility changes skips both the start/stop
            // step and the message reset.
            if (!viewLoading.isAutoLoadingWhileVisible()) {
                return;
            }
            // visibility belongs to changedView, which may be this view or an ancestor; INVISIBLE
            // and GONE both stop the spinner.
            if (visibility == View.VISIBLE) {
                viewLoading.startLoading();
            } else {
                viewLoading.endLoading();
            }
        }
        // The reset runs on both show and hide, so a delay text left from an earlier load is
        // replaced by the default text.
        resetMessage();
    }

    public void resetMessage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548222511052338L).isSupported) {
            return;
        }
        if (showMessageDef) {
            setMessage(DEF_MESSAGE);
        } else {
            setMessage(null);
        }
    }

    /**
     * The delay is passed to the spinner unchanged and sets when onDelay fires; setTimeSpec
     * supplies it in milliseconds.
     */
    public void setDelayMonitor(long delay) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(delay, this, 548239690921526L).isSupported) {
            return;
        }
        if (viewLoading != null) {
            viewLoading.setDelayMonitor(delay);
        }
    }

    public void setFixedColorGetter(BasicModeCommLoadingView.FixedColorsGetter getter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(getter, this, 548252575823921L).isSupported) {
            return;
        }
        if (viewLoading != null) {
            viewLoading.setFixedColorGetter(getter);
        }
    }

    /**
     * Horizontal puts the text to the right of the spinner with a 10.5dp left gap, and vertical
     * puts it below with a 10.5dp top gap. Orientation and gravity change even when the text's
     * layout params carry no margins, in which case the margins stay as they were.
     */
    public void setHorizontal(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enabled, this, 548218216085041L).isSupported) {
            return;
        }
        if (enabled) {
            layoutCenter.setOrientation(LinearLayout.HORIZONTAL);
            layoutCenter.setGravity(Gravity.CENTER_VERTICAL);

            ViewGroup.LayoutParams tvMessageLp = tvMessage.getLayoutParams();
            if (tvMessageLp == null || !(tvMessageLp instanceof MarginLayoutParams)) {
                return;
            }

            MarginLayoutParams marginLayoutParams = (MarginLayoutParams)tvMessageLp;
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.leftMargin = SystemUtils.dipToPx(10.5f);

        } else {
            layoutCenter.setOrientation(LinearLayout.VERTICAL);
            layoutCenter.setGravity(Gravity.CENTER_HORIZONTAL);

            ViewGroup.LayoutParams tvMessageLp = tvMessage.getLayoutParams();
            if (tvMessageLp == null || !(tvMessageLp instanceof MarginLayoutParams)) {
                return;
            }

            MarginLayoutParams marginLayoutParams = (MarginLayoutParams)tvMessageLp;
            marginLayoutParams.topMargin = SystemUtils.dipToPx(10.5f);
            marginLayoutParams.leftMargin = 0;
        }
    }

    public void setMessage(String message) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(message, this, 548226806019635L).isSupported) {
            return;
        }
        // Null or empty hides the line; otherwise the color is refreshed before the text is set,
        // so it matches the current flags.
        if (TextUtils.isEmpty(message)) {
            ViewUtils.setGone(tvMessage);
        } else {
            updateTextColor();
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setMessageColor(@ColorInt int messageColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(messageColor, this, 548274050660406L).isSupported) {
            return;
        }
        this.messageColor = messageColor;
    }

    public void setNoUseSkin(boolean noUseSkin, boolean isLightMode) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(noUseSkin, isLightMode, this, 548265460725812L).isSupported) {
            return;
        }
        // Both flags are stored before the two refreshes, because updateTextColor and the
        // installed color getter read them.
        this.noUseSkin = noUseSkin;
        this.isLightMode = isLightMode;
        updateTextColor();
        updateKLoadingViewColor();
    }

    public void setShowMessageDef(boolean showMessageDef) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(showMessageDef, this, 548231100986932L).isSupported) {
            return;
        }
        // The field is stored and applied at once: true shows DEF_MESSAGE and false hides the
        // line.
        this.showMessageDef = showMessageDef;
        if (showMessageDef) {
            setMessage(DEF_MESSAGE);
        } else {
            setMessage(null);
        }
    }

    public void setTimeSpec(int timeSpec) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(timeSpec, this, 548235395954229L).isSupported) {
            return;
        }
        // The spec is mapped to seconds and then to milliseconds; for example, a spec that maps to
        // 3 seconds gives a 3000 ms delay monitor.
        long millis = TimeUnit.SECONDS.toMillis(TimeSpec.toSeconds(timeSpec));
        setDelayMonitor(millis);
    }

    public void setType(int type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 548243985888823L).isSupported) {
            return;
        }
        if (viewLoading != null) {
            viewLoading.setType(type);
        }
    }

    public void updateTextColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548261165758515L).isSupported) {
            return;
        }
        // No-skin light mode uses the skin_secondary_text resource, and no-skin dark mode uses
        // white.
        if (noUseSkin) {
            if (isLightMode) {
                tvMessage.setTextColor(getContext().getResources().getColor(R.color.skin_secondary_text));
            } else {
                tvMessage.setTextColor(Color.WHITE);
            }
        }else{
            // For example, messageColor 0 gives the helper default, while 0xFF336699 is used as it
            // is.
            int colorNormal = messageColor == 0?KG11LoadingColorHelper.getDefaultTextColor():messageColor;
            tvMessage.setTextColor(colorNormal);
        }
    }
}
