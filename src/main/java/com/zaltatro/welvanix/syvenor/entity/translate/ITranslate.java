package com.zaltatro.welvanix.syvenor.entity.translate;

/**
 * Base type of the short-video edit player (IEditPlayer extends it). No member is called through
 * this type anywhere in the tree.
 */
public interface ITranslate {
}
