/*
 * Renders a throwable's stack trace as a String by printing it through a PrintWriter backed by a
 * StringWriter; a null throwable yields an empty string.
 */
package com.norratra.ad.diagnostics

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

public object StackTraceUtil {

    @JvmStatic
    public fun getStackTraceString(throwable: Throwable?): String {
        if (throwable == null) {
            return ""
        }
        val sw = StringWriter()
        var pw: PrintWriter? = null

        // If printing fails, the error is logged and any text already written is still returned.
        try {
            pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            pw.flush()
            sw.flush()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        } finally {
            try {
                pw!!.close()
                sw.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return sw.toString()
    }
}
