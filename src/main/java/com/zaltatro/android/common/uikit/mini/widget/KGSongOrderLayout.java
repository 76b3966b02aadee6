/*
 * RelativeLayout subclass whose only constructor is protected and passes null as the Context.
 */
package com.zaltatro.android.common.uikit.mini.widget;

import android.widget.RelativeLayout;

public class KGSongOrderLayout extends RelativeLayout {

    protected KGSongOrderLayout() {
        super(null);
    }
}
