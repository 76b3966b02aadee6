/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.zaltatro.android.common.uikit.mini.delegate;

public interface SongBroadCastDelegate$SongStateChangeListener {

}
