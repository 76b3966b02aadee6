package com.zaltatro.welvanix.syvenor.delegate;

/**
 * Marks a function window whose changes the user confirms: the page does not hide it together
 * with the other windows. Nothing is declared for implementers to provide.
 */
public interface IFunNeedConfirm {
}
