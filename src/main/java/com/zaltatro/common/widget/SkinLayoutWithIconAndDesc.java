/*
 * Builds, from the LyWithIconAndLabel XML attributes, a centered, clickable layout whose label
 * TextView carries an icon above its text. The label is either created directly or taken from an
 * inflated icon-with-red-dot layout, and an optional count text can follow it. initAttributes
 * fills the fields, then setupLabels picks a builder and adds the count view last, since that view
 * may copy the label's colors. Label color and icon are looked up in SkinManager by keys read from
 * string resources, with resource ids as fallbacks, and updateSkin repeats those lookups. The
 * red-dot setters need a layout built with ly_hasRedDot.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGTextView;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class SkinLayoutWithIconAndDesc extends KGPressedInnerLinearLayout implements
        ISkinViewUpdate {

    private Context context;

    /**
     * Whether the label text is shown. It starts from ly_showLabel, and for type 1 or 2 it is
     * overwritten from the skin on each updateSkin.
     */
    private boolean showLabel;
    /**
     * String resource id for the label text; -1 when the attribute is absent.
     */
    private int labelRes;
    private int labelSize;// px
    /**
     * Color state list resource used as the fallback when the skin has no value for labelColorKey.
     */
    private int skinLabelColor;
    /**
     * Color state list resource for the count text. It is -1 when absent, and the count then
     * copies the label's colors.
     */
    private int skinCountColor;

    /**
     * Skin key for the label color, read as the text of the ly_skinLabelColorDesc string resource.
     * It is null when that attribute is absent, which also stops updateSkin from recoloring the
     * label.
     */
    private String labelColorKey;
    private int unSkinLabelColor;// 非皮肤选择器
    private int skinIconRes;
    /**
     * Skin key for the top icon, read as the text of the ly_skinIconDesc string resource.
     */
    private String iconKey;

    /**
     * Root of the inflated red-dot layout; it is set only in red-dot mode.
     */
    private View iconLayout;
    private TextView labelView;
    private TextView countTextView;
    private Drawable topIcon;
    private int margin;
    private boolean hasRedDot;// 是否有红点
    private View redDot;// 红点
    /**
     * Like redDot and redDotIcon, this comes from the inflated layout, so it stays null when
     * ly_hasRedDot is false.
     */
    private TextView redDotCount;
    private boolean redDotVisible;// 是否显示
    private ImageView redDotIcon;
    private boolean hasCount = false;
    /**
     * Selects where updateSkin reads label visibility: 1 maps to SkinManager.isLabelShown(0) and 2
     * to isLabelShown(1). Any other value keeps showLabel as it is.
     */
    private int type;

    public SkinLayoutWithIconAndDesc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLayoutWithIconAndDesc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void createCountView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548420079551024L).isSupported)
            return;

        countTextView = new ComNoScrollTextView(context);

        countTextView.setText(" ");
        countTextView.setVisibility(VISIBLE);
        // setTextSize with a bare float is in scaled pixels, so this is 11sp.
        countTextView.setTextSize(11);

        // An absent ly_skinCountColor reads as -1, so the count falls back to the label's colors;
        // this is why the count view is built after the label.
        if (skinCountColor > 0) {
            countTextView.setTextColor(getResources().getColorStateList(skinCountColor));
        } else {
            countTextView.setTextColor(labelView.getTextColors());
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 3dp gap above the count. It is added last, so it follows the label in this layout's
        // child order.
        params.topMargin = SystemUtils.dipToPxWith(getContext(), 3);
        addView(countTextView, params);
    }

    private void setupLabels(int labelColor, int iconRes) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(labelColor, iconRes, this, 548402899681332L).isSupported)
            return;

        setGravity(Gravity.CENTER);
        setClickable(true);
        this.iconKey = context.getResources().getString(iconRes);
        // -1 means ly_skinLabelColorDesc was absent, and the builders then use unSkinLabelColor
        // instead of a skin lookup.
        if (labelColor != -1) {
            this.labelColorKey = context.getResources().getString(labelColor);
        } else {
            this.labelColorKey = null;
        }
        // hasRedDot, hasCount, labelSize and margin must already be read from the attributes;
        // initAttributes ensures this by calling here last.
        if (hasRedDot) {
            addIconWithRedDot(labelColor);
        } else {
            addPlainLabel(labelColor);
        }
        if (hasCount) createCountView();
    }

    private void addIconWithRedDot(int labelColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(labelColor, this, 548415784583223L).isSupported)
            return;

        // Inflated without a parent, so addView later gives it this layout's default layout
        // params.
        iconLayout = LayoutInflater.from(context).inflate(R.layout.kg_icon_with_reddot_layout, null);
        // Unlike the plain path, no top icon is set here, so topIcon stays null until setDrawable
        // or updateSkin supplies one.
        labelView = (KGTextView) iconLayout.findViewById(R.id.kg_icon_ibtn);
        setLabelTextSize(labelView, labelSize);// 文本
        if (labelColor != -1) {
            labelView.setTextColor(SkinManager.getInstance().getColorStateList(labelColorKey, skinLabelColor));
        } else {
            labelView.setTextColor(context.getResources().getColorStateList(unSkinLabelColor));
        }
        labelView.setGravity(Gravity.CENTER);
        labelView.setIncludeFontPadding(false);
        labelView.setClickable(true);
        setLabelText(labelView, showLabel);
        labelView.setCompoundDrawablePadding(margin);

        redDot = iconLayout.findViewById(R.id.kg_reddot_i);
        redDotCount = iconLayout.findViewById(R.id.comm_count_tv);
        // Converts the pixel dimension back to a dip value, because setTextSize reads its argument
        // as a scaled size.
        redDotCount.setTextSize(SystemUtils.pxToDipWith(context, context.getResources().getDimensionPixelSize(
                R.dimen.textSmallSize)));
        redDotIcon = iconLayout.findViewById(R.id.comm_red_dot_icon_iv);
        addView(iconLayout);
    }

    /**
     * 无红点的情况
     *
     * @param labelColor 文本色
     */
    private void addPlainLabel(int labelColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(labelColor, this, 548411489615926L).isSupported)
            return;

        labelView = new ComNoScrollTextView(context);
        LinearLayout.LayoutParams labelViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLabelTextSize(labelView, labelSize);
        if (labelColor != -1) {
            labelView.setTextColor(SkinManager.getInstance().getColorStateList(labelColorKey, skinLabelColor));
        } else {
            labelView.setTextColor(context.getResources().getColorStateList(unSkinLabelColor));
        }
        labelView.setGravity(Gravity.CENTER);
        labelView.setIncludeFontPadding(false);
        labelView.setClickable(true);
        setLabelText(labelView, showLabel);
        labelView.setCompoundDrawablePadding(margin);
        labelView.setLayoutParams(labelViewLayoutParams);
        // Single line with an end ellipsis, so a long label is cut short instead of wrapping under
        // the icon.
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        // Uses the skin drawable for iconKey, with skinIconRes as the fallback resource.
        topIcon = SkinManager.getInstance().getDrawable(iconKey, skinIconRes);
        // setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
        // size first; with empty bounds the icon would not show.
        topIcon.setBounds(0, 0, topIcon.getMinimumWidth(), topIcon.getMinimumHeight());
        labelView.setCompoundDrawables(null, topIcon, null, null);
        addView(labelView);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 548377129877046L).isSupported)
            return;
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("SkinLayoutWithIconAndDesc", "init");
        }
        this.context = context;
        // Unset resource attributes default to -1, sizes to 0, ly_showLabel to true, the two flags
        // to false and type to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LyWithIconAndLabel);

        labelRes = typedArray.
                getResourceId(R.styleable.LyWithIconAndLabel_ly_label, -1);

        labelSize = (int) typedArray.
                getDimension(R.styleable.LyWithIconAndLabel_ly_labelSize, 0);

        skinLabelColor = typedArray.
                getResourceId(R.styleable.LyWithIconAndLabel_ly_skinLabelColor,
                        -1);

        skinCountColor = typedArray.
                getResourceId(R.styleable.LyWithIconAndLabel_ly_skinCountColor,
                        -1);

        unSkinLabelColor = typedArray
                .getResourceId(R.styleable.LyWithIconAndLabel_ly_unSkinLabelColor,
                        -1);

        skinIconRes = typedArray.
                getResourceId(R.styleable.LyWithIconAndLabel_ly_skinIcon, -1);

        showLabel = typedArray
                .getBoolean(R.styleable.LyWithIconAndLabel_ly_showLabel, true);

        int labelColorId = typedArray
                .getResourceId(R.styleable.LyWithIconAndLabel_ly_skinLabelColorDesc, -1);

        int skinIconId = typedArray
                .getResourceId(R.styleable.LyWithIconAndLabel_ly_skinIconDesc, -1);

        margin = (int) typedArray.
                getDimension(R.styleable.LyWithIconAndLabel_ly_margin, 0);

        hasRedDot = typedArray
                .getBoolean(R.styleable.LyWithIconAndLabel_ly_hasRedDot, false);

        hasCount = typedArray
                .getBoolean(R.styleable.LyWithIconAndLabel_ly_hasCount, false);

        type = typedArray
                .getInteger(R.styleable.LyWithIconAndLabel_ly_type, 0);
        // Called only after every field is read, because the builders use labelSize, margin,
        // hasRedDot, hasCount and the color ids.
        setupLabels(labelColorId, skinIconId);
        typedArray.recycle();
    }

    private boolean getLabelVisible() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 548458734257201L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled)
            DebugLog.logInfoWithStack("SkinLayoutWithIconAndDesc", "type: " + type);

        // Writes showLabel as a side effect, and updateSkin relies on that rather than on the
        // return value. For example, type 2 takes isLabelShown(1), while type 0 returns the XML
        // value unchanged.
        switch (type) {
            case 1:
                showLabel = SkinManager.getInstance().isLabelShown(0);
                break;
            case 2:
                showLabel = SkinManager.getInstance().isLabelShown(1);
                break;
        }

        return showLabel;
    }

    private boolean getRedDotVisiblity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 548432964452915L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Returns the flag last set by setRedDotCount or setRedDotVisible, not a reading of the
        // view's visibility.
        return redDotVisible;
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548463029224498L).isSupported)
            return;

        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("SkinLayoutWithIconAndDesc", "drawableStateChanged");
        }
        super.drawableStateChanged();
    }

    public void setLabelTextSize(TextView view, int textSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, textSize, this, 548398604714035L).isSupported)
            return;

        // textSize is in pixels. It is converted to dip because setTextSize(float) reads its
        // argument as scaled pixels.
        view.setTextSize(SystemUtils.pxToDipWith(getContext(), textSize));
    }

    public Drawable getDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 548450144322103L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        return topIcon;
    }

    public final int getTopIconDrawableHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 548394309746738L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }

        // Height of the bounds set when the icon was assigned, which is its minimum height. It is
        // 0 when there is no icon, as in red-dot mode before setDrawable or updateSkin.
        return topIcon == null ? 0 : topIcon.getBounds().height();
    }

    /*
     * 文本视图的左边界到LayoutView的左边界距离
     */
    public final int getTopIconDrawableOffsetX() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 548381424844343L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // getLeft is relative to the label's parent, which in red-dot mode is the inflated layout
        // rather than this one. It is 0 before the first layout pass.
        return labelView.getLeft();
    }

    /*
     * 文本视图的上边界到LayoutView的上边界距离
     */
    public final int getTopIconDrawableOffsetY() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 548385719812144L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Same parent rule as the X offset: in red-dot mode this is measured from the inflated
        // layout.
        return labelView.getTop();
    }

    /*
     * 文本视图的宽度
     */
    public final int getTopIconDrawableWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 548390014779441L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // This is the label's full width, not the icon's, and it is 0 until laid out.
        return labelView.getWidth();
    }

    public void setLabelText(TextView view, boolean showLabel) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(view, showLabel, this, 548407194648629L).isSupported)
            return;

        // A hidden label gets empty text rather than GONE, so the icon keeps its place.
        view.setText(showLabel ? getResources().getString(labelRes) : "");
    }

    public void setDrawable(Drawable d) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(d, this, 548454439289904L).isSupported)
            return;

        // Stored even when null, but a null drawable does not remove the icon already on the
        // label.
        this.topIcon = d;
        if (d != null && labelView != null) {
            // Bounds must be set here because setCompoundDrawables draws with them as given.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            labelView.setCompoundDrawables(null, d, null, null);
        }
    }

    /**
     * @param count 0: invisible, more than 0: visible
     */
    public void setRedDotCount(int count) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(count, this, 548441554387509L).isSupported)
            return;

        // Without ly_hasRedDot the red dot views were never inflated, so the call is ignored.
        if (!hasRedDot) {
            return;
        }
        if (count > 0) {
            // Example: count 7 picks the single-number background and shows "7"; 42 picks the
            // two-number background and shows "42"; 150 picks the three-number background and
            // leaves the text empty.
            String num = count < 100 ? String.valueOf(count) : "99+";
            if (count >= 100) {
                redDotIcon.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.msg_red_dot_three_number));
                redDotCount.setText("");
            } else if (count >= 10 && count < 100) {
                redDotIcon.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.msg_red_dot_two_number));
                redDotCount.setText(num);
            } else {
                redDotIcon.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.msg_red_dot_single_number));
                redDotCount.setText(num);
            }
            redDotVisible = true;
            redDot.setVisibility(View.VISIBLE);
        } else {
            // A zero or negative count hides the dot and clears the visibility flag.
            redDotVisible = false;
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * 设置红点大小
     */
    public void setRedDotSize(int wh) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(wh, this, 548424374518321L).isSupported)
            return;

        // wh is used for both width and height of the icon. These new params replace the ones the
        // icon got from the inflated layout.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(wh, wh);
        para.rightMargin = SystemUtils.dipToPxWith(getContext(), 3.5f);
        para.topMargin = SystemUtils.dipToPxWith(getContext(), 1.5f);
        redDotIcon.setLayoutParams(para);
        // The red filter only reaches a background that already exists, so this must run after
        // setRedDotCount has set one.
        if (redDotIcon.getBackground() != null) {
            Drawable background = redDotIcon.getBackground();
            SkinManager.getInstance();
            background.setColorFilter(SkinManager.createColorFilter(Color.parseColor("#ff0000")));
        }
    }

    public void setRedDotVisible(boolean visible) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(visible, this, 548428669485618L).isSupported)
            return;

        // Needs a layout built with ly_hasRedDot, because redDot is inflated only then.
        redDotVisible = visible;
        if (visible) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    public void setSkinDrawableId(int resId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(resId, this, 548445849354806L).isSupported)
            return;
        // Only stores the id; it becomes the icon fallback on the next updateSkin.
        this.skinIconRes = resId;
    }

    @Override
    public void updateSkin() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("SkinLayoutWithIconAndDesc", "updateSkin");
        }
        // Called for its side effect of refreshing showLabel before setLabelText below uses it.
        getLabelVisible();
        if (labelView != null) {
            // 文本色
            if (!TextUtils.isEmpty(labelColorKey)) {
                ColorStateList s = SkinManager.getInstance().getColorStateList(labelColorKey,
                        skinLabelColor);
                if (s != null) {
                    labelView.setTextColor(s);
                }
            }
            setLabelText(labelView, showLabel);
        }

        if (labelView != null) {
            // In red-dot mode this is where the label first gets a skin icon. On a null result
            // topIcon becomes null while the label keeps its previous icon.
            topIcon = SkinManager.getInstance().getDrawable(iconKey, skinIconRes);
            if (topIcon != null) {
                topIcon.setBounds(0, 0, topIcon.getMinimumWidth(),
                        topIcon.getMinimumHeight());
                labelView.setCompoundDrawables(null, topIcon, null, null);
            }
        }
    }
}
