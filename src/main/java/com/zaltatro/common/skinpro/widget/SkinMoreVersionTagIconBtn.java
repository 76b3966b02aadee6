/*
 * Tag-style button showing a text label followed by a small arrow. Both sit in an inner horizontal
 * layout inside this one, over a rounded, outlined background built in code. drawableStateChanged,
 * which updateSkin also calls, restyles the whole button from the skin's HEADLINE_TEXT color. When
 * pressed, selected or focused, the background is filled with that color and the text and arrow
 * turn white; otherwise the fill is transparent and the text takes the color. openVersion picks
 * the up or down arrow. The tappable area can be widened through a TouchDelegate set on another
 * view.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import app.context2.AppState;

public class SkinMoreVersionTagIconBtn extends LinearLayout implements
        ISkinViewUpdate {
    private TextView textView;
    private ImageView arrowView;
    private boolean openVersion;
    private Drawable arrowTopDrawable;
    private Drawable arrowBottomDrawable;
    private float textSize;
    private String moreAudioText;
    private int strokeWidth;
    private int cornerRadius;
    private View touchDelegateParent;

    public SkinMoreVersionTagIconBtn(Context context) {
        this(context, null);
    }

    public SkinMoreVersionTagIconBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs before loadResources, so the arrow image and the text are first set by
     * applyStyle or setOpenVersion.
     */
    public SkinMoreVersionTagIconBtn(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        loadResources();
    }

    /**
     * Builds a new drawable on each call: a solid fill, a stroke of strokeWidth pixels, and
     * corners rounded by cornerRadius pixels.
     */
    private GradientDrawable createBackground(int skinSolidColor,
                                              int skinstrokeColor, int strokeWidth, float cornerRadius) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy4Arg(skinSolidColor,
                    skinstrokeColor, strokeWidth, cornerRadius, this, 539774310255155L);
            if (localProxyResult.isSupported) {
                return (GradientDrawable) localProxyResult.result;
            }
        }
        GradientDrawable localGradientDrawable = new GradientDrawable();
        localGradientDrawable.setColor(skinSolidColor);
        localGradientDrawable.setStroke(strokeWidth, skinstrokeColor);
        localGradientDrawable.setCornerRadius(cornerRadius);
        return localGradientDrawable;
    }

    private void loadResources() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult =
                    SwordProxy.proxy0Arg(this, 539770015287858L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        // Each arrow's bounds are set to its own minimum width and height.
        this.arrowTopDrawable = getResources().getDrawable(R.drawable.ic_search_arrow_top);
        this.arrowBottomDrawable = getResources().getDrawable(R.drawable.ic_search_arrow_bottom);
        // Sizes are converted from dp to pixels: text 8dp, stroke 0.5dp, corners 2dp. At density 3
        // the text is 24 pixels.
        this.textSize = DeviceInfoUtils.dpToPx(AppState.getContext(), 8.0F);
        this.moreAudioText = "更多版本";
        this.strokeWidth = DeviceInfoUtils.dpToPx(AppState.getContext(), 0.5f);
        this.cornerRadius = DeviceInfoUtils.dpToPx(AppState.getContext(), 2.0F);
        this.arrowTopDrawable.setBounds(0,
                0,
                this.arrowTopDrawable.getMinimumWidth(),
                this.arrowTopDrawable.getMinimumHeight());
        this.arrowBottomDrawable.setBounds(0,
                0,
                this.arrowBottomDrawable.getMinimumWidth(),
                this.arrowBottomDrawable.getMinimumHeight());
    }

    /**
     * The arrow view is fixed at 6dp by 6dp with a 3dp gap after the text. The inner layout has
     * 4dp margins on the left and right, which leaves room between the content and the outlined
     * background.
     */
    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams localLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(SystemUtils.dipToPxWith(
                getContext(), 6.0F), SystemUtils.dipToPxWith(getContext(),
                6.0F));
        this.textView = new TextView(getContext());
        localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(this.textView, localLayoutParams);
        this.arrowView = new ImageView(getContext());
        this.arrowView.setImageDrawable(arrowTopDrawable);
        arrowParams.leftMargin = DeviceInfoUtils.dpToPx(getContext(), 3.0F);
        arrowParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.addView(this.arrowView, arrowParams);
        localLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        localLayoutParams.leftMargin = SystemUtils.dipToPxWith(
                getContext(), 4.0F);
        localLayoutParams.rightMargin = SystemUtils.dipToPxWith(
                getContext(), 4.0F);
        addView(contentLayout, localLayoutParams);

    }

    /**
     * Unit 0 in setTextSize means pixels, matching the dpToPx value kept in textSize. The arrow
     * tint comes from SkinManager's color filter for arrowColor, and each call installs a newly
     * built background.
     */
    public void applyStyle(float textSize, String text, int textColor,
                           int skinSolidColor, int skinstrokeColor, int strokeWidth,
                           float cornerRadius, int arrowColor) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxyALotArgs(
                    new Object[]{textSize, text, textColor, skinSolidColor,
                            skinstrokeColor, strokeWidth, cornerRadius, arrowColor},
                    this, 539778605222452L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.textView.setText(text);
        this.textView.setTextSize(0, textSize);
        this.textView.setTextColor(textColor);
        this.textView.setIncludeFontPadding(false);
        this.textView.setGravity(Gravity.CENTER_VERTICAL);
        this.textView.setIncludeFontPadding(false);

        this.arrowView.setImageDrawable(openVersion ? arrowTopDrawable : arrowBottomDrawable);
        this.arrowView.setColorFilter(SkinManager.getInstance()
                .getColorFilter(arrowColor));
        setBackgroundDrawable(createBackground(skinSolidColor, skinstrokeColor,
                strokeWidth, cornerRadius));

    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy0Arg(
                    this, 539782900189749L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        super.drawableStateChanged();
        int txtcolor = SkinManager.getInstance()
                .getColor(SkinColorKey.HEADLINE_TEXT);
        // -1 is opaque white as an ARGB int, and a solid color of 0 is fully transparent. The
        // active state therefore shows white text and a white arrow on a HEADLINE_TEXT fill; the
        // idle state shows HEADLINE_TEXT text and arrow on a clear fill with a HEADLINE_TEXT
        // outline.
        if ((isPressed()) || (isSelected()) || (isFocused())) {
            applyStyle(textSize, moreAudioText,
                    -1,
                    txtcolor,
                    txtcolor,
                    strokeWidth,
                    cornerRadius,
                    -1);
        } else {
            applyStyle(textSize, moreAudioText,
                    txtcolor,
                    0,
                    txtcolor,
                    strokeWidth,
                    cornerRadius,
                    txtcolor);

        }
    }

    /**
     * The starting values of -1 make the first layout always count as a change.
     */
    private int lastLeft = -1, lastRight = -1, lastBottom = -1, lastTop = -1;

    @Override
    public void onLayout(boolean paramBoolean, int left,
                         int top, int right, int bottom) {
        super.onLayout(paramBoolean, left, top, right, bottom);
        // The delegate is rebuilt only when the bounds change. The Rect holds this view's bounds
        // in its parent's coordinates, so it matches the delegating view's coordinates only when
        // touchDelegateParent is this view's parent.
        if (lastLeft != left || lastTop != top || lastRight != right || lastBottom != bottom) {
            lastLeft = left;
            lastTop = top;
            lastRight = right;
            lastBottom = bottom;

            if (touchDelegateParent != null) {
                Rect parentRect = new Rect(left, top, right, bottom);
                TouchDelegate touchDelegate = new TouchDelegate(parentRect, this);
                touchDelegateParent.setTouchDelegate(touchDelegate);
            }
        }
    }

    /**
     * Keeps the text in the field as well, so later restyles from drawableStateChanged show the
     * new text.
     */
    public void setMoreAudioText(String moreAudioText) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(moreAudioText,
                    this, 539791490124343L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.moreAudioText = moreAudioText;
        this.textView.setText(moreAudioText);
    }

    /**
     * Tints the arrow with HEADLINE_TEXT whatever the pressed state; the next drawableStateChanged
     * restyles it to fit the state.
     */
    public void setOpenVersion(boolean openVersion) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(openVersion,
                    this, 539787195157046L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        int txtcolor = SkinManager.getInstance()
                .getColor(SkinColorKey.HEADLINE_TEXT);
        this.openVersion = openVersion;
        this.arrowView.setImageDrawable(openVersion ? arrowTopDrawable : arrowBottomDrawable);
        this.arrowView.setColorFilter(SkinManager.getInstance()
                .getColorFilter(txtcolor));
    }

    /**
     * Takes effect only at the next layout whose bounds differ from the last ones, because
     * onLayout is where the delegate is installed.
     */
    public void setTouchDelegateParent(View touchDelegateParent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(touchDelegateParent,
                    this, 539795785092144L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.touchDelegateParent = touchDelegateParent;
    }

    @Override
    public void updateSkin() {
        drawableStateChanged();
    }
}
