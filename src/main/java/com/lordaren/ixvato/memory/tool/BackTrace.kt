/*
 * Data holder for one backtrace entry: zygote, size and frames text.
 */
package com.lordaren.ixvato.memory.tool

data class BackTrace constructor (val zygote: Int, var size: Int, val frames: String)
