package com.zaltatro.welvanix.syvenor.effect.entity;

import com.zaltatro.shortvideo.media.common.EffectParam;

/**
 * One effect of the edit session (its EffectParam) with its place in the order the effects were
 * added; nodes sort by that order, lower first (EffectNodeComparator, or their natural order).
 */
public class EffectNode implements Comparable<EffectNode> {
    private final EffectParam effect;
    private final int order;

    public EffectNode(EffectParam effect, int order) {
        this.effect = effect;
        this.order = order;
    }

    public EffectParam getEffect() {
        return effect;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int compareTo(EffectNode other) {
        return Integer.compare(order, other.order);
    }
}
