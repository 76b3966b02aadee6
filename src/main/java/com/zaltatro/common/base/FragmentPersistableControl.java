package com.zaltatro.common.base;

/**
 * A page that decides itself, each time it leaves the stack, whether it is kept (its state
 * persisted and its container cached) or removed.
 */
public interface FragmentPersistableControl {

    boolean isPersistable();
}
