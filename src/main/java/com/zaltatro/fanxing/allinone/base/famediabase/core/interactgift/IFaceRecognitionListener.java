/*
 * Declares an empty listener interface with no callback methods to implement.
 */
package com.zaltatro.fanxing.allinone.base.famediabase.core.interactgift;

public abstract interface IFaceRecognitionListener
{
}
