/*
 * Wraps the server response for the function cards: the card list from "channels", the gift
 * settings from "gift_config", and an int style. Each getter and setter goes through the same
 * switches2 and proxy check before it touches its field.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;

import java.util.List;

public class KtvCenterFuncsCardConfigResp implements INoProguard {
    /**
     * Each element is one card. The list is null when the key is absent, so callers must check it
     * before iterating.
     */
    @SerializedName("channels")
    private List<KtvCenterFuncsCardConfig> configs;

    /**
     * The gift settings live in a list separate from the cards, and this class does not match gift
     * entries to cards.
     */
    @SerializedName("gift_config")
    private List<KtvCenterFuncsGiftConfig> giftconfigs;

    /**
     * With no annotation this comes from the JSON key "style", and it stays 0 when the key is
     * missing.
     */
    private int style;

    public List<KtvCenterFuncsGiftConfig> getGiftconfigs() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199664441095191L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return giftconfigs;
    }

    public void setGiftconfigs(List<KtvCenterFuncsGiftConfig> giftconfigs) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(giftconfigs, this, 199668736062992L).isSupported) {
                return;
            }
        }
        this.giftconfigs = giftconfigs;
    }

    /**
     * Returns the same list reference that is stored, not a copy.
     */
    public List<KtvCenterFuncsCardConfig> getConfigs() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199655851160597L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return configs;
    }

    public void setConfigs(List<KtvCenterFuncsCardConfig> configs) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(configs, this, 199660146127894L).isSupported) {
                return;
            }
        }
        this.configs = configs;
    }

    public int getStyle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199673031030289L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return style;
    }

    /**
     * The lower bound of 0 is enforced only by lint, so a negative value is stored as given.
     */
    public void setStyle(@IntRange(from = 0) int style) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(style, this, 199677325997586L).isSupported) {
                return;
            }
        }
        this.style = style;
    }
}
