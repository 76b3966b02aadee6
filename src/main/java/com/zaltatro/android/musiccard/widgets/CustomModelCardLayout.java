/*
 * Builds a card from a CardLayout template by turning each template element into an image, text or
 * blank child view, sized and placed by scaling template coordinates against a base size.
 * setBaseSize and setCoverUrl only record values and raise a changed flag. setModelData then
 * clears and rebuilds all children, so callers set the base size and cover URL before handing over
 * the template. A background image can come from the template's name field or from the cover URL,
 * drawn as a theme gradient or a blur. Images load through Glide and arrive after the layout is
 * built.
 */
package com.zaltatro.android.musiccard.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.color.ThemeColors;
import app.musiccard.CardLayout;
import app.sharecard2.ShareCardPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import org.jetbrains.annotations.NotNull;

public class CustomModelCardLayout extends KGUIFrameLayout {
    private CardLayout modelData;
    /**
     * Cached ScaleType.values(); an element's scaleType is used as an index into this array.
     */
    protected static final ImageView.ScaleType[] SCALE_TYPES = ImageView.ScaleType.values();
    /**
     * Set when the base size or cover URL changes, so the next setModelData call rebuilds even if
     * it gets the same template object.
     */
    private boolean modelChanged;
    /**
     * Target size that template coordinates are scaled to. Zero means not set, and the scaling
     * methods then fill it from the template size.
     */
    private int baseWidth, baseHeight;
    private String coverUrl;

    public CustomModelCardLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomModelCardLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Blank elements still get id, alpha, rotation, size and margins, so they take up space in the
     * frame without drawing anything.
     */
    private void addBlankView(final CardLayout.CardElement element){
        View itemView = new View(getContext());
        applyLayoutParams(itemView, element);
        addView(itemView);
    }

    private void addImageView(final CardLayout.CardElement element) {
        final KGUIImageView itemView = new KGUIImageView(getContext());
        // Must run before the id checks below, because applyViewId inside it sets the ids that
        // decide where an image with no URL is loaded from.
        applyLayoutParams(itemView, element);
        // For a circle, the corner is (width + height + 1) / 2 in template units: a 100 by 100
        // element gives 201 / 2 = 100 before pxToDip.
        if (element.circle == 1) {
            itemView.setCorner(SystemUtils.pxToDip((element.width + element.height + 1) / 2));
        } else {
            itemView.setCorner(SystemUtils.pxToDip(element.cornerRadius));
        }
        // With no URL on the element, only views with the iv_bg or iv_fg id load anything; other
        // image elements stay empty.
        if (TextUtils.isEmpty(element.imgUrl)) {
            //使用后台下发的
            if (itemView.getId() == R.ViewIdResources.iv_bg) {
                // A non-empty template name is loaded as the background image. Otherwise the cover
                // URL is drawn as a gradient or a blur by loadImageInto.
                if(TextUtils.isEmpty(modelData.name)){
                    loadImageInto(coverUrl,itemView,element);
                }else{
                    Glide.with(getContext()).load(modelData.name).into(itemView);
                }
            }
            if (itemView.getId() == R.ViewIdResources.iv_fg) {
                Glide.with(getContext()).load(modelData.description).into(itemView);
            }

        } else {
            Glide.with(getContext()).load(element.imgUrl).into(itemView);
        }
        // An unparsable color string throws inside parseColor and is only logged, so the
        // background stays unset.
        if (!TextUtils.isEmpty(element.bgColor)) {
            try {
                itemView.setBackgroundColor(Color.parseColor(element.bgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Index 0 and any value at or beyond the array length are ignored, leaving the view's
        // default scale type.
        if (SCALE_TYPES != null && SCALE_TYPES.length > 0 && element.scaleType > 0 && element.scaleType < SCALE_TYPES.length) {
            itemView.setScaleType(SCALE_TYPES[element.scaleType]);
        }
        addView(itemView);
    }

    private void addTextView(final CardLayout.CardElement element) {
        KGUITextView itemView = new KGUITextView(getContext());
        applyLayoutParams(itemView, element);
        // Caps the text size at 0.38 times the template size, read as dp and converted to pixels,
        // then uses the smaller of the cap and the scaled size. Example: textSize 40 with
        // baseWidth 540 and template height 1080 scales to 40 * 540 / 1080 = 20 px, then is held
        // under 15.2 dp in pixels.
        float maxFontSize = (float) (0.38f * element.textSize);
        maxFontSize = SystemUtils.dipToPx(maxFontSize);
        float textSize = scaleWidth((int) element.textSize);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize > maxFontSize ? maxFontSize : textSize);
        // A maxLine of zero or less sets no line limit here.
        if (element.maxLine > 0) {
            itemView.setMaxLines(element.maxLine);
        }
        itemView.setEllipsize(TextUtils.TruncateAt.END);
        // Any align other than left, center or right keeps the text view's default gravity.
        if ("left".equals(element.align)) {
            itemView.setGravity(Gravity.START);
        } else if ("center".equals(element.align)) {
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if ("right".equals(element.align)) {
            itemView.setGravity(Gravity.END);
        }

        // Color parsing and the typeface share one try block, so an invalid textColor throws
        // before setTypeface and the text keeps the default typeface.
        try {
            if (!TextUtils.isEmpty(element.textColor)) {
                itemView.setTextColor(Color.parseColor(element.textColor));
            }
            itemView.setTypeface(Typeface.defaultFromStyle(element.textStyle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addView(itemView);
    }

    /**
     * Multiplies by baseWidth and divides by the template height, truncating: value 101 with
     * baseWidth 540 and height 1080 gives 54540 / 1080 = 50. Zero or negative input comes back
     * unchanged. An unset baseWidth is first taken from the template height, which makes the
     * factor 1. Used for heights, top margins and text size.
     */
    private int scaleWidth(@IntRange(from = 0) int value) {
        if (value <= 0) {
            return value;
        }
        if (baseWidth == 0) {
            baseWidth = modelData.height;
        }
        if (modelData != null && modelData.height != 0) {
            value = value * baseWidth / modelData.height;
        }
        return value;
    }

    /**
     * Mirrors scaleWidth, multiplying by baseHeight and dividing by the template width. Used for
     * element widths and horizontal margins. An unset baseHeight is filled from the template
     * width, so the factor becomes 1.
     */
    private int scaleHeight(@IntRange(from = 0) int value) {
        if (value <= 0) {
            return value;
        }
        if (baseHeight == 0) {
            baseHeight = modelData.width;
        }
        if (modelData != null && modelData.width != 0) {
            value = value * baseHeight / modelData.width;
        }
        return value;
    }

    private void applyLayoutParams(View view, CardLayout.CardElement element) {
        // Does nothing when either argument is null.
        if (view == null || element == null) {
            return;
        }
        applyViewId(view, element);
        double alpha = element.alpha;
        // An alpha of zero or less is skipped, so alpha 0 in a template leaves the view at full
        // opacity rather than hiding it.
        if (alpha > 0) {
            view.setAlpha((float) alpha);
        }
        view.setRotation((float) element.rotation);
        // Width goes through scaleHeight, which divides by the template width, and height goes
        // through scaleWidth, which divides by the template height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                scaleHeight(element.width),
                scaleWidth(element.height)
        );
        // For right gravity, posX becomes a margin from the end edge. For left, center and unknown
        // gravity it is a left margin, and unknown gravity sets no gravity, so the view sits at
        // the frame's top start.
        if ("left".equals(element.gravity)) {
            lp.leftMargin = scaleHeight(element.posX);
            lp.gravity = Gravity.START;
        } else if ("center".equals(element.gravity)) {
            lp.leftMargin = scaleHeight(element.posX);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
        } else if ("right".equals(element.gravity)) {
            lp.rightMargin = scaleHeight(element.posX);
            lp.gravity = Gravity.END;
        } else {
            lp.leftMargin = scaleHeight(element.posX);
        }
        // posY is always a top margin, whatever the gravity.
        lp.topMargin = scaleWidth(element.posY);
        view.setLayoutParams(lp);
    }

    /**
     * Draws the cover only for srcType 1 (gradient) and 2 (blur). Any other srcType, an empty URL
     * or a null view leaves the view untouched.
     */
    private void loadImageInto(String bgUrl, final KGUIImageView view, final CardLayout.CardElement element) {
        if(TextUtils.isEmpty(bgUrl)||view==null){
            return;
        }
        if (element.srcType == 1) {
            //用封面渐变背景
            Bitmap bitmap = null;
            // A path to an existing local file is decoded right here on the calling thread, with
            // 720 by 720 size arguments. Otherwise the URL goes to Glide without disk caching, and
            // the result is applied in the callback.
            if (FileUtil.isExist(bgUrl)) {
                bitmap = BitmapUtil.decodeFile(bgUrl, 720, 720);
            }
            if (bitmap != null) {
                setGradientBackground(bitmap, view, element);
            } else {
                Glide.with(getContext())
                        .load(bgUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(com.zaltatro.common.R.drawable.skin_player_bg)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                CustomModelCardLayout.this.setGradientBackground(resource, view, element);
                            }
                        });
            }

        } else if (element.srcType == 2) {
            //用封面模糊背景
            Bitmap bitmap = null;
            if (FileUtil.isExist(bgUrl)) {
                bitmap = BitmapUtil.decodeFile(bgUrl, 720, 720);
            }
            if (bitmap != null) {
                // The blur uses the element's resolved extra color; for a local file it runs on
                // the caller's thread.
                view.setImageBitmap(ShareCardPagerAdapter.blurBitmap(bitmap, element.resolveExtColor()));
            } else {
                Glide.with(getContext()).load(bgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap blurBitmap = ShareCardPagerAdapter.blurBitmap(resource, element.resolveExtColor());
                        view.setImageBitmap(blurBitmap);
                    }
                });
            }
        }
    }

    /**
     * Maps known template element ids to fixed view ids. An unknown id gets no id here, so the
     * iv_bg and iv_fg checks in addImageView skip that view.
     */
    private void applyViewId(View view, CardLayout.CardElement element) {
        if ("tv_song_name".equals(element.elementId)) {
            view.setId(R.ViewIdResources.tv_song_name);
        } else if ("tv_singer_name".equals(element.elementId)) {
            view.setId(R.ViewIdResources.tv_singer_name);
        } else if ("tv_listen_count".equals(element.elementId)) {
            view.setId(R.ViewIdResources.tv_listen_count);
        } else if ("tv_listen_count_desc".equals(element.elementId)) {
            view.setId(R.ViewIdResources.tv_listen_count_desc);
        } else if ("iv_album".equals(element.elementId)) {
            view.setId(R.ViewIdResources.iv_album);
        } else if ("iv_logo".equals(element.elementId)) {
            view.setId(R.ViewIdResources.iv_logo);
        } else if ("iv_phonograph".equals(element.elementId)) {
            view.setId(R.ViewIdResources.iv_phonograph);
        } else if ("iv_bg".equals(element.elementId)) {
            view.setId(R.ViewIdResources.iv_bg);
        } else if ("iv_fg".equals(element.elementId)) {
            view.setId(R.ViewIdResources.iv_fg);
        } else if ("iv_qr_code".equals(element.elementId)) {
            view.setId(R.ViewIdResources.iv_qr_code);
        }
    }

    /**
     * Colors run top to bottom, from the bitmap's theme color to the element's extra color. If
     * computing them throws, the drawable is still set as the background, but without these
     * colors.
     */
    private void setGradientBackground(Bitmap resource, ImageView bgImageView, CardLayout.CardElement element) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        try {
            int[] themedColors = new int[]{ThemeColors.getBitmapThemeColor(resource), element.resolveExtColor()};
            gradientDrawable.setColors(themedColors);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bgImageView.setBackground(gradientDrawable);
    }

    /**
     * Takes height first, then width. A change to either value marks the model as changed, so the
     * next setModelData rebuilds.
     */
    public void setBaseSize(@IntRange(from = 0) int baseHeight, @IntRange(from = 0) int baseWidth) {
        if (this.baseHeight != baseHeight || this.baseWidth != baseWidth) {
            modelChanged = true;
        }
        this.baseHeight = baseHeight;
        this.baseWidth = baseWidth;
    }

    /**
     * Only a different URL marks the model as changed; TextUtils.equals treats two nulls as equal.
     */
    public void setCoverUrl(String coverUrl){
        if(!TextUtils.equals(coverUrl,this.coverUrl)){
            modelChanged = true;
        }
        this.coverUrl = coverUrl;
    }

    public void setModelData(CardLayout modelData) {
        // Skips the rebuild only when the same template object comes back and neither base size
        // nor cover URL changed. A new object always rebuilds, even with equal contents.
        if (modelData == this.modelData && !modelChanged) {
            return;
        }
        modelChanged = false;
        // Old children are cleared before the null and empty check, so a null template or one with
        // no elements leaves the card empty.
        removeAllViews();
        this.modelData = modelData;
        if (modelData == null || CollectionUtils.isEmpty(modelData.elements)) {
            return;
        }
        // Null elements are skipped. Element types other than img and txt, including a null type,
        // become blank spacer views.
        for (CardLayout.CardElement element : modelData.elements) {
            if (element == null) {
                continue;
            }
            if ("img".equals(element.elementType)) {
                addImageView(element);
            } else if ("txt".equals(element.elementType)) {
                addTextView(element);
            }else{
                addBlankView(element);
            }
        }
    }
}
