/*
 * Letter-style lyric poster built on BasePosterView: it inflates its own layout, binds the views,
 * fills the date and signature in reloadContent, and creates full-width lyric lines.
 * LetterPosterView extends it and overrides most of these steps. The corner and bottom decor
 * images are loaded by loadDecorImages and shown only when updateCornerVisibility receives the
 * current bgId.
 */
package com.zaltatro.android.syvavo.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SharePosterFragment;
import com.zaltatro.android.syvavo.SyvaVoUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DotSpan;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import calrovio.ShareConfig;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class LetterView extends BasePosterView {

    /**
     * Decor images are protected so the subclass can hide them in its reset; they are assigned by
     * loadDecorImages, not in the constructor.
     */
    protected ImageView cornerImage;
    protected ImageView cornerLeftImage;
    protected ImageView bottomAcImage;
    /**
     * yearView and timeView are filled in reloadContent and null-checked there.
     */
    private TextView yearView;
    private TextView timeView;

    public LetterView(@NonNull @NotNull Context context) {
        super(context);
    }

    public LetterView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public LetterView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_lyric_letter_new_fragment, this);
    }

    @Override
    protected void bindViews() {
        watermarkView = rootView.findViewById(R.ViewIdResources.share_lyric_star_font_image);
        lyricView = rootView.findViewById(R.ViewIdResources.tv_lyric);
        lyricContainer = rootView.findViewById(R.ViewIdResources.lyric_lines);
        shareLayout = rootView.findViewById(R.ViewIdResources.rl_syvavo);
        nameView = rootView.findViewById(R.ViewIdResources.tv_song_name);
        qrcodeView = rootView.findViewById(R.ViewIdResources.iv_QRCoder);
        qrcodeTextView = rootView.findViewById(R.ViewIdResources.tv_QRCoder_tip);
        // The default QR tip and logo colors set here are replaced by updateCornerVisibility when
        // the decor variant is active.
        qrcodeTextView.setTextColor(Color.parseColor("#FFCCCCCC"));
        aikMarkView = rootView.findViewById(R.ViewIdResources.kg_logo);
        aikMarkView.setTextColor(Color.WHITE);
        timeView = rootView.findViewById(R.ViewIdResources.kg_share_lyric_time);
        yearView = rootView.findViewById(R.ViewIdResources.kg_year);
        // Must run after rootView is assigned, because it looks up the decor images inside it.
        loadDecorImages();
    }

    @Override
    protected int getLyricPadding() {
        // Returns 71dp converted to pixels as the lyric padding for this layout.
        return SystemUtils.dipToPx(71.0F);
    }

    @Override
    public boolean isShareReady() {
        // Reports the poster as not ready for sharing in every case.
        return false;
    }


    @Override
    protected void addLyricView(TextView textView, int leftSpace, int bottomSpace) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        params.setMargins(0, 0, 0, params.bottomMargin + bottomSpace);
        textView.setLayoutParams(params);
    }

    @Override
    public void reloadContent() {
        SharePosterFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        if (yearView != null) {
            yearView.setText(String.valueOf(DateUtils2.getCurrentYear()));
        }
        if (timeView != null) {
            timeView.setText(DateUtils2.formatDateWithPattern(new Date(), "MM.dd"));
        }

        TextPaint paint = nameView.getPaint();
        String name = fragment.singerName;
        float nameWidth = SyvaVoUtils.measureText(name, paint);
        int maxWidth = SystemUtils.getDisplayWidth(AppState.getContext())
                - DeviceInfoUtils.dpToPx(AppState.getContext(), 182.0F);

        SpannableStringBuilder nameSpan = DotSpan.concatWithDot(
                AppState.getContext(),
                name,
                fragment.songName,
                nameWidth < maxWidth
        );
        nameView.setText(nameSpan);
        nameView.setTypeface(fragment.getTypeface());
    }

    @Override
    protected TextView createLyricTextView(String lyricLine) {
        TextView textView = new TextView(getContext());
        textView.setLetterSpacing(0.1F);
        textView.setText(lyricLine);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        if (getFragment() != null) {
            textView.setTypeface(getFragment().getTypeface());
        }
        addLyricView(textView, 0, SystemUtils.dipToPx(15.0F));
        return textView;
    }

    @Override
    public int getLogoColor() {
        return Color.WHITE;
    }

    /**
     * Acts only when the given id equals this view's bgId; otherwise nothing changes. When it
     * matches, it shows all three decor images and takes logo and QR tip colors and texts from
     * ShareConfig. The argument must be non-null because equals is called on it.
     */
    public void updateCornerVisibility(String bgId) {
        if (bgId.equals(this.bgId)) {
            cornerImage.setVisibility(VISIBLE);
            cornerLeftImage.setVisibility(VISIBLE);
            bottomAcImage.setVisibility(VISIBLE);
            ShareConfig config = ShareConfig.INSTANCE;
            config.applyQrcodeColor(aikMarkView, true);
            config.applyQrcodeColor(qrcodeTextView, false);
            qrcodeTextView.setText(config.getQrcodeText(false));
            aikMarkView.setText(config.getQrcodeText(true));
        }
    }

    /**
     * Looks up the three decor images and loads each with the picture ShareConfig returns for its
     * direction argument, caching the source on disk. Any image absent from the layout is skipped.
     */
    protected void loadDecorImages() {
        bottomAcImage = rootView.findViewById(R.ViewIdResources.kg_lyric_bottom_ac_iv);
        cornerImage = rootView.findViewById(R.ViewIdResources.kg_share_corner_img);
        cornerLeftImage = rootView.findViewById(R.ViewIdResources.kg_share_corner_left_img);

        if (bottomAcImage != null) {
            Glide.with(getContext()).load(ShareConfig.INSTANCE.getBottomPicByDirection(4))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bottomAcImage);
        }
        if (cornerLeftImage != null) {
            Glide.with(getContext()).load(ShareConfig.INSTANCE.getBottomPicByDirection(1))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(cornerLeftImage);
        }
        if (cornerImage != null) {
            Glide.with(getContext()).load(ShareConfig.INSTANCE.getBottomPicByDirection(3))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(cornerImage);
        }
    }


}
