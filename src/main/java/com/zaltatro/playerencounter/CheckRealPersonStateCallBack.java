/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.zaltatro.playerencounter;

public interface CheckRealPersonStateCallBack {
}
