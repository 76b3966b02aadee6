/*
 * Builds a settings-style menu row in code: a left label, a right arrow icon, a right-hand text
 * placed to the left of that icon, and a thin bottom divider, all colored from the current skin.
 * loadColors fills the color fields that each init method and updateSkin read, so it runs before
 * any view is built. The right text can show one string or rotate through a list:
 * setRightText(List) fills textList and starts a looping AnimatorSet whose first child swaps in
 * the next entry when it ends. Every setRightText overload first calls resetScroll, so a new value
 * always stops an earlier rotation.
 */
package com.zaltatro.android.priribex.kuqunchat.widget;

import app.artist.CollectionUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zaltatro.android.priribex.AnimatorFactory;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.pressedLayout.KGPressedBlackTransReLayout;
import com.zaltatro.shortvideo.util.DrawableBuilder;

import resids.ColorRes2;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

import skin.custom.SkinManager;

public class PririBexMenuItemLayout extends KGPressedBlackTransReLayout {
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;
    private View tipsBackground;
    private TextView secondaryTipsText;
    private View bottomLine;
    @ColorInt
    private int leftTextColor, rightTextColor, arrowColor, tipsColor, redColor, lineColor;
    private GradientDrawable rightTextBackground;
    /**
     * Built once on the first startScroll call and then reused; it is bound to rightText, so later
     * calls only restart it.
     */
    private AnimatorSet scrollAnimator;
    /**
     * Position in textList of the string now shown in rightText; it wraps to 0 after the last
     * entry.
     */
    private int currentIndex = 0;
    /**
     * 存储滚动的文本
     */
    private List<String> textList = new ArrayList<>();


    public PririBexMenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PririBexMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initBottomLine(Context context) {
        bottomLine = new View(context);
        // Height is 1 raw pixel, not dp, so the divider stays one pixel thick on every screen
        // density.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfoUtils.dpToPx(context, 10f);
        bottomLine.setLayoutParams(layoutParams);
        bottomLine.setBackgroundColor(lineColor);
        addView(bottomLine);
    }

    private void initLeftText(Context context) {
        leftText = new TextView(context);
        leftText.setTextSize(14f);
        leftText.setTextColor(leftTextColor);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DeviceInfoUtils.dpToPx(context, 10f);
        leftText.setLayoutParams(layoutParams);
        leftText.setId(R.id.priribex_app_menu_item_left_text);
        addView(leftText);
    }

    private void initRightIcon(Context context) {
        rightIcon = new ImageView(context);
        rightIcon.setImageResource(R.drawable.kg_navigation_arrow_btn);
        rightIcon.setColorFilter(arrowColor);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DeviceInfoUtils.dpToPx(context, 10f);

        rightIcon.setLayoutParams(layoutParams);
        rightIcon.setId(R.id.priribex_app_menu_item_right_text_arrow);
        addView(rightIcon);
    }

    private void initRightText(Context context) {
        rightText = new TextView(context);
        rightText.setTextColor(rightTextColor);
        rightText.setTextSize(13f);
        rightText.setGravity(Gravity.CENTER);
        // Padding is 5 raw pixels, while the margins here and in the other init methods are
        // converted from dp.
        rightText.setPadding(5, 0, 5, 0);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        // Anchors to rightIcon's id, so initRightIcon must already have run and assigned that id;
        // otherwise rightIcon is still null here.
        layoutParams.addRule(LEFT_OF, rightIcon.getId());
        layoutParams.rightMargin = DeviceInfoUtils.dpToPx(context, 5f);
        rightText.setLayoutParams(layoutParams);
        rightText.setId(R.id.priribex_app_menu_item_right_text);
        addView(rightText);
    }

    private void loadColors() {
        leftTextColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        rightTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        arrowColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        redColor = getResources().getColor(R.color.no_skin_red_text_color);
        tipsColor = getResources().getColor(ColorRes2.COL09);
        lineColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
    }

    private void initViews(Context context) {
        loadColors();

        // Order matters: colors are loaded before any view reads them, and the icon must exist
        // before the right text anchors to it.
        initLeftText(context);
        initRightIcon(context);
        initRightText(context);

        initBottomLine(context);
    }

    public void setRightText(String rightString) {
        // Stops any list rotation first so the animator cannot later overwrite this text; a null
        // string leaves the old text shown, but the rotation is still stopped.
        resetScroll();
        if (rightString != null && rightText != null) {
            rightText.setText(rightString);
        }
    }

    /**
     * Clearing textList before cancel matters: cancelling an AnimatorSet fires its end listener,
     * which then sees fewer than two entries and restores rightText's alpha and offset instead of
     * starting another pass.
     */
    private void resetScroll() {
        textList.clear();
        currentIndex = 0;
        if (scrollAnimator != null && scrollAnimator.isStarted()) {
            scrollAnimator.cancel();
        }
    }

    public void setRightText(SpannableStringBuilder rightString) {
        resetScroll();
        if (rightString != null && rightText != null) {
            rightText.setText(rightString);
        }
    }

    public void setRightTextDrawableColor(int backgroundColor) {
        rightTextBackground = new GradientDrawable();
        rightTextBackground.setColor(backgroundColor);
        rightTextBackground.setShape(GradientDrawable.RECTANGLE);
        rightTextBackground.setCornerRadius(SystemUtils.dipToPx(12f));
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    @Nullable
    public TextView getSecondaryTipsText() {
        return secondaryTipsText;
    }

    public void setLeftText(String leftText) {
        // Null or empty text is ignored, so the label cannot be cleared through this method.
        if (!TextUtils.isEmpty(leftText) && this.leftText != null) {
            this.leftText.setText(leftText);
        }
    }

    public void setRightIconVisible(boolean visible) {
        if (rightIcon != null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the right text anchored to its
            // left does not shift.
            rightIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void setRightTextVisible(boolean visible) {
        if (rightText != null) {
            rightText.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void setBottomLineVisible(boolean visible) {
        if (bottomLine != null) {
            // Uses GONE, unlike the other visibility setters, so a hidden divider takes no space.
            bottomLine.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    @Override
    public void updateSkin() {
        super.updateSkin();
        // Colors are reloaded from the skin first and then applied to each child that exists.
        loadColors();
        if (leftText != null) {
            leftText.setTextColor(leftTextColor);
        }
        if (rightText != null) {
            rightText.setTextColor(rightTextColor);
        }
        if (rightIcon != null) {
            rightIcon.setColorFilter(arrowColor);
        }
        if (tipsBackground != null) {
            DrawableBuilder drawableBuilder = new DrawableBuilder();
            // Rebuilt on every skin update as an oval filled with the freshly loaded redColor.
            Drawable drawable = drawableBuilder.setShape(GradientDrawable.OVAL)
                    .setRadius(SystemUtils.dipToPx(4f))
                    .setSolidColor(redColor)
                    .build();
            tipsBackground.setBackgroundDrawable(drawable);
        }
        if (bottomLine != null) {
            bottomLine.setBackgroundColor(lineColor);
        }
    }

    public void setRightText(List<String> lines) {
        resetScroll();
        // A null or empty list leaves the current text unchanged. With one entry, that entry is
        // shown and nothing scrolls. With more, for example [A, B, C], A appears at once and the
        // rotation then shows B, C and A again.
        if (CollectionUtils.isNotEmpty(lines) && rightText != null) {
            rightText.setText(lines.get(0));
            if (lines.size() > 1) {
                currentIndex = 0;
                textList.addAll(lines);
                startScroll();
            }
        }
    }

    public void startScroll() {
        // The sequence is assembled only once; the first child's end listener calls showNextText,
        // so the text changes between the first and second child animators.
        if (scrollAnimator == null) {
            int transferY = SystemUtils.dipToPx(10f);
            Animator appear = AnimatorFactory.Companion.createFadeSlideAnimator(rightText, 1f, 0f, 0, -transferY, 200, 3000);
            appear.setInterpolator(new LinearInterpolator());
            appear.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextText();
                }
            });

            Animator disappear = AnimatorFactory.Companion.createFadeSlideAnimator(rightText, 0f, 1f, transferY, 0, 200, 0);
            disappear.setInterpolator(new LinearInterpolator());
            scrollAnimator = new AnimatorSet();
            // After each full pass the set restarts itself while textList holds two or more
            // entries; otherwise it resets rightText to alpha 1 and translation 0, which is the
            // path taken after resetScroll clears the list and cancels.
            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (textList.size() > 1) {
                        scrollAnimator.start();
                    } else {
                        rightText.setAlpha(1f);
                        rightText.setTranslationY(0f);
                    }
                }
            });
            scrollAnimator.playSequentially(appear, disappear);
        }

        // Keeps a second call from restarting a pass that is already running.
        if (!scrollAnimator.isStarted()) {
            scrollAnimator.start();
        }
    }

    private void showNextText() {
        int length = textList.size();
        // The list can be empty when a cancel fires this listener after resetScroll has cleared
        // textList; in that case only the index is reset.
        if (length == 0) {
            currentIndex = 0;
            return;
        }
        // Example: with three entries and the index at 2, the increment gives 3, which wraps back
        // to 0.
        currentIndex++;
        if (currentIndex >= length) {
            currentIndex = 0;
        }
        rightText.setText(textList.get(currentIndex));
    }
}
