/*
 * Forwards clicks to the controller view's mediaEventListener as onCoverClicked. The field is read
 * on each click, so a listener set after construction is used. With no listener, clicks are
 * ignored.
 */
package com.norratra.ad.tmead.nativead.widget;

import android.view.View;

public final class CoverClickListener implements View.OnClickListener {
    public final ExpressMediaControllerView controllerView;

    public CoverClickListener(ExpressMediaControllerView view) {
        this.controllerView = view;
    }

    @Override
    public final void onClick(View view) {
        ExpressMediaControllerView.MediaEventListener listener = controllerView.mediaEventListener;
        if (listener != null) {
            listener.onCoverClicked(view);
        }
    }
}
