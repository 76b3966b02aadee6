package com.zaltatro.common.userconfig.entity;

/**
 * Converts one user setting between its local form L and its cloud form R: convert turns the
 * cloud value into the local one, revert the local value back into the cloud one.
 */
public interface IConvert<L, R> {
    L convert(R value);

    R revert(L value);
}
