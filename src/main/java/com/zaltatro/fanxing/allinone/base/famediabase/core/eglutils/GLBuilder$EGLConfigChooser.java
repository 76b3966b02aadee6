/*
 * Declares an empty interface that gives implementing types no required methods.
 */
package com.zaltatro.fanxing.allinone.base.famediabase.core.eglutils;

public interface GLBuilder$EGLConfigChooser
{
}
