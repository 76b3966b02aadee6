/*
 * A song-row TextView that switches its text color and the tint of its compound drawables between
 * a playing look and a normal look. The constructor only builds the two color filters from the
 * skin, and nothing is applied until setPlaying or updateSkin runs. setPlaying stores the flag,
 * then applies the text color and the filters. updateSkin first rebuilds the filters from the new
 * skin and then applies both again, so the filters must be loaded before they are applied.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SongItemPlayingIconText extends TextView implements ISkinViewUpdate {

    private boolean playing = false;
    /**
     * Tint for the idle state: the skin's BASIC_WIDGET color passed with alpha 0.6 to
     * getAlphaColorFilter.
     */
    private ColorFilter normalFilter;
    private ColorFilter playingFilter;
    /**
     * Read from getCompoundDrawables on the first applyColorFilters call and reused afterwards, so
     * compound drawables set on the view later are not tinted.
     */
    private Drawable[] compoundDrawables;

    public SongItemPlayingIconText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongItemPlayingIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }

    private void applyColorFilters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539151539988018L).isSupported) {
            return;
        }
        if (compoundDrawables == null) {
            compoundDrawables = getCompoundDrawables();
        }
        if (compoundDrawables == null) {
            return;
        }
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                // mutate gives each drawable its own state, so the filter set next does not spread
                // to other users of the same drawable resource.
                drawable.mutate();
                if (playing) {
                    drawable.setColorFilter(playingFilter);
                } else {
                    drawable.setColorFilter(normalFilter);
                }
            }
        }
    }

    private void applyTextColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539138655085623L).isSupported) {
            return;
        }
        // Playing text uses HEADLINE_TEXT, the same color the playing filter is built from, so the
        // text and the icons match.
        if (playing) {
            setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        } else {
            setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        }
    }

    private void initColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539130065151029L).isSupported) {
            return;
        }
        loadColorFilters();
    }

    private void loadColorFilters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539134360118326L).isSupported) {
            return;
        }
        normalFilter = SkinManager.getInstance().getAlphaColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), 0.6f);
        playingFilter = SkinManager.getInstance().getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
    }

    public void setPlaying(boolean playing) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playing, this, 539155834955315L).isSupported) {
            return;
        }
        this.playing = playing;
        applyTextColor();
        applyColorFilters();
    }

    @Override
    public void updateSkin() {
        loadColorFilters();
        applyTextColor();
        applyColorFilters();
    }
}
