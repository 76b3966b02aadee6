/*
 * Declares an empty abstract interface that requires no methods from implementers.
 */
package com.zaltatro.fanxing.allinone.base.famediabase.core.eglutils;

public abstract interface IEglHelper
{
}
