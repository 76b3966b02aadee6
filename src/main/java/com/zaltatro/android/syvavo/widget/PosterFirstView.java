package com.zaltatro.android.syvavo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.skin2.SkinColorUtil;

import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SharePosterFragment;
import com.zaltatro.common.utils.SystemUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Poster style with song and singer on separate views, black 12dp lyrics, and a logo and
 * background tinted by the theme colour.
 */
public class PosterFirstView extends PosterView {

    public PosterFirstView(@NonNull @NotNull Context context) {
        super(context);
    }

    public PosterFirstView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterFirstView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_lyric_poster_first_fragment, this);
    }

    @Override
    public void reloadContent() {
        SharePosterFragment fragment = getFragment();
        if (fragment == null) return;

        nameView.setText(fragment.songName);
        nameView.setTypeface(fragment.getTypeface());

        titleView.setText(fragment.singerName);
        titleView.setTypeface(fragment.getTypeface());
    }

    private View themeColorBg;
    private ImageView logoImage;

    @Override
    protected TextView createLyricTextView(String content) {
        TextView lineLyricView = new TextView(getContext());
        lineLyricView.setLetterSpacing(0.1f);
        lineLyricView.setText(content);
        lineLyricView.setTextColor(Color.BLACK);
        lineLyricView.setPadding(0, 0, 0, 0);
        lineLyricView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (getFragment() != null) {
            lineLyricView.setTypeface(getFragment().getTypeface());
        }
        // New layout params start with a bottom margin of 0, so each line gets exactly 8dp below
        // it.
        addLyricView(lineLyricView, 0, SystemUtils.dipToPx(8));
        return lineLyricView;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // This runs after super.bindViews so the base fields already exist. titleView is taken
        // from this layout's singer_name view.
        themeColorBg = rootView.findViewById(R.ViewIdResources.kg_theme_color_bg);
        logoImage = rootView.findViewById(R.ViewIdResources.kg_post_visual_logo);
        titleView = rootView.findViewById(R.ViewIdResources.singer_name);
    }

    @Override
    protected int getLyricPadding() {
        return SystemUtils.dipToPx(65f);
    }

    /**
     * A colour of 0 is stored but applies nothing, so the previous tint and background stay. The
     * null checks cover calls made before bindViews.
     */
    @Override
    public void setThemeColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int color) {
        this.themeColor = color;
        if (color == 0) {
            return;
        }
        if (logoImage != null) {
            logoImage.setImageTintList(ColorStateList.valueOf(color));
        }
        if (themeColorBg != null) {
            themeColorBg.setBackgroundColor(SkinColorUtil.hybridAlphaColor(color, 0.06f));
        }
    }
}
