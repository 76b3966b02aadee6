/*
 * Declares an empty interface with no methods in the APM package.
 */
package com.zaltatro.android.mv.apm;

public interface IApmTracer {
}
