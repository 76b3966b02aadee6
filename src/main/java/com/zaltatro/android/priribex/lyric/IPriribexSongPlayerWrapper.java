/*
 * Empty IInterface marker; implementers supply only the inherited asBinder method.
 */
package com.zaltatro.android.priribex.lyric;

import android.os.IInterface;

public interface IPriribexSongPlayerWrapper extends IInterface {

}
