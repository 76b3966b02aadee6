package com.zaltatro.fanxing.allinone.base.animationrender.core.config.roll;

/**
 * Picks which of several resources an animation shows (the "multi carram index" SVGADynamicData
 * carries). No code of the tree calls a member of it, so it declares none.
 */
public interface IMultiResourceIndexProcessor {
}
