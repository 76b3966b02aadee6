/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.zaltatro.android.priribex.notify;

public interface INotifyFragmentInterface {
}
