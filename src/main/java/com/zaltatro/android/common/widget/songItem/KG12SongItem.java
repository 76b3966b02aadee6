/*
 * A SongItem that only answers true to useConstraintLayout. Everything else comes from SongItem.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.util.AttributeSet;

public class KG12SongItem extends SongItem {

    public KG12SongItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean useConstraintLayout() {
        return true;
    }
}
