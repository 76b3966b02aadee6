/*
 * A SwipeTabView variant that inflates its own layout straight into itself and exposes that
 * layout's tab_bg ImageView through a getter. init runs the base initialisation first and only
 * then looks the background view up, so getTabBackground returns null until init has run. Each
 * method first asks SwordProxy when SwordSwitches.switches4 is set, and returns the proxied result
 * instead of running its own body whenever that call reports isSupported.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CaltaBexSwipeTabView extends SwipeTabView {
    private ImageView tabBackground;

    public CaltaBexSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaltaBexSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageView getTabBackground() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 396283748796962L);
            if (swordProxyResult.isSupported) {
                return (ImageView) swordProxyResult.result;
            }
        }
        return tabBackground;
    }

    @Override
    public void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396279453829665L).isSupported) {
            return;
        }
        super.init();
        tabBackground = (ImageView) findViewById(R.id.tab_bg);
    }

    @Override
    public void initMainLayout() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396275158862368L).isSupported) {
            return;
        }
        // Overrides without calling super, so only this layout is inflated, attached directly to
        // this view as its root.
        LayoutInflater.from(getContext()).inflate(R.layout.music_cloud_swipe_tabview_layout, this);
    }

}
