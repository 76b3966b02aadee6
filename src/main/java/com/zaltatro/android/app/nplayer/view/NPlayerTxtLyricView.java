/*
 * Shows either a centred hint message or a scrollable block of lyric text in one frame, and
 * reports taps on either to a single click listener. The constructor adds the hint first and the
 * scroll view holding the lyric text on top of it, then applies the lyric styling. showLyric fills
 * and shows the lyric text and hides the hint, while the placeholder, empty, reset and pure-music
 * methods set a hint message, hide the lyric text and show the hint. Every public method except
 * applyTextStyle first asks SwordProxy and returns at once when it reports the call as supported.
 */
package com.zaltatro.android.app.nplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.nplayer.skin.ISkinBottomView;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.avatar.PlayerConstants;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.util.empty.LyricStateStore;

import app.resources3.StringResources;

public class NPlayerTxtLyricView extends FrameLayout implements ISkinBottomView {
    private final ScrollView scrollView;
    private final TextView hintView;
    private final TextView lyricView;
    private boolean pureMusic;

    public NPlayerTxtLyricView(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPlayerTxtLyricView(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        // The size is set in raw pixels, so unlike the lyric text it does not follow the system
        // font scale.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                PlayerUtils.dpToPx(context, PlayerConstants.avatarOffset));
        hintView.setVisibility(GONE);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(hintView, params);

        scrollView = new ScrollView(context);
        lyricView = new TextView(context);
        scrollView.addView(lyricView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        // Added after the hint, so this full-size scroll view sits above it in drawing order; only
        // the lyric text's visibility is toggled, never the scroll view's.
        addView(scrollView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

        applyTextStyle();
    }

    public void applyTextStyle() {
        int white = getResources().getColor(com.zaltatro.common.R.color.white_50alpha);
        lyricView.setTextColor(white);
        lyricView.setGravity(Gravity.LEFT);
        // The value passes through PlayerUtils.dpToPx, an int truncation and SystemUtils.pxToDip,
        // and setTextSize(float) reads the result as sp.
        lyricView.setTextSize(SystemUtils.pxToDip((int) PlayerUtils.dpToPx(getContext(), PlayerConstants.avatarOffset)));

        // 设置行间距
        lyricView.setLineSpacing(0f, 1.5f);
        // 滚动时FadingEdge的样式
        scrollView.setScrollBarSize(0);
        scrollView.setFadingEdgeLength(SystemUtils.dipToPx(30.0F));
        scrollView.setVerticalFadingEdgeEnabled(true);

        int padding = SystemUtils.dipToPx(20.0F);
        // Only horizontal padding; the leading newline added in showLyric supplies the top gap.
        lyricView.setPadding(padding, 0, padding, 0);
    }

    public void showPlaceholder() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14405320525321L).isSupported) {
            return;
        }
        hintView.setText(StringResources.defaultHint);
        lyricView.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
    }

    public void showLyric(String textToDraw) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(textToDraw, this, 14396730590223L).isSupported) {
            return;
        }
        lyricView.setVisibility(VISIBLE);
        // Replaces any earlier lyric with a single newline, so each call rebuilds the text instead
        // of adding to it.
        lyricView.setText("\n");
        SpannableString prepageDescription = new SpannableString(LyricStateStore.INSTANCE.getPrepageDescription());
        // The span covers only the description's own characters, so the newlines and lyric
        // appended after it keep the colour set in applyTextStyle.
        prepageDescription.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_60_white)), 0, prepageDescription.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lyricView.append(prepageDescription);
        lyricView.append("\n");
        lyricView.append("\n");
        // For description D and lyric L the text is a newline, D, two newlines, then L, leaving a
        // blank line between them.
        lyricView.append(textToDraw);
        hintView.setVisibility(GONE);
    }

    /**
     * Same visible result as showPlaceholder and showResetState; the three differ only in whether
     * the hint is shown or the lyric hidden first.
     */
    public void showEmptyState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14392435622926L).isSupported) {
            return;
        }
        hintView.setText(StringResources.defaultHint);
        hintView.setVisibility(VISIBLE);
        lyricView.setVisibility(GONE);
    }

    public void showResetState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14388140655629L).isSupported) {
            return;
        }
        hintView.setText(StringResources.defaultHint);
        lyricView.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
    }

    public void setIsPureMusic(boolean is_pure_music) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(is_pure_music, this, 14401025558024L).isSupported) {
            return;
        }
        // The hint text and the hidden lyric do not depend on the flag, so passing false still
        // shows the pure-music message.
        pureMusic = is_pure_music;
        hintView.setText(StringResources.pureMusicHint);
        lyricView.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
    }

    public void setLyricClickListener(final View.OnClickListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 14409615492618L).isSupported) {
            return;
        }
        hintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole view, not the tapped hint, is passed as the click source, matching the
                // tap path below.
                listener.onClick(NPlayerTxtLyricView.this);
            }
        });

        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scrollView.setOnTouchListener(new OnTouchListener() {

            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only vertical movement counts: with a slop of 16, a down at 100 and an
                        // up at 110 fire the listener, while an up at 130 is treated as a scroll.
                        if (Math.abs(event.getY() - downY) <= touchSlop) {
                            listener.onClick(NPlayerTxtLyricView.this);
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the ScrollView still receives it
                // and scrolls.
                return false;
            }
        });
    }
}
