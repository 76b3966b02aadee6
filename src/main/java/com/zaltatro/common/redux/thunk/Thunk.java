package com.zaltatro.common.redux.thunk;

/**
 * A deferred unit of store work: takes actions of type A and yields actions of type R when the
 * store runs it (Store.dispatchThunk).
 */
public interface Thunk<A, R> {
}
