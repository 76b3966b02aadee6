/*
 * Hosts a SolraFenCardBase inside a RelativeLayout: the constructor inflates the card's layout
 * into this view and hands the view to the card, and the other methods pass data binding, alpha
 * changes and release on to that card.
 */
package com.zaltatro.android.share.dynamic.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.share.fullscreen.SolraFenCardBase;

import cyrolix.TemplateEffect;

public class SolraFenCardView extends RelativeLayout {

    private SolraFenCardBase card;

    public SolraFenCardView(Context context, SolraFenCardBase card) {
        super(context);
        // A null card returns before inflating, which leaves an empty view; every other method
        // then does nothing because card stays null.
        if (card != null) {
            this.card = card;
        } else {
            return;
        }
        LayoutInflater.from(getContext()).inflate(this.card.getLayoutRes(), this);
        this.card.bindCardView(this);
    }

    /**
     * 释放方法，当这个card已经不使用的时候，调用此方法
     */
    public void release() {
        // Clearing the reference turns later bindData and setAlpha calls into no-ops and makes
        // getDynamicCard return null.
        if (card != null) {
            card.release();
            card = null;
        }
    }

    public void bindData(TemplateEffect tpl, int position) {
        if (card != null) {
            card.bindData(tpl, position);
        }
    }

    public SolraFenCardBase getDynamicCard() {
        return card;
    }

    @Override
    public void setAlpha(float alpha) {
        // The alpha goes to the card instead of to super, so this method does not change the
        // view's own alpha.
        if (card != null) {
            card.onAlphaChanged(alpha);
        }
    }
}
