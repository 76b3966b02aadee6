package com.zaltatro.common.widget.overscroll;

/**
 * An over-scroll effect attached to a view: the decorator the state/update listeners are told
 * about. Nothing in the tree calls a member of it, so it declares none.
 */
public interface IOverScrollDecor {
}
