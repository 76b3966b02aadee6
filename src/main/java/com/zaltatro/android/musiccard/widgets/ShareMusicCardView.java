/*
 * Shows a fixed-layout share card for one song: name, singer, album art, QR code and a background
 * gradient from the cover's theme color to white. initViews fixes the sizes of the logo, QR code
 * and caption, loads the phonograph image from config and sets a placeholder cover, so the card
 * has content before any data arrives. setCoverBitmap sets both the album image and the gradient.
 * setShareMusicCardEntity fills in the texts and starts an asynchronous cover load that refreshes
 * only the gradient.
 */
package com.zaltatro.android.musiccard.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.color.ThemeColors;
import app.context2.AppState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.musiccard.entity.ShareMusicCardEntity;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.uilib.widget.layout.constraintLayout.KGUIConstraintLayout;

public class ShareMusicCardView extends FrameLayout {
    private KGUIConstraintLayout container;
    private TextView songNameView, singerNameView;
    private ImageView albumView, backgroundView, qrCodeView;
    private ShareMusicCardEntity entity;

    public ShareMusicCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareMusicCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with attach set to true adds the layout as a child of this frame, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.comm_share_music_card_layout, this, true);
        container = findViewById(R.ViewIdResources.container);
        songNameView = findViewById(R.ViewIdResources.tv_song_name);
        singerNameView = findViewById(R.ViewIdResources.tv_singer_name);
        albumView = findViewById(R.ViewIdResources.iv_album);
        qrCodeView = findViewById(R.ViewIdResources.iv_qr_code);
        backgroundView = findViewById(R.ViewIdResources.iv_bg);
        ImageView logoView = findViewById(R.ViewIdResources.iv_logo);
        TextView tvOperationDesc = findViewById(R.ViewIdResources.tv_operation_desc);
        logoView.setImageResource(R.drawable.ic_cmt_content_share_logo);
        logoView.setImageTintList(ColorStateList.valueOf(SystemUtils.getColorById(com.zaltatro.common.R.color.black)));
        // The logo is fixed at 23 by 6.5 dp and the QR code at 12.7 dp square, overriding the
        // sizes from the layout file.
        ViewUtils.setLayoutSize(logoView, SystemUtils.dipToPx(23), SystemUtils.dipToPx(6.5f));
        ViewUtils.setLayoutSize(qrCodeView, SystemUtils.dipToPx(12.7f), SystemUtils.dipToPx(12.7f));
        ViewUtils.setMarginsDp(tvOperationDesc, 0, 1, 0, 0);
        tvOperationDesc.setTextColor(Color.BLACK);
        // setTextSize with no unit takes scaled pixels, so the caption is 3 sp.
        tvOperationDesc.setTextSize(3);
        ImageView phonographView = findViewById(R.ViewIdResources.iv_phonograph);
        String defaultUrl = "https://cdn.music.example/c847132e52eac121ba09f3633c68deea.webp";
        // Uses the config value when one is present, otherwise the default image address.
        String phonographUrl = Utils.getConfigOrDefault(CommonConfigKeys.musicCardType1PhonographUrl, defaultUrl);
        Glide.with(getContext()).load(phonographUrl).into(phonographView);

        // Decodes a placeholder cover from the default player background at 150 dp square, so the
        // album view and gradient are filled before a real cover is set.
        int size = SystemUtils.dipToPxWith(AppState.getContext(), 150);
        setCoverBitmap(BitmapUtil.decodeResource(AppState.getContext().getResources(), com.zaltatro.common.R.drawable.skin_player_bg, size, size));
    }

    public void setCoverBitmap(Bitmap bitmap) {
        if (albumView != null) {
            albumView.setImageBitmap(bitmap);
        }
        if (backgroundView != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // The bitmap's theme color sits at the top and white at the bottom.
            int[] colorsInt = new int[]{ThemeColors.getBitmapThemeColor(bitmap), Color.WHITE};
            gradientDrawable.setColors(colorsInt);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            backgroundView.setBackground(gradientDrawable);
        }
    }

    public void setQRCodeBitmap(Bitmap bitmap) {
        if (qrCodeView != null) {
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    public void setShareMusicCardEntity(ShareMusicCardEntity entity) {
        this.entity = entity;
        // A null entity is stored, but the texts and background keep whatever they showed before.
        if (entity == null) {
            return;
        }
        if (songNameView != null) {
            // A null or empty name shows as empty text.
            songNameView.setText(TextUtils.isEmpty(entity.getSongName()) ? "" : entity.getSongName());
        }
        if (singerNameView != null) {
            singerNameView.setText(TextUtils.isEmpty(entity.getSingerName()) ? "" : entity.getSingerName());
        }

        if (backgroundView != null) {
            // Only the background gradient follows the loaded cover; the album view keeps its
            // previous bitmap until setCoverBitmap is called.
            Glide.with(getContext())
                    .load(entity.getCoverUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                            int[] colorsInt = new int[]{ThemeColors.getBitmapThemeColor(resource), Color.WHITE};
                            gradientDrawable.setColors(colorsInt);
                            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                            backgroundView.setBackground(gradientDrawable);

                        }
                    });

        }
    }

    public void setViewCorner(@FloatRange(from = -3.4028234663852886E38, to = 3.4028234663852886E38) float conner) {
        if (container != null) {
            container.setCorner(conner);
        }
        // The background gets the same corner only when it is a KGImageView; the container, when
        // present, is rounded either way.
        if (backgroundView instanceof KGImageView) {
            ((KGImageView) backgroundView).setCorner(conner);
        }
    }
}
