/*
 * Shows two stacked image views: a background darkened by a translucent black color filter, and a
 * foreground image. Both start out with a player background drawable decoded at about 150dp
 * square. setBlurringBg puts a bitmap straight into the background, while setBlurredImage first
 * masks the bitmap so its top and bottom edges fade to transparent, then shows it in the
 * foreground. setViewCorner rounds only the background, and only when the inflated layout supplies
 * a RoundedImageView there.
 */
package com.zaltatro.android.share.countersign.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.FloatRange;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;

import app.context2.AppState;

public class RendaLorShareView extends FrameLayout {

    private ImageView blurringView;
    private ImageView imageView;


    public RendaLorShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RendaLorShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.comm_share_rendalor_layout, this, true);
        blurringView = (ImageView) findViewById(R.ViewIdResources.rendalor_blurring_view);
        imageView = (ImageView) findViewById(R.ViewIdResources.rendalor_img);
        blurringView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurringView.setColorFilter(Color.parseColor("#33000000"));

        // The same pixel size is passed as the requested width and height, so the decode is
        // sampled down toward a 150dp square. The one bitmap is shared by both views until a
        // setter replaces it.
        int size = SystemUtils.dipToPxWith(AppState.getContext(), 150.0F);
        Bitmap ioBmp = BitmapUtil.decodeSampledBitmap(AppState.getContext().getResources(), com.zaltatro.common.R.drawable.skin_player_bg, size, size);
        blurringView.setImageBitmap(ioBmp);
        imageView.setImageBitmap(ioBmp);
    }

    private void blurBitmapInto(Bitmap bitmap, ImageView targetView) {
        // A null target, a null bitmap or a recycled bitmap does nothing, and the view keeps its
        // current image.
        if (targetView != null && bitmap != null && !bitmap.isRecycled()) {
            try {
                // Fade out the bottom edge of the bitmap
                Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(tempBitmap);
                Paint paint = new Paint();
                // The gradient spans from 70% of the height to the bottom. With a height of 100 it
                // is opaque down to y=70, fades out by y=94 (70 + 0.8 × 30), and stays transparent
                // to y=100; CLAMP keeps everything above y=70 opaque.
                LinearGradient linearGradient = new LinearGradient(0, bitmap.getHeight() * 0.7F, 0, bitmap.getHeight(),
                        new int[]{
                                0xFFFFFFFF,
                                0x00FFFFFF,
                                0x00FFFFFF,
                        }, new float[]{
                        0.0F,
                        0.8F,
                        1.0F
                }, Shader.TileMode.CLAMP);
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // SRC_IN keeps the bitmap's colors only where the gradient has alpha, so the
                // gradient's alpha scales the bitmap's alpha.
                ComposeShader composeShader = new ComposeShader(linearGradient, bitmapShader, PorterDuff.Mode.SRC_IN);
                paint.setShader(composeShader);
                canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

                // Fade in the top edge of the already faded bitmap
                Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(finalBitmap);
                // The second gradient covers the top 30% of the height. With a height of 100 it is
                // transparent down to y=6 and opaque from y=30 on. It is applied to the already
                // faded tempBitmap, so the result carries both fades.
                linearGradient = new LinearGradient(0, 0, 0, bitmap.getHeight() * 0.3F,
                        new int[]{
                                0x00FFFFFF,
                                0x00FFFFFF,
                                0xFFFFFFFF,
                        }, new float[]{
                        0.0F,
                        0.2F,
                        1.0F
                }, Shader.TileMode.CLAMP);
                BitmapShader bitmapShader2 = new BitmapShader(tempBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                ComposeShader composeShader2 = new ComposeShader(linearGradient, bitmapShader2, PorterDuff.Mode.SRC_IN);
                paint.setShader(composeShader2);
                canvas.drawRect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), paint);
                targetView.setImageBitmap(finalBitmap);
            } catch (Throwable throwable) {
                DebugLog.reportException(throwable);
            }
        }
    }

    public void setBlurredImage(Bitmap bitmap) {
        blurBitmapInto(bitmap, imageView);
    }

    /**
     * Unlike setBlurredImage, this step does no masking and no null check. It replaces the initial
     * drawable, and the color filter set in initViews still darkens the new bitmap.
     */
    public void setBlurringBg(Bitmap bitmap) {
        blurringView.setImageBitmap(bitmap);
    }

    public void setViewCorner(@FloatRange(from = -Float.MAX_VALUE, to = Float.MAX_VALUE) float cornerRadiusPx) {
        // Only the background view is rounded; the foreground image keeps whatever shape the
        // layout gives it.
        if (blurringView instanceof RoundedImageView) {
            ((RoundedImageView) blurringView).setCornerRadius(cornerRadiusPx);
        }
    }
}
