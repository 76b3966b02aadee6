/*
 * Builds a lyric card from an inflated layout. bindViews looks up the title, the lyric container
 * and the background image and starts loading the background. setLyrics then fills the container
 * with one vertical text view per wrapped lyric piece, and setSignature writes and sizes the
 * title. setLyrics stops at seven source lines, or once the added views' height reaches the
 * template limit, and records the tip text so showLimitToast can show it again. setLyrics uses
 * titleView without a null check, so bindViews must run first.
 */
package app.syvavo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SyvaVoUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.uilib.widget.textview.KGUIVerticalTextView;

import java.util.List;

public class CalroVioCard {
    private Context context;
    private TextView titleView;
    private LinearLayout lyricContainer;
    private ImageView bgImage;
    private View rootView;
    /**
     * Set together with limitTipText only when setLyrics hits a limit while showToast is true.
     * showLimitToast reads both.
     */
    private boolean limitReached;
    private String limitTipText;
    /**
     * Wrap width for splitting lyric lines and the threshold for the title's long-text layout:
     * 400dp, converted to pixels when the card is created.
     */
    private final int maxTextWidth = SystemUtils.dipToPx(400);
    /**
     * Most source lyric lines setLyrics accepts. The last-line test in setLyrics uses index 6,
     * which is the final index this limit allows.
     */
    private final int maxLines = 7;
    public CalroVioCard(Context context) {
        this.context = context;
    }

    /**
     * Creates one vertical text view for a lyric piece. Every piece except the card's final one
     * gets a 12dp left margin as spacing.
     */
    private TextView createLineView(String line, Typeface titleTypeface, boolean isLastLine) {
        KGUIVerticalTextView verticalTextView = new KGUIVerticalTextView(context);
        verticalTextView.setText(line);
        verticalTextView.setTextColor(Color.parseColor("#FF282A2D"));
        verticalTextView.setPadding(SystemUtils.dipToPx(1), 0, SystemUtils.dipToPx(1), 0);
        verticalTextView.setTypeface(titleTypeface);
        verticalTextView.setLetterSpacing(0.2F);
        verticalTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (!isLastLine)
            applyMargins(verticalTextView, SystemUtils.dipToPx(12), 0);
        return verticalTextView;
    }

    /**
     * Replaces the view's layout params with fresh wrap-content params, so the result has exactly
     * the given left and bottom margins and zero elsewhere. For example, applyMargins(v,
     * dipToPx(12), 0) leaves only a 12dp left margin.
     */
    private void applyMargins(TextView targetView, int left, int bottom) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(lp.leftMargin + left, 0, 0, lp.bottomMargin + bottom);
        targetView.setLayoutParams(lp);
    }

    /**
     * 刷新歌词
     *
     * @param generateLrc    歌词数组
     * @param paint          画笔
     * @param titleTypeface  字体
     * @param templateMaxLen 模板最大展示高度限制
     */
    public void setLyrics(boolean showToast, String[] generateLrc, Paint paint, Typeface titleTypeface,
                          @IntRange(from = 0, to = Integer.MAX_VALUE) int templateMaxLen) {
        titleView.setTypeface(titleTypeface);
        // Removes earlier lines so each call rebuilds the card from scratch.
        lyricContainer.removeAllViews();
        // Holds the total pixel height of the views added so far, 27dp per view, and is compared
        // with templateMaxLen.
        int validLineCount = 0;
        //歌词最多截取maxLines=7行，且累计高度不能超过模板的展示上限
        for (int i = 0, len = generateLrc.length; i < len; i++) {
            if (i >= maxLines) {
                if (showToast) {
                    limitTipText = "已超过模板显示上限，请选择" + maxLines + "行以内歌词";
                    ToastUtil.showToast(context, limitTipText);
                    limitReached = true;
                }
                return;
            } else if (validLineCount >= templateMaxLen) {
                if (showToast) {
                    limitTipText = "已超过该模板歌词显示上限";
                    ToastUtil.showToast(context, limitTipText);
                    limitReached = true;
                }
                return;
            }
            String line = generateLrc[i];
            // Blank and whitespace-only lines add no views and no height, but they still count
            // toward the seven-line limit.
            if (!TextUtils.isEmpty(line) && !TextUtils.isEmpty(line.trim())) {
                // Splits the trimmed line into pieces that each fit within maxTextWidth when
                // measured with paint.
                List<String> lines = SyvaVoUtils.splitLyricLines(line.trim(), maxTextWidth, paint);
                if (!CollectionUtils.isEmpty(lines)) {
                    for (int j = 0; j < lines.size(); j++) {
                        if (!TextUtils.isEmpty(lines.get(j))) {
                            TextView child = createLineView(lines.get(j), titleTypeface, (i == 6 || i == generateLrc.length - 1)
                                    && j == lines.size() - 1);//最后一行不加间距
                            // Each new piece is inserted at index 0, before all earlier ones, so
                            // the container holds the pieces in reverse lyric order.
                            lyricContainer.addView(child, 0);
                            // Example: if templateMaxLen equals four 27dp steps, the check trips
                            // at the start of the first source line that comes after four pieces
                            // have been added.
                            validLineCount += SystemUtils.dipToPx(27);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the recorded limit tip again, cancelling the current ToastUtil toast first. Does
     * nothing unless a limit was recorded with showToast on.
     */
    public void showLimitToast(boolean showToast) {
        if (limitReached && showToast && !TextUtils.isEmpty(limitTipText)) {
            ToastUtil.cancelToast();
            ToastUtil.showToast(context, limitTipText);
        }
    }

    /**
     * Writes the dash-prefixed "singer • song" signature and chooses the title layout by its
     * measured text length. Returns early if bindViews has not bound a title.
     */
    public void setSignature(String singerName, String songName) {
        if (titleView == null) {
            return;
        }
        TextPaint p = titleView.getPaint();
        String content = "—— " + singerName + " • " + songName;
        titleView.setText(content);
        // The cast requires the title's parent to be a RelativeLayout. If the title has no params
        // yet, wrap-content ones are created.
        RelativeLayout.LayoutParams body = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (body == null) {
            body = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        float measureTextWidth = SyvaVoUtils.measureText(content, p);
        // Text longer than maxTextWidth fixes the view height to that same pixel value with a 4dp
        // left margin. Otherwise the height wraps its content with a 10dp left margin.
        if (measureTextWidth > maxTextWidth) {
            body.height = maxTextWidth;
            body.leftMargin = SystemUtils.dipToPx(4);
            titleView.setLayoutParams(body);
        } else {
            body.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            body.leftMargin = SystemUtils.dipToPx(10);
            titleView.setLayoutParams(body);
        }
    }

    /**
     * Binds nothing when the root view or the context is null. In that case setSignature does
     * nothing and setLyrics cannot run.
     */
    public void bindViews(View rootView) {
        if (rootView == null || context == null) {
            return;
        }
        this.rootView = rootView;
        titleView = rootView.findViewById(R.ViewIdResources.kg_vertical_title);
        lyricContainer = rootView.findViewById(R.ViewIdResources.kg_vertical_lyric_content);
        bgImage = rootView.findViewById(R.ViewIdResources.kg_vertical_img);
        // Loads the remote background image into bgImage, with Glide caching the original
        // downloaded data on disk.
        Glide.with(context).load("https://static.example/82a5ecb61db3153de1eb0764aedbf773.png").diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bgImage);
    }
}
