/*
 * Draws a lyric poster from a JSON layout template rendered by PeanutDslView. setTemplate renders
 * the template scaled to the screen and finds the song, singer, QR, cover, color and lyric views
 * by tag. reloadContent, fillLyricLines, setAlbumBitmap and setThemeColor rely on those lookups
 * and skip any view that was not found. fillLyricLines joins the wrapped lyric lines into a single
 * text in lyricView and then moves the color logo according to the line count. The cover-edit
 * button posts a bottom-view event on click and is hidden while the base QR callback runs.
 */
package com.zaltatro.android.syvavo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.share.ixneza.peanut_dsl.PeanutDslView;
import com.zaltatro.android.syvavo.SyvaVoBottomView;
import com.zaltatro.android.syvavo.SharePosterFragment;
import com.zaltatro.android.syvavo.SyvaVoUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import app.skin2.SkinColorUtil;
import app.user.CommonEnvManager;

public class PosterDynView extends BasePosterView {
    /**
     * Also stored as shareLayout in initViews, so the rendered template is the area being shared.
     */
    private PeanutDslView dslView;
    /**
     * Its presence after setTemplate decides isShareReady.
     */
    protected ImageView coverEditView;
    private ImageView albumCoverView;
    private ImageView albumColorView;
    private ImageView lyricColorLogo;
    /**
     * Stored even when 0, though a 0 color applies no tint.
     */
    protected int themeColor;

    public PosterDynView(@NonNull Context context) {
        super(context);
    }

    public PosterDynView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterDynView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_lyric_poster_dyn_fragment, this);
        shareLayout = dslView = rootView.findViewById(R.ViewIdResources.pdv_content);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    public boolean isShareReady() {
        return coverEditView != null;
    }

    @Override
    protected void addLyricView(TextView textView, int leftSpace, int bottomSpace) {
        //do nothing
    }

    @Override
    public void reloadContent() {
        SharePosterFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }

        if (nameView != null) {
            nameView.setText(fragment.songName);
            nameView.setTypeface(fragment.getTypeface());
        }
        if (titleView != null) {
            titleView.setText(fragment.singerName);
            titleView.setTypeface(fragment.getTypeface());
        }

    }


    @Override
    public void fillLyricLines(boolean goDetailClick) {
        if (!shouldRefresh) {
            return;
        }
        SharePosterFragment fragment = getFragment();
        if (fragment == null || lyricView == null) {
            return;
        }


        textPaint = lyricView.getPaint();
        Typeface typeface = fragment.getTypeface();
        textPaint.setTypeface(typeface);
        if (nameView != null) {
            nameView.setTypeface(typeface);
        }
        if (titleView != null) {
            titleView.setTypeface(typeface);
        }
        updateWatermark(CommonEnvManager.getStartupMode());
        String[] lyricList = fragment.lyrics;
        StringBuilder builder = new StringBuilder();
        int totalLines = 0;
        for (int i = 0; i < lyricList.length; i++) {
            String lyric = lyricList[i];
            if (TextUtils.isEmpty(lyric) || TextUtils.isEmpty(lyric.trim())) {
                continue;
            }
            // Wrap width is screen width minus twice getLyricPadding; for example, a 1080px screen
            // with 100px padding wraps at 880px. The value is the same on every iteration.
            int lyricWidth = DeviceInfoUtils.getScreenWidth(AppState.getContext()) - getLyricPadding() * 2;
            List<String> splitLyrics = SyvaVoUtils.splitLyricLines(lyric.trim(), lyricWidth, textPaint);
            if (!CollectionUtils.isEmpty(splitLyrics)) {
                for (int j = 0; j < splitLyrics.size(); j++) {
                    if (!TextUtils.isEmpty(splitLyrics.get(j))) {
                        builder.append(splitLyrics.get(j));
                        builder.append("\n");
                        // Counts only the non-empty wrapped pieces, which is the number of lines
                        // in the joined text.
                        totalLines++;
                    }
                }
            }
        }
        if (builder.length() > 0) {
            // Removes the trailing newline so the joined text has no empty last line.
            builder.deleteCharAt(builder.length() - 1);
        }
        lyricView.setMaxLines(Integer.MAX_VALUE);
        // A 2.0 multiplier doubles the line spacing, and adjustQrCodeMargin uses getLineHeight
        // from this setting.
        lyricView.setLineSpacing(0.0F, 2.0F);
        lyricView.setText(builder.toString());
        adjustQrCodeMargin(totalLines);

        shouldRefresh = false;
    }

    @Override
    public void qrcoderCallback(boolean ifShow, String baseQrUrl, String qrcodeText) {
        ViewUtils.setInvisible(coverEditView);
        super.qrcoderCallback(ifShow, baseQrUrl, qrcodeText);
        ViewUtils.setVisibleOrInvisible(coverEditView, true);
    }

    /***
     * 根据歌词行数调整 logo 的上边距
     * @param lineCount
     */
    private void adjustQrCodeMargin(@IntRange(from = Integer.MIN_VALUE) int lineCount) {
        if (lyricColorLogo == null || lyricView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lyricColorLogo.getLayoutParams();
        int height = params.height;
        if (height < 0) {
            return;
        }
        float originTop = ((ViewGroup.MarginLayoutParams) lyricView.getLayoutParams()).topMargin;
        float lineHeight = lyricView.getLineHeight();
        // height/2 uses integer division, so an odd height of 21 subtracts 10.
        int top = (int) (originTop + lineHeight * (lineCount - 0.5) / 2 - height / 2);
        params.topMargin = top;
        lyricColorLogo.setLayoutParams(params);
    }

    public void setAlbumBitmap(@Nullable Bitmap bitmap) {
        // A null bitmap is passed through as-is and clears the cover image.
        if (albumCoverView != null) {
            albumCoverView.setImageBitmap(bitmap);
        }
    }

    private int parseTemplateWidth(String template) {
        // optInt returns 0 when "width" is missing, and invalid JSON is logged and also gives 0;
        // setTemplate treats any value of 0 or less as 280dp.
        try {
            JSONObject jsonObject = new JSONObject(template);
            return DeviceInfoUtils.dpToPx(getContext(), jsonObject.optInt("width"));
        } catch (JSONException e) {
            DebugLog.logThrowableError(e);
        }
        return 0;
    }

    public void setTemplate(String template) {
        if (TextUtils.isEmpty(template)) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("PosterDynView", "template: " + template);
        }
        Context context = getContext();
        int templateWidth = parseTemplateWidth(template);
        if (templateWidth <= 0) {
            templateWidth = DeviceInfoUtils.dpToPx(context, 280.0F);
        }
        int screenWidth = DeviceInfoUtils.getScreenWidth(AppState.getContext());
        int paddingLeftRight = (int) AppState.getContext().getResources().getDimension(com.zaltatro.common.R.dimen.share_lyr_qrcode_margin_left_right);
        screenWidth = screenWidth - paddingLeftRight * 2;
        // Scale maps the template width onto the screen minus the left and right QR margins.
        // Example: 1080px minus 2*45px gives 990px, and a 280dp template at density 3 is 840px, so
        // the scale is about 1.18.
        float scale = (screenWidth) * 1.0f / templateWidth;
        dslView.renderDsl(template, new ScaleLayoutHook(scale));

        // Each tag lookup may return null when the template lacks that tag; later methods check
        // for null before use.
        nameView = dslView.findViewWithTag("songName");
        titleView = dslView.findViewWithTag("singerName");
        qrcodeView = dslView.findViewWithTag("iv_qr_code");
        coverEditView = dslView.findViewWithTag("cover_edit");
        if (coverEditView != null) {
            coverEditView.setImageResource(R.drawable.kg_lyric_poster_change_pic);
            coverEditView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking posts a BottomViewEvent built with code 4 on the default EventBus.
                    SyvaVoBottomView.BottomViewEvent event = new SyvaVoBottomView.BottomViewEvent((short) 4);
                    EventBus.getDefault().post(event);
                }
            });
        }
        albumColorView = dslView.findViewWithTag("album_color_view");
        lyricColorLogo = dslView.findViewWithTag("lyric_color_logo");
        lyricView = dslView.findViewWithTag("lyric");

        albumCoverView = dslView.findViewWithTag("cover");
    }

    public void setThemeColor(@IntRange(from = Integer.MIN_VALUE) int color) {
        // A color of 0 is stored but leaves the previous tints in place; otherwise the logo and
        // the album color view both get the color blended at 0.06 alpha.
        themeColor = color;
        if (color == 0) {
            return;
        }
        if (lyricColorLogo != null) {
            lyricColorLogo.setColorFilter(SkinColorUtil.hybridAlphaColor(color, 0.06f));
        }
        if (albumColorView != null) {
            albumColorView.setBackgroundColor(SkinColorUtil.hybridAlphaColor(color, 0.06f));
        }
    }

}
