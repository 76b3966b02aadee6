// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the view a card is bound to. With no engine it only keeps the bound card; it draws nothing.
package com.tencent.vectorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCardView extends FrameLayout {
    private VLCard card;

    public VLCardView(Context context) {
        super(context);
    }

    public VLCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLCard getCard() {
        return card;
    }

    public void bindCard(VLCard card) {
        this.card = card;
    }

    public void bindCard(VLCard card, boolean renderAsync) {
        this.card = card;
    }

    /** Tells the engine the visible part changed; nothing to redraw here. */
    public void notifyVisibleBoundsChanged() {
    }
}
