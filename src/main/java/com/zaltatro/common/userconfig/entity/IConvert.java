package com.zaltatro.common.userconfig.entity;

/**
 * Converts one user setting between its cloud form R and its local form L: convert turns the
 * local value into the cloud one, revert the cloud value back into the local one.
 */
public interface IConvert<R, L> {
    R convert(L value);

    L revert(R value);
}
