/*
 * Runtime-visible class annotation holding one class reference named shoot.
 */
package com.lordaren.newbee.annotation

import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class HiveImplFace(val shoot: KClass<*>)
