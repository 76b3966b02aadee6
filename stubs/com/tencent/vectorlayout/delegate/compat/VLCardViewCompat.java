// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.delegate.compat, no registry serves it) that the
// tree does not hold: what a VLCardView delegates to, which the TDF-backed TDFCardViewInternal implements. Interface
// only, members as TDFCardViewInternal overrides them.
package com.tencent.vectorlayout.delegate.compat;

import com.facebook.litho.ComponentTree;
import com.tencent.vectorlayout.VLCard;

public interface VLCardViewCompat {
    void bindCard(VLCard card);

    void bindCard(VLCard card, boolean renderAsync);

    VLCard getCard();

    void notifyVisibleBoundsChanged();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onSurfaceUpdated(Object uiToken, ComponentTree uiTree);
}
