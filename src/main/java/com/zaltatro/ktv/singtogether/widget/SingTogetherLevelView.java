/*
 * Shows a sing-together level badge made of a text label, an icon loaded with Glide, and a
 * background area painted with a left-to-right gradient and a border colour. setSingTogetherInfo
 * passes an info entity's fields to updateLevel. updateLevel parses the colour strings and falls
 * back to a fixed gradient, or a white border, when parsing fails. onMeasure scales the badge area
 * by the width the view is given divided by a 90dp design width, so the badge keeps its drawn
 * proportions at any width.
 */
package com.zaltatro.ktv.singtogether.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DrawableBuilder;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.singtogether.CCSingTogetherInfoEntity;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;

import app.context2.AppState;

/**
 * 一起唱等级view
 */
public class SingTogetherLevelView extends RelativeLayout {

    private final KGUIImageView levelIcon;
    private final KGUILinearLayout levelArea;
    private final TextView levelText;
    private final Context context;
    /**
     * Width in pixels that the badge layout was drawn for; onMeasure divides the offered width by
     * it to get the scale factor.
     */
    private final int designWidth;

    public SingTogetherLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingTogetherLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates the shared layout into this view with the application context; this must happen
        // before the findViewById lookups below can find any child.
        LayoutInflater.from(AppState.getContext())
                      .inflate(R.layout.ktv_sing_together_view_group, this);
        levelIcon = findViewById(R.id.ktv_sing_together_view_group_level_icon);
        designWidth = SystemUtils.dipToPxWith(context, 90.0F);

        levelArea = findViewById(R.id.ktv_sing_together_view_group_level_area);
        levelText = findViewById(R.id.ktv_sing_together_view_group_level);
    }

    /**
     * Colour strings use Color.parseColor syntax, such as "#RRGGBB" or "#AARRGGBB"; the text and
     * icon are applied before any colour parsing takes place.
     */
    public void updateLevel(String levelText, String iconUrl, String startColor, String endColor,
            String borderColor) {
        if (this.levelText != null) {
            this.levelText.setText(levelText);
        }

        if (levelIcon != null) {
            Glide.with(context)
                 .load(ImageUrlUtil.resolveUrl(iconUrl))
                 .placeholder(R.drawable.ktv_sing_together_level_default)
                 .into(levelIcon);
        }

        Drawable drawable;
        // Both gradient colours must parse; if either is null or malformed, parseColor throws and
        // the whole gradient is replaced by the fixed fallback pair below.
        try {
            drawable = DrawableBuilder.newInstance()
                                      .setGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                                              new int[]{Color.parseColor(startColor), Color.parseColor(endColor)})
                                      .build();
        } catch (Exception e) {
            e.printStackTrace();
            drawable = DrawableBuilder.newInstance()
                                      .setGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                                              new int[]{Color.parseColor("#66AAFF"), Color.parseColor("#88DDFF")})
                                      .build();
        }
        // The border stays white when borderColor is empty or fails to parse.
        int colorOfBorder = Color.WHITE;
        if (StringUtils2.hasText(borderColor)) {
            try {
                colorOfBorder = Color.parseColor(borderColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (levelArea != null) {
            levelArea.setBorderColor(colorOfBorder);
            levelArea.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 3 designWidth is 270px, so an offered width of 405px gives scale 1.5
        // on both axes and the aspect ratio is kept. A zero designWidth is skipped to avoid
        // dividing by it. Scale affects only drawing, not layout, so the measured size is not
        // changed by it.
        if (designWidth != 0) {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            float widthScaleX = (float) measureWidth / designWidth;
            if (widthScaleX != 1) {
                if (levelArea != null) {
                    levelArea.setScaleX(widthScaleX);
                    levelArea.setScaleY(widthScaleX);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSingTogetherInfo(CCSingTogetherInfoEntity.CCSingTogetherInfo singTogetherInfo) {
        // A null entity leaves the current badge as it is.
        if (singTogetherInfo == null) return;
        updateLevel(singTogetherInfo.levelTips,
                singTogetherInfo.iconUrl,
                singTogetherInfo.colorStart,
                singTogetherInfo.colorEnd,
                singTogetherInfo.borderColor);
    }

    public void setTextColor(int textColor) {
        if (this.levelText != null) {
            this.levelText.setTextColor(textColor);
            Drawable arrow = context.getResources().getDrawable(R.drawable.ktv_sing_together_arrow);
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // users of the same resource.
            arrow.mutate().setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
        }
    }
}
