/*
 * Runtime-retained, inherited marker for functions and property accessors, with uiThread
 * defaulting to true.
 */
package com.zaltatro.modulekux.annotation

import java.lang.annotation.Inherited

@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
annotation class JSMethod(val uiThread: Boolean = true)
