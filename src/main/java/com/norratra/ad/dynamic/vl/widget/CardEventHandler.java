/*
 * Event-bus handler bound to one TMEVLCardView, which it keeps as a final field.
 */
package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.IVLEventBus;

public final class CardEventHandler implements IVLEventBus.EventHandler {

    public final TMEVLCardView cardView;

    public CardEventHandler(TMEVLCardView cardView) {
        this.cardView = cardView;
    }
}
