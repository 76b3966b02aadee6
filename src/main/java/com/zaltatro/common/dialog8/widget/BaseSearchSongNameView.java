/*
 * Abstract LinearLayout base whose two setters do nothing here beyond the SwordProxy check. The
 * listener is not stored and the show flag is ignored, so a subclass must override these setters
 * for them to have any effect. OnNameClickListener passes the same keyword string for both a tap
 * and a long press.
 */
package com.zaltatro.common.dialog8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseSearchSongNameView extends LinearLayout {
    public BaseSearchSongNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSearchSongNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnNameClickListener(OnNameClickListener listener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(listener, this, 496493925704238L).isSupported) {
            return;
        }
    }

    public void setupDigitalAlbumTag(boolean show) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(show, this, 496498220671535L).isSupported) {
            return;
        }
    }

    /**
     * Callback pair for a name: one method for a plain click and one for a long click, each
     * receiving the keyword.
     */
    public interface OnNameClickListener {
        void onNameClick(String keyword);

        void onNameLongClick(String keyword);
    }
}
