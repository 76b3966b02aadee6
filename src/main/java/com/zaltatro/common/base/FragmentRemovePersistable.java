package com.zaltatro.common.base;

/**
 * A page whose kept (persistent) container is dropped and whose fragment is removed each time it
 * leaves the stack, even when it was just persisted (ViewPagerFrameworkDelegate).
 */
public interface FragmentRemovePersistable {
}
