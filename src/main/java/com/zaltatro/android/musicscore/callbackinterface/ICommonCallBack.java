/*
 * An empty interface; implementers need to provide no methods at all.
 */
package com.zaltatro.android.musicscore.callbackinterface;

public interface ICommonCallBack {
}
