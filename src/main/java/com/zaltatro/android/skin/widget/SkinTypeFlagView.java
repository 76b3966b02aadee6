/*
 * Shows a small badge chosen by a numeric type. Type 0 hides it, types 1 to 6 each set their own
 * text, text colour, background and size, and any other value leaves the view unchanged. setType
 * stores the type and optional custom text and applies them; setCurrentType does the same with no
 * custom text. Margins and sizes are written into the existing layout params, which must be
 * RelativeLayout params for the cast to succeed.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.SystemUtils;

public class SkinTypeFlagView extends TextView {

    /**
     * Starts at 0, which the constructor applies, so the view starts hidden.
     */
    private int type = 0;

    /**
     * All three start at -1 (opaque white as a colour int), and nothing here changes them.
     */
    private int vipColor;
    private int svipColor;
    private int albumColor;

    /**
     * Only used by type 6; when it is null or empty, the label is empty.
     */
    private String customText;

    public SkinTypeFlagView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SkinTypeFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetState();
        applyType();
    }

    private void resetState() {
        vipColor = -1;
        svipColor = -1;
        albumColor = -1;
        setGravity(Gravity.CENTER);
    }

    private void applyType() {
        // Null until a parent has set params, as during construction; then only the text, colours,
        // background and visibility change.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (type) {
            // Type 0 still writes the default margin and height, so the params stay as type 1
            // would set them.
            case 0:
                if (layoutParams != null) {
                    layoutParams.topMargin = SystemUtils.dipToPx(5f);
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = SystemUtils.dipToPx(17f);
                }
                setVisibility(GONE);
                break;
            case 1:
                setTextColor(vipColor);
                setText("音乐包");
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                setBackgroundDrawable(getResources().getDrawable(R.drawable.kg_skin_type_flag_vip_bg));
                if (layoutParams != null) {
                    layoutParams.topMargin = SystemUtils.dipToPx(5f);
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = SystemUtils.dipToPx(17f);
                }
                setVisibility(VISIBLE);
                break;
            // Types 2, 4 and 5 show no text and a wrap-content height, so the background drawable
            // sets the badge size; each type has its own drawable.
            case 2:
            case 4:
            case 5:
                setTextColor(svipColor);
                setText("");
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                if (type == 5) {
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.kg_skin_type_flag_ssvip_year_bg));
                } else if (type == 4) {
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.kg_skin_type_flag_svip_year_bg));
                } else {
                    setBackgroundDrawable(getResources().getDrawable(R.drawable.kg_skin_type_flag_svip_bg));
                }
                if (layoutParams != null) {
                    layoutParams.topMargin = SystemUtils.dipToPx(5f);
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }
                setVisibility(VISIBLE);
                break;
            case 3:
                setTextColor(albumColor);
                setText("数字专辑");
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                setBackgroundDrawable(getResources().getDrawable(R.drawable.kg_skin_type_flag_album_bg));
                if (layoutParams != null) {
                    layoutParams.topMargin = SystemUtils.dipToPx(6f);
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = SystemUtils.dipToPx(17f);
                }
                setVisibility(VISIBLE);
                break;
            // Type 6 has a fixed 36dp width; without custom text it shows only its background.
            case 6: {
                if (!TextUtils.isEmpty(customText)) {
                    setText(customText);
                    // -1 as a colour int is opaque white.
                    setTextColor(-1);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                } else {
                    setText("");
                }
                setBackground(getResources().getDrawable(R.drawable.kg_skin_type_flag_activity_bg, null));
                if (layoutParams != null) {
                    layoutParams.topMargin = SystemUtils.dipToPx(6f);
                    layoutParams.width = SystemUtils.dipToPx(36f);
                    layoutParams.height = SystemUtils.dipToPx(17f);
                }
                setVisibility(VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Negative types fall to the default case and change nothing.
     */
    public void setType(@IntRange(from = 0) int type, String customText) {
        this.type = type;
        this.customText = customText;
        applyType();
    }

    public void setCurrentType(@IntRange(from = 0) int type) {
        setType(type, null);
    }
}
