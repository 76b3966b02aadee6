package com.zaltatro.shortvideo.expose;

/** Decides whether the item at pos counts for exposure reporting (no builder set: every item counts). */
public interface ISvFilterBuilder<T> {
    boolean filter(int pos, T t);
}
