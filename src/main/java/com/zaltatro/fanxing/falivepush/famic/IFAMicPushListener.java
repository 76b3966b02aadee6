/*
 * Declares an empty listener interface that defines no callback methods.
 */
package com.zaltatro.fanxing.falivepush.famic;

public interface IFAMicPushListener {

}
