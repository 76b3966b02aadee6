/*
 * Builds a frame that inflates the queue-tip layout, keeps references to its shadow background and
 * animated surface, and hides itself when that surface reports that its animation stopped. Each
 * body step runs only when SwordSwitches.switches1 is null or the matching SwordProxy call reports
 * isSupported false. Otherwise that step is skipped. Inflation happens in the constructor, so when
 * that branch runs, both child fields are set before any caller can use the view.
 */
package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.app.additionalui.playingbar.KG12PlayingBarBackgroundV2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayingBarNewQueueTipView extends FrameLayout {
    private KG12PlayingBarBackgroundV2 shadowLayout;
    private PlayingBarNewQueueTipsAnimView animView;

    public PlayingBarNewQueueTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayingBarNewQueueTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(context, this, 64089502945801L).isSupported) {
            // Inflates with this view as the root, so the layout's children are attached directly
            // to this frame. The two id lookups below depend on those ids existing in that layout.
            LayoutInflater.from(context).inflate(R.layout.kg_playing_bar_queue_tips_view, this);
            shadowLayout = findViewById(R.ViewIdResources.playing_bar_queue_tip_shadow_layout);
            animView = findViewById(R.ViewIdResources.playing_bar_queue_tip_surface);
            // The surface calls onAnimationEnd both when its animation ends and when it is
            // cancelled, so this listener hides the frame in either case.
            animView.setAnimatorListener(new PlayingBarNewQueueTipsAnimView.AnimatorListener() {
                @Override
                public void onAnimationEnd() {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 63969243859469L).isSupported) {
                        // setVisibility resolves to this frame's method, not the surface's.
                        // INVISIBLE keeps the frame's layout space, unlike GONE.
                        setVisibility(INVISIBLE);
                    }
                }
            });
            // Renders the frame and its children through a hardware layer.
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, @IntRange(from = 0L) int visibility) {
        // Only forwards to the superclass; the override adds the proxy check and nothing else.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(changedView, visibility, this, 64093797913098L).isSupported) {
            super.onVisibilityChanged(changedView, visibility);
        }
    }
}
