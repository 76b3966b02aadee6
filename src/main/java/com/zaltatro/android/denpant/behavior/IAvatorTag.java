package com.zaltatro.android.denpant.behavior;

/**
 * An avatar view that can carry a tag/label (KGCircularImageViewWithLabel). No code of the tree
 * calls through this type, so it declares no member.
 */
public interface IAvatorTag {
}
