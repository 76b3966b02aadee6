/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.zaltatro.fanxing.allinone.base.famediabase.core.eglutils;

public interface GLBuilder$EGLContextFactory
{
}
