package com.zaltatro.shortvideo.expose;

/**
 * Builds the BI event an expose presenter reports. SvAbsExposePresenter only holds it, and no code
 * of the tree calls a member of it, so it declares none.
 */
public interface ISvBIEventBuilder<T> {
}
