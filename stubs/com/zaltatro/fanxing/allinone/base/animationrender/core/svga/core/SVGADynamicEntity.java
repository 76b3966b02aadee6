// Stand-in for the live room's copy of the SVGA player (an SVGAPlayer-Android fork relocated under the fanxing animation renderer; no registry serves it): the per-play replacements (images, texts) of an SVGA animation. No SVGA renderer here, so it holds none.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

public class SVGADynamicEntity {
    public SVGADynamicEntity() {
    }
}
