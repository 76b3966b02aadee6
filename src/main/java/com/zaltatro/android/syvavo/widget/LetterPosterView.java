/*
 * Renders the letter-style lyric share poster and switches its look by the inherited bgId: "-4",
 * "-5", "-6", or any other value. initViews inflates the layout, and bindViews looks up the views,
 * loads decor images and hands the view tree to a CalroVioCard helper. reloadContent sets the
 * signature line, then calls applyTemplateStyle, which resets every variant-specific view to its
 * default before applying one variant. fillLyricLines works only while shouldRefresh is set and
 * clears the flag afterwards. For "-6" the helper lays out lyrics and signature; for other values
 * addLyricLines wraps each lyric and adds one TextView per wrapped line, reading the lyricWidth
 * that fillLyricLines computed.
 */
package com.zaltatro.android.syvavo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SharePosterFragment;
import com.zaltatro.android.syvavo.SyvaVoUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DotSpan;
import com.zaltatro.common.utils.SystemUtils;

import app.syvavo.view.CalroVioCard;
import app.user.CommonEnvManager;
import app.context2.AppState;
import typeface.TypefaceManager;
import resids.ColorRes2;
import skin.custom.SkinManager;

import java.util.Date;
import java.util.List;

/**
 * 信笺样式
 */
public class LetterPosterView extends LetterView {

    /**
     * Weekday label inside dateContainer; the container is made visible only in the "-4" variant
     * and is hidden by resetPosterViews.
     */
    private TextView weekText;
    private View dateContainer;
    private ImageView backgroundImage;
    private View letterContainer;
    private ImageView activityImage;
    /**
     * Shows year, a slash and MM.dd on three lines in the "-4" variant; set bold in bindViews like
     * weekText.
     */
    private TextView timeText;
    /**
     * Created in bindViews; it lays out lyrics and signature for bgId "-6" and shows the limit
     * toast when fillLyricLines is called with nothing to refresh.
     */
    private CalroVioCard posterFontHelper;
    private View bigQuoteIcon;
    private RelativeLayout verticalContent;
    /**
     * Extra wrap width for bgId "-5": lyrics in that variant wrap at lyricWidth plus 55dp in
     * pixels.
     */
    private final int lyricPaddingPx = SystemUtils.dipToPx(55.0F);
    /**
     * Wrap width for lyric lines, written by fillLyricLines as screen width minus 170dp, or 200dp
     * when that is not positive; addLyricLines also falls back to 200dp while it is still 0.
     */
    private int lyricWidth;

    public LetterPosterView(@NonNull Context context) {
        super(context);
    }

    public LetterPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterPosterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Passing this as the root attaches the inflated layout to this view, so rootView refers
        // to this view and the lookups in bindViews search its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_lyric_letter_fragment, this);
    }

    @Override
    protected void bindViews() {
        // The helper must exist before posterFontHelper.bindViews below, which receives the
        // already inflated view tree.
        posterFontHelper = new CalroVioCard(getContext());
        bottomAcImage = rootView.findViewById(R.ViewIdResources.kg_lyric_bottom_ac_iv);
        verticalContent = rootView.findViewById(R.ViewIdResources.kg_vertical_content);
        bigQuoteIcon = rootView.findViewById(R.ViewIdResources.kg_big_quo_iv);
        dateContainer = rootView.findViewById(R.ViewIdResources.kg_share_lyric_date);
        timeText = rootView.findViewById(R.ViewIdResources.kg_share_lyric_time);
        weekText = rootView.findViewById(R.ViewIdResources.kg_share_lyric_week);
        backgroundImage = rootView.findViewById(R.ViewIdResources.kg_share_lyric_bg);
        lyricContainer = rootView.findViewById(R.ViewIdResources.lyric_lines);
        shareLayout = rootView.findViewById(R.ViewIdResources.rl_syvavo);
        letterContainer = rootView.findViewById(R.ViewIdResources.kg_share_lyric_letter);
        watermarkView = rootView.findViewById(R.ViewIdResources.share_lyric_star_font_image);
        nameView = rootView.findViewById(R.ViewIdResources.tv_song_name);
        aikMarkView = rootView.findViewById(R.ViewIdResources.kg_logo);
        activityImage = rootView.findViewById(R.ViewIdResources.kg_activity_img);
        cornerImage = rootView.findViewById(R.ViewIdResources.kg_share_corner_img);
        cornerLeftImage = rootView.findViewById(R.ViewIdResources.kg_share_corner_left_img);
        qrcodeView = rootView.findViewById(R.ViewIdResources.iv_QRCoder);
        qrcodeTextView = rootView.findViewById(R.ViewIdResources.tv_QRCoder_tip);
        lyricView = rootView.findViewById(R.ViewIdResources.tv_lyric);
        // The background image is loaded with the source cached on disk; it starts INVISIBLE after
        // resetPosterViews and is shown only in the fallback variant of applyTemplateStyle.
        Glide.with(getContext()).load("https://static.example/f41fb8b892e00f0a5b9912c69e71df47.jpg").diskCacheStrategy(DiskCacheStrategy.SOURCE).into(backgroundImage);
        // loadDecorImages looks up the bottom and corner images again, reassigning bottomAcImage
        // found above, and starts their image loads.
        loadDecorImages();
        posterFontHelper.bindViews(getView());
        // The date labels use the shared typeface with bold forced, independent of the fragment's
        // chosen lyric typeface.
        weekText.setTypeface(TypefaceManager.getInstance().getTypeface(), Typeface.BOLD);
        timeText.setTypeface(TypefaceManager.getInstance().getTypeface(), Typeface.BOLD);
    }

    @Override
    protected void onFirstLineStyled(TextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        SharePosterFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        if ("-4".equals(bgId)) {
            textView.setPadding(0, SystemUtils.dipToPx(15.0F), 0, 0);
            SpannableString spannable = new SpannableString(textView.getText().toString());
            //首字放大
            final TextFontSpan textFontSpan = new TextFontSpan("sans-serif",
                    Typeface.BOLD,
                    SystemUtils.dipToPx(19.0F),
                    ColorStateList.valueOf(Color.BLACK),
                    null);
            // The span covers index 0 to 1, a single UTF-16 char; the empty-text check above
            // guarantees index 0 exists.
            spannable.setSpan(textFontSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        } else {
            textView.setPadding(0, 0, 0, 0);
            textView.setText(textView.getText().toString());
        }
        textView.setTypeface(fragment.getTypeface());
    }

    @Override
    protected void addLyricView(TextView textView, int leftSpace, int bottomSpace) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        params.setMargins(params.leftMargin + leftSpace, 0, 0, params.bottomMargin + bottomSpace);
        textView.setLayoutParams(params);
    }

    @Override
    protected TextView createLyricTextView(String lyricLine) {
        TextView textView = new TextView(getContext());
        textView.setText(lyricLine);
        if ("-5".equals(bgId)) {
            textView.setTextColor(getResources().getColor(ColorRes2.lyricTextColor));
        } else {
            textView.setTextColor(getResources().getColor(R.color.black_60));
        }
        textView.setLetterSpacing(0.1F);
        textView.setPadding(0, 0, 0, 0);
        if (getFragment() != null) {
            textView.setTypeface(getFragment().getTypeface());
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        addLyricView(textView, 0, SystemUtils.dipToPx(15.0F));
        return textView;
    }

    @Override
    public void fillLyricLines(boolean goDetailClick) {
        if (!shouldRefresh) {
            if (this.posterFontHelper != null) {
                this.posterFontHelper.showLimitToast(goDetailClick);
            }
            return;
        }

        SharePosterFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        // Example: a 1080px-wide screen at density 3 gives 1080 - 170*3 = 570px.
        lyricWidth = DeviceInfoUtils.getScreenWidth(getContext()) - SystemUtils.dipToPx(170.0F);
        if (lyricWidth <= 0) {
            lyricWidth = SystemUtils.dipToPx(200.0F);
        }

        if ("-6".equals(bgId)) {
            lyricView.setLetterSpacing(0.2F);
        }
        // The paint comes from lyricView and gets the fragment typeface, so splitting measures
        // text in the same font the lines are drawn with.
        textPaint = lyricView.getPaint();
        Typeface typeface = fragment.getTypeface();
        textPaint.setTypeface(typeface);
        if (nameView != null) {
            nameView.setTypeface(typeface);
        }
        updateWatermark(CommonEnvManager.getStartupMode());
        if ("-6".equals(bgId)) {
            // The helper gets the wrap width reduced by 22dp; with the 570px example at density 3
            // that is 570 - 66 = 504px.
            posterFontHelper.setLyrics(goDetailClick, fragment.lyrics, textPaint, typeface, lyricWidth - SystemUtils.dipToPx(22.0F));
            posterFontHelper.setSignature(fragment.singerName, fragment.songName);
        } else {
            addLyricLines();
        }
        // Clearing the flag makes later calls take the toast branch until something sets
        // shouldRefresh again.
        shouldRefresh = false;
    }

    /**
     * Rebuilds the lyric list from fragment.lyrics. It first clears the container so repeated
     * calls don't stack lines, then skips null or blank entries and splits each trimmed lyric to
     * the wrap width with textPaint. Each non-empty piece becomes its own TextView. textPaint must
     * already be set, which fillLyricLines does before calling this.
     */
    private void addLyricLines() {
        SharePosterFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        //先将存在的歌词清除掉
        lyricContainer.removeAllViews();
        // Covers a call before fillLyricLines has computed the width.
        if (lyricWidth == 0) {
            lyricWidth = SystemUtils.dipToPx(200.0F);
        }
        int width = lyricWidth;
        if ("-5".equals(bgId)) {
            // Example: with lyricWidth 570px and 55dp at density 3 (165px), "-5" wraps at 735px.
            width = lyricWidth + lyricPaddingPx;
        }
        //重新填充歌词
        String[] lyricList = fragment.lyrics;
        for (int i = 0; i < lyricList.length; i++) {
            String lyric = lyricList[i];
            if (TextUtils.isEmpty(lyric) || TextUtils.isEmpty(lyric.trim())) {
                continue;
            }
            List<String> splitLyrics = SyvaVoUtils.splitLyricLines(lyric.trim(), width, textPaint);
            if (!CollectionUtils.isEmpty(splitLyrics)) {
                for (int j = 0; j < splitLyrics.size(); j++) {
                    if (!TextUtils.isEmpty(splitLyrics.get(j))) {
                        TextView textView = createLyricTextView(splitLyrics.get(j));
                        // The check uses the array index, so when lyrics[0] is blank and skipped,
                        // no line receives the first-line styling.
                        if (j == 0 && i == 0) {
                            if ("-4".equals(bgId)) {
                                textView.setPadding(0, SystemUtils.dipToPx(15.0F), 0, 0);
                            }
                            onFirstLineStyled(textView);
                        }
                        // The 15dp top padding here is applied before onFirstLineStyled, which
                        // sets it again for "-4".
                        SyvaVoUtils.addViewSafely(lyricContainer, textView);
                    }
                }
            }
        }

    }

    /**
     * Resetting first keeps styling from a previously shown variant from leaking into the new one;
     * exactly one branch then applies per bgId.
     */
    private void applyTemplateStyle() {
        resetPosterViews();
        if ("-4".equals(bgId)) {
            // The bottom-alignment rule is added only for "-4"; resetPosterViews removes it again.
            if (nameView != null && nameView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) nameView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            int topMarginPx = SystemUtils.dipToPx(15.0F);
            letterContainer.setPadding(0, topMarginPx, 0, 0);
            dateContainer.setVisibility(View.VISIBLE);
            // The weekday gets a trailing period; timeText stacks year, "/" and MM.dd on three
            // lines.
            weekText.setText(DateUtils2.getWeekdayName(SystemUtils.getCurrentTime()) + ".");
            timeText.setText(DateUtils2.getCurrentYear() + "\n/\n" + DateUtils2.formatDateWithPattern(new Date(), "MM.dd"));
        } else if ("-5".equals(bgId)) {
            // Overrides the 310dp minimum height that resetPosterViews sets.
            letterContainer.setMinimumHeight(SystemUtils.dipToPx(200.0F));
            aikMarkView.setTextColor(Color.parseColor("#FFFFFFFF"));
            // getCompoundDrawables returns the four side slots with null where no drawable is set,
            // hence the null check before tinting each one white.
            Drawable[] drawableAiK = aikMarkView.getCompoundDrawables();
            for (Drawable drawable : drawableAiK) {
                if (drawable != null) {
                    drawable.setColorFilter(SkinManager.createColorFilter(Color.parseColor("#FFFFFFFF")));
                }
            }
            qrcodeTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
            shareLayout.setBackgroundColor(Color.parseColor("#FF3F7F95"));
            activityImage.setVisibility(View.VISIBLE);
            nameView.setTextColor(Color.WHITE);
        } else if ("-6".equals(bgId)) {
            // Only the vertical content block is shown here; lyrics for this variant are laid out
            // by posterFontHelper in fillLyricLines.
            shareLayout.setBackgroundColor(Color.parseColor("#FFF3F4F0"));
            verticalContent.setVisibility(View.VISIBLE);
        } else {
            // Any bgId other than "-4", "-5" or "-6" gets the quote icon and the background image.
            bigQuoteIcon.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 还原初始 样式
     */
    private void resetPosterViews() {
        // Restores the default text, colors, visibility and layout rules of every view that
        // applyTemplateStyle or updateCornerVisibility may change, including hiding the corner and
        // bottom decor images.
        SystemUtils.dipToPx(18.0F);
        aikMarkView.setText("Sonora声乐");
        letterContainer.setMinimumHeight(SystemUtils.dipToPx(310.0F));
        bigQuoteIcon.setVisibility(View.GONE);
        dateContainer.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.INVISIBLE);
        verticalContent.setVisibility(View.GONE);
        nameView.setTextColor(Color.parseColor("#66000000"));
        // Passing 0 as the subject removes the ALIGN_PARENT_BOTTOM rule that the "-4" branch adds.
        if (nameView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) nameView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        aikMarkView.setTextColor(Color.parseColor("#FF000000"));
        Drawable[] drawableAiK = aikMarkView.getCompoundDrawables();
        for (Drawable drawable : drawableAiK) {
            if (drawable != null) {
                drawable.setColorFilter(SkinManager.createColorFilter(Color.parseColor("#FF000000")));
            }
        }
        qrcodeTextView.setTextColor(Color.parseColor("#FF818894"));
        // Restores the default QR tip text, which updateCornerVisibility may have replaced.
        qrcodeTextView.setText("长按识别可播放歌曲");
        shareLayout.setBackgroundColor(Color.WHITE);
        activityImage.setVisibility(View.GONE);
        cornerImage.setVisibility(View.GONE);
        cornerLeftImage.setVisibility(View.GONE);
        bottomAcImage.setVisibility(View.GONE);
    }

    @Override
    public void reloadContent() {
        SharePosterFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        // The signature is measured with nameView's own paint, so the width test matches how the
        // name is drawn.
        TextPaint paint = nameView.getPaint();

        float nameWidth = SyvaVoUtils.measureText(fragment.singerName, paint);
        int maxWidth = SystemUtils.getDisplayWidth(AppState.getContext())
                - DeviceInfoUtils.dpToPx(AppState.getContext(), 90.0F);

        SpannableStringBuilder nameSpan = DotSpan.concatWithDot(
                AppState.getContext(),
                "—— " + fragment.singerName,
                fragment.songName,
                nameWidth < maxWidth
        );
        nameView.setText(nameSpan);
        nameView.setTypeface(fragment.getTypeface());
        applyTemplateStyle();

    }

}
