/*
 * Declares an empty callback interface; implementers have no methods to provide.
 */
package com.zaltatro.android.priribex.callback;

public interface IEnterGolderRoomCallback {
}
