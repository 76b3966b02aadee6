/*
 * Declares an empty interface; implementing it adds no methods to a class.
 */
package com.zaltatro.fanxing.allinone.base.famediabase.core.eglutils;

public interface GLBuilder$EGLWindowSurfaceFactory
{
}
