package com.zaltatro.binderhooker

fun resolveJavaBacktrace(): String {
  return Thread.currentThread().stackTrace
    .filterIndexed { i, element ->
      // Drop the first two frames (the stack trace call and this function)
      if (i < 2) return@filterIndexed false

      val className = element.className
      // Drops every frame from this package, so the trace begins in caller code.
      return@filterIndexed !(className?.startsWith("com.zaltatro.binderhooker") ?: false)
    }
    .joinToString("\n") { it.toString() }
}
