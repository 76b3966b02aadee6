package com.norratra.ad.integration.nativead;

import android.view.View;

import com.norratra.ad.annotation.Keep2;

import java.util.List;

/**
 * Template-level settings the app passes to bindTemplate: the container size in px (the asset
 * updates it when the container is resized), the card corner radius in px (null: the asset's own
 * default) and the views that act as the ad's action area.
 */
@Keep2
public class TMETemplateParams {
    private int containerWidth;
    private int containerHeight;
    private Integer cardRadius;
    private List<View> actionViews;
    /** The card's share of the container height and its width/height ratio; null: the asset's defaults. */
    private Float containerHeightRatio;
    private Float containerWidthRatio;

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public Integer getCardRadius() {
        return cardRadius;
    }

    public void setCardRadius(Integer cardRadius) {
        this.cardRadius = cardRadius;
    }

    public Float getContainerHeightRatio() {
        return containerHeightRatio;
    }

    public Float getContainerWidthRatio() {
        return containerWidthRatio;
    }

    public List<View> getActionViews() {
        return actionViews;
    }

    public void setActionViews(List<View> actionViews) {
        this.actionViews = actionViews;
    }
}
