/*
 * A song-row TextView whose text color depends on a playing flag. While playing it uses a fixed
 * color, and otherwise it uses the skin's SECONDARY_TEXT color. The constructor applies nothing,
 * so the color from XML or the style stays until setPlaying or updateSkin is called.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SongItemPlayingText extends TextView implements ISkinViewUpdate {

    private boolean playing = false;
    /**
     * Parsed once per instance and never read from the skin, so a skin change leaves the playing
     * color unchanged.
     */
    private int playingColor = Color.parseColor("#ff7200");

    public SongItemPlayingText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongItemPlayingText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyTextColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539031280901686L).isSupported) {
            return;
        }
        if (playing) {
            setTextColor(playingColor);
        } else {
            // Only this branch looks up the skin, so updateSkin changes the visible color only
            // while the view is not playing.
            setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        }
    }

    public void setPlaying(boolean playing) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playing, this, 539035575868983L).isSupported) {
            return;
        }
        this.playing = playing;
        applyTextColor();
    }

    @Override
    public void updateSkin() {
        applyTextColor();
    }
}
