/*
 * Abstract base for lyric share poster views that renders the lyrics of a bound
 * SharePosterFragment and manages the QR code, watermark and mark views. Every constructor calls
 * initViews then bindViews. This happens inside the FrameLayout constructor, before subclass field
 * initializers run. bindFragment stores the fragment weakly. fillLyricLines then reads its lyrics
 * and typeface, splits each line to the available width and creates one styled TextView per
 * sub-line through createLyricTextView and the subclass's addLyricView. The shouldRefresh flag
 * makes that rebuild happen once until it is reset. QR callbacks show or hide the code and hand
 * shareLayout to the fragment's share delegate. getSharePreviewBitmap captures the same layout as
 * a scaled bitmap.
 */
package com.zaltatro.android.syvavo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SyvaVoActivity;
import com.zaltatro.android.syvavo.SyvaVoContract;
import com.zaltatro.android.syvavo.SyvaVoUtils;
import com.zaltatro.android.syvavo.SharePosterFragment;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import skin.custom.SkinManager;

public abstract class BasePosterView extends FrameLayout implements SyvaVoContract.ViewInterface {
    /**
     * Weak, so this view does not keep the fragment alive. It is null until bindFragment, and
     * getFragment returns null once the fragment is collected.
     */
    protected WeakReference<SharePosterFragment> fragmentRef;
    /**
     * Holds the last shareId whose bitmap was applied, so qrcoderCallback can skip setting the
     * same QR bitmap again.
     */
    protected String qrcodeUrl = "";

    protected View rootView;
    protected View shareLayout;//海报分享截图区域
    protected LinearLayout lyricContainer;
    protected TextView aikMarkView;
    protected TextView qrcodeTextView;
    protected ImageView qrcodeView;
    protected TextView lyricView;
    protected TextView nameView;
    protected ImageView watermarkView;
    protected TextView titleView;
    protected TextPaint textPaint;
    /**
     * Replaced by bindFragment. The default "-3" stays only if bindFragment is never called.
     */
    protected String bgId = "-3";
    /**
     * While false, fillLyricLines returns at once. It turns false only after a full rebuild, so
     * setShouldRefresh(true) is needed to rebuild again.
     */
    protected boolean shouldRefresh = true;

    /**
     * Subclass fields assigned in initViews or bindViews can be overwritten afterwards by that
     * subclass's own field initializers, which run after this constructor returns.
     */
    public BasePosterView(@NonNull Context context) {
        super(context);
        initViews();
        bindViews();
    }

    public BasePosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindViews();

    }
    public BasePosterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindViews();
    }

    /**
     * Called first by every constructor, before bindViews.
     */
    protected abstract void initViews();

    /**
     * The view is passed to addLyricView, with right 0 and bottom 15dp, before fillLyricLines adds
     * it to lyricContainer. The fragment typeface is applied only while the fragment is still
     * reachable.
     */
    protected TextView createLyricTextView(String lyricText) {

        TextView textView = new TextView(getContext());
        textView.setLetterSpacing(0.1f);
        textView.setText(lyricText);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, 0, 0, 0);
        textView.setAlpha(0.6f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (getFragment() != null) {
            textView.setTypeface(getFragment().getTypeface());
        }
        addLyricView(textView, 0, SystemUtils.dipToPx(15));
        return textView;
    }


    @Override
    public Initiator createInitiator() {
        return null;
    }

    protected abstract void bindViews();

    public abstract boolean isShareReady();

    protected void onFirstLineStyled(TextView firstLineView) {

    }

    /**
     * Returns without clearing shouldRefresh when the fragment or lyricView is missing, so a later
     * call can still build the lines. fragment.lyrics must be non-null.
     */
    public void fillLyricLines(boolean refresh) {
        if (!shouldRefresh) {
            return;
        }
        SharePosterFragment fragment = getFragment();
        if (fragment != null && lyricView != null) {
            if (lyricContainer != null) {
                // Clears the rows from an earlier build so a rebuild does not append duplicates.
                lyricContainer.removeAllViews();
            }
            // Splitting measures with lyricView's paint carrying the fragment typeface, so line
            // breaks follow the font the poster uses.
            textPaint = lyricView.getPaint();
            Typeface typeface = fragment.getTypeface();
            textPaint.setTypeface(typeface);
            if (nameView != null)
                nameView.setTypeface(typeface);
            if (titleView != null)
                titleView.setTypeface(typeface);
            updateWatermark(CommonEnvManager.getStartupMode());
            String[] linesArray = fragment.lyrics;
            for (int i = 0, length = linesArray.length; i < length; i++) {
                String line = linesArray[i];
                // Skips null, empty and whitespace-only lines. Kept lines are trimmed before
                // splitting.
                if (!TextUtils.isEmpty(line) && !TextUtils.isEmpty(line.trim())) {
                    //原歌词
                    int width = DeviceInfoUtils.getScreenWidth(AppState.getContext()) - getLyricPadding() * 2;
                    List<String> sublines = SyvaVoUtils.splitLyricLines(line.trim(), width, textPaint);
                    if (!CollectionUtils.isEmpty(sublines)) {
                        for (int k = 0; k < sublines.size(); k++) {
                            String subline = sublines.get(k);
                            if (!TextUtils.isEmpty(subline)) {
                                TextView tv = createLyricTextView(subline);
                                // The hook fires only for the first sub-line of lyrics[0]. If that
                                // entry is blank, no row gets it.
                                if (k == 0 && i == 0) {
                                    onFirstLineStyled(tv);
                                }
                                SyvaVoUtils.addViewSafely(lyricContainer, tv);
                            }
                        }
                    }
                }
            }
            shouldRefresh = false;
        }
    }

    /**
     * Receives each lyric TextView from createLyricTextView together with the right and bottom
     * values it passes.
     */
    protected abstract void addLyricView(
            TextView textView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int right,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int bottom);

    /**
     * Subtracted once per side when computing the split width.
     */
    protected int getLyricPadding() {
        return SystemUtils.dipToPx(65);
    }

    public abstract void reloadContent();

    public String getBgId() {
        return bgId;
    }

    protected SharePosterFragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * Zero means no logo tint. setAikType applies a logo filter only when a subclass returns
     * non-zero.
     */
    public int getLogoColor() {
        return 0;
    }

    @Override
    public SyvaVoActivity getLyricActivity() {
        return null;
    }

    public View getShareLayout() {
        return shareLayout;
    }


    /**
     * The old cache is destroyed first so a stale capture is not reused. If shareLayout yields no
     * cache, rootView's cache is used instead.
     */
    public Bitmap getSharePreviewBitmap() {
        if (shareLayout == null) return null;
        Bitmap bgBitmap;
        shareLayout.destroyDrawingCache();
        shareLayout.setDrawingCacheEnabled(true);
        shareLayout.buildDrawingCache();
        bgBitmap = shareLayout.getDrawingCache();
        if (bgBitmap == null) {
            getView().setDrawingCacheEnabled(true);
            getView().buildDrawingCache();
            bgBitmap = getView().getDrawingCache();
        }

        // Example: a 1080px wide display gives targetWidth 794.88. A 1000×1500 capture scales by
        // 0.79488 to 794×1192 after truncation.
        float targetWidth = ((WindowManager) getContext().getSystemService
                (Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.736f;
        float scale = targetWidth / bgBitmap.getWidth();
        return ImageUtil.scaleBitmap(
                bgBitmap, (int) targetWidth, (int) (bgBitmap.getHeight() *
                        scale));
    }

    public boolean getUserVisibleHint() {
        return false;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Must be called before fillLyricLines, qrcoderCallback or TextFontSpan can reach the
     * fragment.
     */
    public void bindFragment(String bgId, SharePosterFragment fragment) {
        this.bgId = bgId;
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Exactly five ids map to their own watermark drawables. Every other id hides the watermark.
     */
    public void updateWatermark(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int id) {
        if (watermarkView == null) return;
        if (id == 254) {
            watermarkView.setVisibility(VISIBLE);
            watermarkView.setImageResource(R.drawable.star_font_254_watermark_icon);
        } else if (id == 255) {
            watermarkView.setVisibility(VISIBLE);
            watermarkView.setImageResource(R.drawable.star_font_255_watermark_icon);
        } else if (id == 256) {
            watermarkView.setVisibility(VISIBLE);
            watermarkView.setImageResource(R.drawable.star_font_256_watermark_icon);
        } else if (id == 258) {
            watermarkView.setVisibility(VISIBLE);
            watermarkView.setImageResource(R.drawable.star_font_258_watermark_icon);
        } else if (id == 242) {
            watermarkView.setVisibility(VISIBLE);
            watermarkView.setImageResource(R.drawable.star_font_242_watermark_icon);
        } else {
            watermarkView.setVisibility(GONE);
        }
    }

    @Override
    public void qrcoderCallback(boolean result, String shareId, String url) {
        SharePosterFragment fragment = getFragment();
        if (fragment == null || fragment.presenter == null) return;
        if (result) {
            if (TextUtils.isEmpty(shareId)) {
                ViewUtils.setVisibleOrInvisible(qrcodeView, false);
                ViewUtils.setVisibleOrInvisible(qrcodeTextView, false);
            } else {
                ViewUtils.setVisibleOrInvisible(qrcodeView, true);
                ViewUtils.setVisibleOrInvisible(qrcodeTextView, true);
                // The bitmap is reapplied only when shareId changes. A value preset with
                // setQrcodeUrl suppresses the first update for that id.
                if (!TextUtils.isEmpty(shareId) && !shareId.equals(qrcodeUrl)) {
                    qrcodeUrl = shareId;
                    if (qrcodeView != null) {
                        qrcodeView.setImageBitmap(fragment.qrCoderBitmap);
                    }
                }
            }
            // Passes shareLayout, the capture area, to the share delegate with the fixed image
            // path.
            fragment.shareDelegate.shareCard(getContext(), shareLayout, null, true, GlobalEnv.SHARE_IMAGE_PATH, shareId, url);
        } else {
            ViewUtils.setVisibleOrInvisible(qrcodeView, false);
            ViewUtils.setVisibleOrInvisible(qrcodeTextView, false);
        }
    }

    @Override
    public void savePic(String filePath) {

    }

    /**
     * Only types 1 and 2 change the view. Any other value leaves it as it was.
     */
    public void setAikType(int aikType) {
        if (aikMarkView == null) return;
        if (aikType == 2 || aikType == 1) {
            int c = aikMarkView.getCurrentTextColor();
            Drawable d = aikType == 2 ?
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_aik_share_create_mark) :
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_aik_share_sing_mark);
            if (d != null) {
                if (getLogoColor() != 0) {
                    d.setColorFilter(SkinManager.getColorFilter(getLogoColor()));
                }
                // setCompoundDrawables uses the drawable's bounds as given, so without these
                // intrinsic bounds the icon would draw with zero size.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                d.setColorFilter(SkinManager.getColorFilter(c));
                // Clears the text so only the mark icon shows.
                aikMarkView.setText("");
                aikMarkView.setCompoundDrawables(d.mutate(), null, null, null);
            }
        }
    }

    @Override
    public void setQRCoderBitmap(Bitmap bm) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zedl", "BasePosterView :setQRCoderBitmap:");
        }
        if (bm == null) {
            ViewUtils.setVisibleOrInvisible(qrcodeView, false);
            ViewUtils.setVisibleOrInvisible(qrcodeTextView, false);
        } else {
            if (qrcodeView != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zedl", "BasePosterView :ivQRCoder:setImageBitmap");
                }
                qrcodeView.setImageBitmap(bm);
            }
            ViewUtils.setVisibleOrInvisible(qrcodeView, true);
            ViewUtils.setVisibleOrInvisible(qrcodeTextView, true);

        }
    }

    public void setQrcodeUrl(String url) {
        this.qrcodeUrl = url;
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    /**
     * An inner class, so it can reach getFragment. After the base span sets up measurement, it
     * swaps in the fragment typeface when the fragment is still alive.
     */
    public class TextFontSpan extends TextAppearanceSpan {
        public TextFontSpan(String family, int style, int size, ColorStateList color,
                            ColorStateList linkColor) {
            super(family, style, size, color, linkColor);
        }


        @Override
        public void updateMeasureState(TextPaint ds) {
            super.updateMeasureState(ds);
            SharePosterFragment fragment = getFragment();
            if (ds != null && fragment != null) {
                ds.setTypeface(fragment.getTypeface());
            }

        }
    }
}
