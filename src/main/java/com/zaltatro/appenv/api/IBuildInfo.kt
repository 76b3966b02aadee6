/*
 * Exposes a single read-only flag telling whether the build is debug.
 */
package com.zaltatro.appenv.api

interface IBuildInfo {

    val isDebug: Boolean
}
