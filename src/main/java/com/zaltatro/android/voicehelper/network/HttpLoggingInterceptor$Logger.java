/*
 * Declares an empty logger interface with no methods to implement.
 */
package com.zaltatro.android.voicehelper.network;

public interface HttpLoggingInterceptor$Logger {
}
