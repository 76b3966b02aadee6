/*
 * Runtime-visible marker annotation for classes, carrying no parameters.
 */
package com.lordaren.newbee.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class HiveApiFace
