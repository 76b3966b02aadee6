/*
 * The bar's four text views are built once in the constructor and kept final, so later calls only
 * change text, colour, visibility or listeners. RelativeLayout rules put back at the left edge,
 * close just right of back, and share at the right edge. The title spans the whole bar with wide
 * side padding.
 */
package com.lordaren.lib_webcontain_core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaren.lib_webcontain_base.util.WLog;

/**
 * The web container's title bar, built in code: back button on the left, close button next to it
 * (hidden until shown), the title in the middle and the share button on the right (hidden until
 * setShareMenu).
 */
public class WebCommonTitleBar extends RelativeLayout {
    private static final String TAG = "WebCommonTitleBar";

    /** Click on the title bar's right (share) button. */
    public interface OnRightBtnClickListener {
        void onRightBtnClick(View view);
    }

    private final TextView mBackBtn;
    private final TextView mCloseBtn;
    private final TextView mTitleView;
    private final TextView mRightBtn;
    /**
     * Null until setOnRightBtnClickListener is called, and it may be replaced or cleared at any
     * time afterwards.
     */
    private OnRightBtnClickListener mOnRightBtnClickListener;

    public WebCommonTitleBar(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Twelve dp converted to pixels for the current display, e.g. 36px at density 3.0 (12 ×
        // 3).
        int pad = dp(12);

        mBackBtn = makeText(context, "<", 20);
        // The generated id is what closeParams anchors RIGHT_OF to; without an id the close button
        // would have no back button to sit beside.
        mBackBtn.setId(View.generateViewId());
        mBackBtn.setPadding(pad, 0, pad, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mBackBtn, backParams);

        mCloseBtn = makeText(context, "关闭", 15);
        mCloseBtn.setPadding(pad, 0, pad, 0);
        mCloseBtn.setVisibility(View.GONE);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.RIGHT_OF, mBackBtn.getId());
        addView(mCloseBtn, closeParams);

        mTitleView = makeText(context, "", 17);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Eighty dp on each side keeps the centred title clear of the side buttons; a longer title
        // stays on one line and ends in an ellipsis.
        mTitleView.setPadding(dp(80), 0, dp(80), 0);
        // Added after back and close, the full-size title is drawn above them; share, added last,
        // is drawn above the title.
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRightBtn = makeText(context, "分享", 15);
        mRightBtn.setPadding(pad, 0, pad, 0);
        mRightBtn.setVisibility(View.GONE);
        // The listener is read at click time, so a later setOnRightBtnClickListener takes effect
        // and a null listener makes the click do nothing.
        mRightBtn.setOnClickListener(v -> {
            if (mOnRightBtnClickListener != null) {
                mOnRightBtnClickListener.onRightBtnClick(v);
            }
        });
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mRightBtn, rightParams);
    }

    /**
     * Shared styling for all four views: black text at the given sp size, centred in its box.
     */
    private TextView makeText(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(float value) {
        // Truncates toward zero, e.g. 80dp at density 2.75 gives 220px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setOnBackLayoutClickListener(View.OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mCloseBtn.setOnClickListener(listener);
    }

    public void showCloseBtn(boolean show) {
        // GONE rather than INVISIBLE, so a hidden close button takes no width beside back.
        mCloseBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the share button, coloured with arrowColor ("#rrggbb"); an empty or unparsable colour
     * keeps the current one.
     */
    public void setShareMenu(String arrowColor) {
        if (!TextUtils.isEmpty(arrowColor)) {
            try {
                mRightBtn.setTextColor(Color.parseColor(arrowColor));
            } catch (IllegalArgumentException e) {
                WLog.e(TAG, "bad arrowColor " + arrowColor);
            }
        }
        // Reached even when the colour was rejected, so a bad colour only costs the tint, not the
        // button.
        mRightBtn.setVisibility(View.VISIBLE);
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        mOnRightBtnClickListener = listener;
    }
}
