package com.zaltatro.shortvideo.expose;

/**
 * Supplies the exposure source of an expose presenter's items. SvAbsExposePresenter only holds it,
 * and no code of the tree calls a member of it, so it declares none.
 */
public interface ISvSourceBuilder<T> {
}
