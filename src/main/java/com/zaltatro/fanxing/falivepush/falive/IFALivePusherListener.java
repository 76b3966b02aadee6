/*
 * Declares an empty listener interface that defines no callback methods.
 */
package com.zaltatro.fanxing.falivepush.falive;

public interface IFALivePusherListener {

}
