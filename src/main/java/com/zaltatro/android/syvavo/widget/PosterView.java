package com.zaltatro.android.syvavo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;

import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SyvaVoBottomView;
import com.zaltatro.android.syvavo.SyvaVoUtils;
import com.zaltatro.android.syvavo.SharePosterFragment;
import com.zaltatro.common.utils.DotSpan;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

/**
 * Default poster layout. Subclasses replace the layout, the lyric padding and the lyric line
 * style, and reuse the view lookups in bindViews.
 */
public class PosterView extends BasePosterView {

    public PosterView(@NonNull @NotNull Context context) {
        super(context);
    }

    public PosterView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected View changeButton;
    private View tagView;
    protected ImageView albumImage;
    protected int themeColor;

    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_lyric_fragment, this);
    }

    /**
     * The flag passed to concatWithDot is true only when "—— singer" is narrower than the screen
     * width minus the lyric padding on both sides. For example, a 1080px screen at density 3 with
     * 58dp padding leaves 1080 − 2 × 174 = 732px.
     */
    @Override
    public void reloadContent() {
        SharePosterFragment fragment = getFragment();
        if (fragment == null) return ;
        TextPaint paint = nameView.getPaint();
        String show = "—— " + fragment.singerName;
        float songWidth = SyvaVoUtils.measureText(show, paint);
        int paddingWidth = SystemUtils.getDisplayWidth2(AppState.getContext()) - getLyricPadding() * 2;
        CharSequence text = DotSpan.concatWithDot(AppState.getContext(),  show, fragment.songName, songWidth < paddingWidth);
        nameView.setText(text);
        nameView.setTypeface(fragment.getTypeface());
    }

    @Override
    protected void bindViews() {
        watermarkView = rootView.findViewById(R.ViewIdResources.share_lyric_star_font_image);
        lyricView     = rootView.findViewById(R.ViewIdResources.tv_lyric);
        lyricContainer = rootView.findViewById(R.ViewIdResources.lyric_lines);
        shareLayout   = rootView.findViewById(R.ViewIdResources.rl_syvavo);
        albumImage    = rootView.findViewById(R.ViewIdResources.kg_album_pic);
        tagView = rootView.findViewById(R.ViewIdResources.tag_ai);
        nameView      = rootView.findViewById(R.ViewIdResources.tv_song_name);
        qrcodeView    = rootView.findViewById(R.ViewIdResources.iv_QRCoder);
        qrcodeTextView = rootView.findViewById(R.ViewIdResources.tv_QRCoder_tip);
        aikMarkView = rootView.findViewById(R.ViewIdResources.kg_logo);
        // This is called last so overriding subclasses can rely on rootView and the fields bound
        // above.
        initChangeButton();
    }

    @Override
    public boolean isShareReady() {
        return true;
    }

    @Override
    public void fillLyricLines(boolean showTranslate) {
        super.fillLyricLines(showTranslate);
        updateTagVisibility();
    }

    @Override
    protected int getLyricPadding() {
        return SystemUtils.dipToPx(58f);
    }

    /**
     * New params start with a bottom margin of 0, so the line gets exactly the passed
     * bottomMargin.
     */
    @Override
    protected void addLyricView(TextView lineLyricView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int topMargin, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineLyricView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, 0, layoutParams.bottomMargin + bottomMargin);
        lineLyricView.setLayoutParams(layoutParams);
    }

    protected void initChangeButton() {
        changeButton = rootView.findViewById(R.ViewIdResources.kg_change_pic);
        if (changeButton == null) {
            return;
        }
        changeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is only forwarded as an event on the default EventBus. Nothing is
                // handled in this view.
                EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 4));
            }
        });
    }

    /**
     * The tag shows only when the current post id is "-20000" and is gone otherwise. With no
     * fragment or lyric activity, its visibility is left unchanged.
     */
    public void updateTagVisibility() {
        SharePosterFragment fragment = getFragment();
        if (fragment != null && fragment.getLyricActivity() != null) {
            boolean visible = "-20000".equals(fragment.getLyricActivity().getCurPostId());
            ViewUtils.setVisibleOrGone(tagView, visible);
        }
    }


    /**
     * changeButton is invisible while the base callback runs and visible afterwards. Using
     * invisible rather than gone keeps its space, so the layout does not shift.
     */
    @Override
    public void qrcoderCallback(boolean success, String url, String sharePage) {
        ViewUtils.setInvisible(changeButton);
        super.qrcoderCallback(success, url, sharePage);
        ViewUtils.setVisibleOrInvisible(changeButton, true);
    }

    public void setAlbumBitmap(Bitmap bitmap) {
        if (albumImage != null) {
            albumImage.setImageBitmap(bitmap);
        }
        updateTagVisibility();
    }

    /**
     * This only stores the colour. Subclasses decide how to apply it.
     */
    public void setThemeColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int color) {
        this.themeColor = color;
    }
}
