package com.zaltatro.framework.rxlifecycle;

/**
 * Has no members; E is not referenced by anything declared here.
 */
public interface LifecycleProvider<E> {}
