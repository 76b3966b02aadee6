package com.zaltatro.fanxing.allinone.base.animationrender.core.interact.core;

/**
 * The interact video an overlay is made for. InteractDrawable and InteractCanvasRenderer take it
 * at construction and read no member of it, so it carries none here.
 */
public class InteractVideoEntity {
}
