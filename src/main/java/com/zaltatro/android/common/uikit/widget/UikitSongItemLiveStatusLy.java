/*
 * Hosts a live-status row inflated from a layout resource, with a pulse animation view and a
 * status label. Callers reach the pulse through getLivePulseView to color or drive it, and set the
 * label with setLabelText.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.android.R.ViewIdResources;
import com.zaltatro.common.skinpro.widget.BaseTransLinearLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 通用歌曲item，播放状态view动画
 */
public class UikitSongItemLiveStatusLy extends LinearLayout {

    private BaseTransLinearLayout transLayout;
    private UikitLivePulseView pulseView;
    private TextView liveStatusText;

    public UikitSongItemLiveStatusLy(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UikitSongItemLiveStatusLy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111729279366677L).isSupported) {
            return;
        }
        // Attaches the inflated views directly to this layout, so the lookups below search its own
        // children. Each cast throws ClassCastException if the resource puts another view type
        // under that id.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_songitem_singer_live_layout, this, true);
        transLayout = (BaseTransLinearLayout) findViewById(ViewIdResources.base_trans_linearlayout);
        pulseView = (UikitLivePulseView) findViewById(ViewIdResources.live_pulse_view);
        liveStatusText = (TextView) findViewById(ViewIdResources.live_status_tv);
    }

    /**
     * Returns the pulse found at inflation.
     */
    public UikitLivePulseView getLivePulseView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 111742164269072L);
            if (sp.isSupported) return (UikitLivePulseView) sp.result;
        }
        return pulseView;
    }

    /**
     * Only the label text changes; the pulse is not started or stopped here.
     */
    public void setLabelText(String text) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(text, this, 111746459236369L).isSupported) {
            return;
        }
        liveStatusText.setText(text);
    }

}
