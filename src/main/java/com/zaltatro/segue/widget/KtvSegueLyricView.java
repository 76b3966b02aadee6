/*
 * A lyric view that gives items before a follow-start index the secondary text color when they are
 * unplayed, and otherwise uses the base colors. It also declares custom coloring and sets a fixed
 * bottom fade strength of 0.8.
 */
package com.zaltatro.segue.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.framework.lyric3.KtvBaseLyricView;

import app.floatwindow.model.TorroLio;

public class KtvSegueLyricView extends KtvBaseLyricView {
    private int followStartIndex;
    public KtvSegueLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvSegueLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // -1 turns dimming off until setFollowStartIndex is called.
        this.followStartIndex = -1;
    }

    @Override
    protected int getUnPlayColor(TorroLio torroLio) {
        // The index must be above 0, so 0 also turns dimming off. With index 3, items 0 to 2 are
        // dimmed, and later items keep the base unplayed color.
        if (torroLio.index < this.followStartIndex && this.followStartIndex > 0) {
            return getContext().getResources().getColor(R.color.skin_secondary_text);
        }
        return super.getUnPlayColor(torroLio);
    }

    public void setFollowStartIndex(int followStartIndex) {
        // Only stores the value and triggers no redraw, so the new colors show when the view next
        // looks them up.
        this.followStartIndex = followStartIndex;
    }

    @Override
    protected boolean isCustomColor() {
        return true;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.8f;
    }
}
