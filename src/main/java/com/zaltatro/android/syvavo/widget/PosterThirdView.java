package com.zaltatro.android.syvavo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SharePosterFragment;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Poster style with a fixed remote background image and black lyrics with 15dp gaps. The first
 * line gets a bold, larger first character, and there is no change-picture button.
 */
public class PosterThirdView extends PosterView {

    public PosterThirdView(@NonNull @NotNull Context context) {
        super(context);
    }

    public PosterThirdView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterThirdView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.share_lyric_poster_third_fragment, this);
    }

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
        addLyricView(lineLyricView, 0, SystemUtils.dipToPx(15));
        return lineLyricView;
    }


    /**
     * This is left empty, so no change button is looked up or given a click handler here.
     */
    @Override
    protected void initChangeButton() {
    }

    private ImageView picBackground;

    @Override
    protected void bindViews() {
        super.bindViews();
        picBackground = rootView.findViewById(R.ViewIdResources.kg_pic_bg);
        // DiskCacheStrategy.SOURCE keeps only the original downloaded data on disk, not resized
        // copies.
        Glide.with(getContext())
                .load("https://assets.example/157967b257124cf997a84cf91cf91fba.png")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(picBackground);
    }

    @Override
    protected void onFirstLineStyled(TextView lineLyric) {
        // Empty text is skipped because the span covers index 0 to 1 and needs at least one
        // character. A null fragment leaves the line unstyled.
        if (lineLyric != null && !TextUtils.isEmpty(lineLyric.getText())) {
            SharePosterFragment fragment = getFragment();
            if (fragment == null) return;
            SpannableString style = new SpannableString(lineLyric.getText().toString());
            style.setSpan(new TextFontSpan("sans-serif", Typeface.BOLD, SystemUtils.dipToPx(20f), ColorStateList.valueOf(Color.BLACK), null), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lineLyric.setText(style);
            // The typeface is set after setText so the rest of the line keeps the fragment's font.
            // The span only overrides the first character.
            lineLyric.setTypeface(fragment.getTypeface());
        }
    }

    @Override
    protected int getLyricPadding() {
        return SystemUtils.dipToPx(63f);
    }

    @Override
    protected void addLyricView(TextView lineLyricView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int topMargin, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineLyricView.setGravity(Gravity.START);
        layoutParams.setMargins(0, 0, 0, layoutParams.bottomMargin + bottomMargin);
        lineLyricView.setLayoutParams(layoutParams);
    }

    /**
     * The base behaviour runs first and shows the change button again, then this hides it so it
     * stays invisible in this style.
     */
    @Override
    public void qrcoderCallback(boolean success, String url, String sharePage) {
        super.qrcoderCallback(success, url, sharePage);
        ViewUtils.setVisibleOrInvisible(changeButton, false);
    }
}
