/*
 * Declares an empty interface that defines no methods for implementers.
 */
package com.zaltatro.fanxing.falivepush;

public interface IFAPush {

}
