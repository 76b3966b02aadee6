/*
 * Runtime-visible class annotation that records a single class reference, type.
 */
package com.lordaren.newbee.annotation

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class HiveConfiguration(val type: KClass<*>)
