package com.zaltatro.android.syvavo.widget;

import app.account3.SubscriptionUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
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

import app.context2.AppState;
import app.share2.ImageShareEncoder;
import app.skin2.SkinColorUtil;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.syvavo.SharePosterFragment;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import resids.ColorRes2;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Poster style with a blurred album backdrop, a gradient taken from the album's dominant colour, a
 * rounded framed cover and a composed disc image. Text on it is white.
 */
public class PosterForthView extends PosterView {


    public PosterForthView(@NonNull @NotNull Context context) {
        super(context);
    }

    public PosterForthView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterForthView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView blurImage;
    private ImageView themeColorBg;
    private Subscription blurSubscription;
    private ImageView circleAlbumImage;

    /**
     * Any running blur is cancelled first, so a slower earlier result can never replace the latest
     * album's image. Blurring runs on the io scheduler and the result is applied on the main
     * thread. On error, blurImage keeps its current image.
     */
    private void blurAlbumBitmap(Bitmap realBitmap) {
        SubscriptionUtils.unsubscribeArray(blurSubscription);
        blurSubscription = Observable.just(realBitmap)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap buildBitmap) {
                        buildBitmap = ImageUtil.blurBitmap(AppState.getContext(), buildBitmap, 60, 60, 12, 0);
                        return buildBitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (blurImage != null) {
                            blurImage.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (DebugLog.getReportLogEnabled()) {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The circle fills the whole square because the radius is half the side. For example, a 420px
     * side at density 3 gives a centre and radius of 210. size / 2 is integer division done before
     * the float conversion.
     */
    public static Bitmap createCircleBitmap(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int color) {
        int size = SystemUtils.dipToPx(140f);
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        float v = size / 2;
        canvas.drawCircle(v, v, v, mPaint);
        return circle;
    }

    /**
     * Alpha is dropped before the HSV conversion. Near-grey bright colours and very dark ones get
     * fixed greys. Every other colour keeps its hue and saturation and gets brightness 0.9 if b >
     * 0.4, else 0.7.
     */
    private int pickTextColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int bitmapColor) {
        int color = Color.rgb(Color.red(bitmapColor), Color.green(bitmapColor), Color.blue(bitmapColor));
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        float h = hsv[0];
        float s = hsv[1];
        float b = hsv[2];

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("poster_cdview",  "hsv be: h" + h + ", s: " + hsv[1] + ", b:" + hsv[2]);
        }

        // b must be below 1, so pure white falls through to the generic branch and comes out at
        // brightness 0.9.
        boolean isWhiteText = s <= 0.02 && 0.95 < b && b < 1;
        boolean isBlackText = b <= 0.07;

        boolean isLightColor = b > 0.4;
        int colorTextColor;
        if (isWhiteText) {
            colorTextColor = Color.parseColor("#d6e0e9");
        } else if (isBlackText) {
            colorTextColor = Color.parseColor("#5f6467");
        } else {
            if (isLightColor) {
                hsv[2] = 0.9f;
            } else {
                hsv[2] = 0.7f;
            }
            colorTextColor = Color.HSVToColor(hsv);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("poster_cdview", "hsv af: h" + h + ", s: " + hsv[1] + ", b:" + hsv[2]);
        }
        return colorTextColor;
    }

    /**
     * bindViews must have run, since themeColorBg is used without a null check. The bright,
     * low-saturation test comes first, so it wins over the light branch.
     */
    private void updateBackgroundGradient(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mainColor) {

        int mainColorRGB = Color.rgb(Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor));
        float[] mHSVForColor = new float[3];
        Color.RGBToHSV(Color.red(mainColorRGB), Color.green(mainColorRGB), Color.blue(mainColorRGB), mHSVForColor);

        float h = mHSVForColor[0];
        float s = mHSVForColor[1];
        float b = mHSVForColor[2];
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("poster_cdview",  " color + " + Integer.toHexString(mainColor) + ",  isLight h:" + h + ", s:" + s + ", b:" + b);
        }

        boolean isLightColor = b > 0.3f;
        boolean isBlackColor = b < 0.1;

        boolean isWhiteBlue = s <= 0.5 && b >= 0.8 && b <= 1f;

        int gradientColorRgb = 0;
        if (isWhiteBlue) { //需要将背景变得再暗一些
            gradientColorRgb = Color.parseColor("#2e3133");
        } else if (isBlackColor) {
            gradientColorRgb = Color.parseColor("#4e5e75");
        } else {
            // Light colours (b > 0.3) get saturation clamped to 0.35–0.6 and brightness lowered to
            // 0.35. Dark ones get 0.2–0.5 and brightness raised to 0.6. For example, s 0.8 and b
            // 0.7 become s 0.6 and b 0.35.
            if (isLightColor) {
                if (s < 0.35f) {
                    mHSVForColor[1] = 0.35f;
                } else if (s > 0.6f) {
                    mHSVForColor[1] = 0.6f;
                }
            } else {
                if (s < 0.2f) {
                    mHSVForColor[1] = 0.2f;
                } else if (s > 0.5f) {
                    mHSVForColor[1] = 0.5f;
                }
            }

            if (isLightColor) {
                mHSVForColor[2] = 0.35f;
            } else {
                mHSVForColor[2] = 0.6f;
            }


            gradientColorRgb = Color.HSVToColor(mHSVForColor);
        }

        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{SkinColorUtil.replaceAlpha(gradientColorRgb, 0.6f), SkinColorUtil.replaceAlpha(gradientColorRgb, 0.8f)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setSize(360, 720);

        themeColorBg.setBackground(drawable);
    }


    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_lyric_poster_forth_fragment, this);
    }

    @Override
    public void reloadContent() {
        SharePosterFragment fragment = getFragment();
        if (fragment == null) return;
        String name = getContext().getString(R.string.lyric_poster_forth_name, fragment.songName, fragment.singerName);
        nameView.setText(name);
        nameView.setTypeface(fragment.getTypeface());
    }

    @Override
    protected TextView createLyricTextView(String content) {
        TextView lineLyricView = new TextView(getContext());
        lineLyricView.setLetterSpacing(0.1f);
        lineLyricView.setText(content);
        lineLyricView.setTextColor(getContext().getResources().getColor(ColorRes2.lyricTextColor));
        lineLyricView.setPadding(0, 0, 0, 0);
        lineLyricView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (getFragment() != null) {
            lineLyricView.setTypeface(getFragment().getTypeface());
        }
        addLyricView(lineLyricView, 0, SystemUtils.dipToPx(12));
        return lineLyricView;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        themeColorBg = rootView.findViewById(R.ViewIdResources.kg_theme_color_bg);
        blurImage = rootView.findViewById(R.ViewIdResources.kg_blur_bg);
        circleAlbumImage = rootView.findViewById(R.ViewIdResources.iv_circle_album_3);

        // This must follow super.bindViews, which assigns aikMarkView and qrcodeTextView.
        aikMarkView.setTextColor(Color.parseColor("#FFFFFFFF"));
        qrcodeTextView.setTextColor(Color.parseColor("#99FFFFFF"));
    }

    @Override
    public int getLogoColor() {
        return Color.parseColor("#FFFFFFFF");
    }

    @Override
    protected int getLyricPadding() {
        return SystemUtils.dipToPx(65f);
    }

    /**
     * New params start with a bottom margin of 0, so the line gets exactly the passed bottom
     * margin, which is 12dp from createLyricTextView.
     */
    @Override
    protected void addLyricView(TextView lineLyricView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int topMargin, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineLyricView.setGravity(Gravity.START);
        layoutParams.setMargins(0, 0, 0, layoutParams.bottomMargin + bottomMargin);
        lineLyricView.setLayoutParams(layoutParams);
    }

    /**
     * Cancelling the blur keeps its result from being applied to a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SubscriptionUtils.unsubscribeArray(blurSubscription);
    }

    @Override
    public void setAlbumBitmap(Bitmap bitmap) {
        // The base call runs first, so a null or recycled bitmap still reaches albumImage and the
        // tag check before this method returns.
        super.setAlbumBitmap(bitmap);

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Only the first call finds blurSubscription null. It shows the fragment's background
        // bitmap until the first blur arrives.
        if (blurSubscription == null && getFragment() != null) {
            setBlurBitmap(getFragment().getBackgroundBitmap());
        }
        blurAlbumBitmap(bitmap);

        // A mutable ARGB_8888 copy is rounded and framed, leaving the passed bitmap for blurring
        // and colour sampling.
        Bitmap realAlbumBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // One dominant colour drives both the disc circle and the background gradient.
        int bitmapColor = ImageUtil.getDominantColor(bitmap);
        int resultColor = pickTextColor(bitmapColor);
        updateBackgroundGradient(bitmapColor);

        Bitmap circle = createCircleBitmap(resultColor);
        Bitmap dm = BitmapFactory.decodeResource(AppState.getContext().getResources(), com.zaltatro.common.R.drawable.kg_player_cdmode_cd);
        int bigCdSize = SystemUtils.dipToPx(90);
        int dotSize = SystemUtils.dipToPx(28);
        float radius = dotSize / 2;
        // This is a 28dp square with all corner radii 14dp, which makes a circle.
        Bitmap dot = BitmapCropUtils.createRoundedRect(getResources().getColor(ColorRes2.cdDotColor), dotSize, dotSize, BitmapCropUtils.buildCornerRadii(radius, radius, radius, radius));


        int white = SystemUtils.dipToPx(10);
        List<Bitmap> bitmapList = new ArrayList<>();
        bitmapList.add(circle);
        bitmapList.add(dm);
        bitmapList.add(dot);

        Bitmap join = BitmapCropUtils.mergeBitmaps(bitmapList);

        // If merging fails, albumImage keeps the unrounded bitmap set by the base call.
        if (join == null || join.isRecycled()) {
            return;
        }

        Bitmap threePictureJoin = PlayerUtils.toCircleBitmap(join, white);
        //转为圆角
        Bitmap rounded = PlayerUtils.toRoundedBitmap(realAlbumBmp, SystemUtils.dipToPx(160), SystemUtils.dipToPx(14f), SystemUtils.dipToPx(6));

        //加白边
        ImageShareEncoder.drawRoundedFrame(rounded, SystemUtils.dipToPx(6), SystemUtils.dipToPx(7), SystemUtils.dipToPx(6));


        albumImage.setImageBitmap(rounded);
        circleAlbumImage.setImageBitmap(threePictureJoin);
    }

    public void setBlurBitmap(Bitmap bitmap) {
        if (blurImage != null) {
            blurImage.setImageBitmap(bitmap);
        }
    }
}
