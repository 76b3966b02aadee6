// Stand-in for the live room's copy of the SVGA player (an SVGAPlayer-Android fork relocated under the fanxing animation renderer; no registry serves it): its parsed animation (the player's video entity), here under the shrunk name the app imports. No SVGA parser here, so none is ever made.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

public class ChannelHelper {
}
