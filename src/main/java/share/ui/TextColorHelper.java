/*
 * Applies theme colors to a collected set of TextViews and an optional background view. Because
 * isNightMode always returns false, applyTheme always takes the day branch: the skin's primary
 * text color, faded when dimmed, plus a text size chosen by an A/B flag.
 */
package share.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;

import java.util.ArrayList;
import java.util.List;

import app.share.apm.ListenAbTest;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.skin2.SkinColorUtil;

public class TextColorHelper {
    private List<TextView> textViews;
    private View bgView; // 背景View
    private boolean dimmed;

    /**
     * Both view arguments are ignored; views are registered afterwards through addTextView and
     * setBackgroundView.
     */
    public TextColorHelper(View firstView, View secondView) {
        this.textViews = new ArrayList<>();
    }

    public void addTextView(TextView textView) {
        if (textViews == null) {
            textViews = new ArrayList<>();
        }
        textViews.add(textView);
    }

    public void setBackgroundView(View view) {
        this.bgView = view;
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    public void applyTheme() {
        if (isNightMode()) {
            for (TextView tv : textViews) {
                // -1 is opaque white as an ARGB int.
                if (tv != null) tv.setTextColor(-1);
            }
            if (bgView != null) {
                bgView.setBackgroundResource(R.drawable.kg_share_song_navigate_black_bg);
            }
        } else {
            int color = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
            if (dimmed) {
                // Dimmed text gets the primary color at 0.8 alpha through hybridAlphaColor.
                color = SkinColorUtil.hybridAlphaColor(color, 0.8f);
            }
            for (TextView tv : textViews) {
                if (tv != null) {
                    tv.setTextColor(color);
                    // The size is 10 dp when ListenAbTest reports isNewMeListEnabled, otherwise 13
                    // dp; the night branch leaves the size unchanged.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            ListenAbTest.getInstance().isNewMeListEnabled() ? 10.0F : 13.0F);
                }
            }
        }
    }

    public static boolean isNightMode() {
        return false; // 默认非夜间
    }
}
