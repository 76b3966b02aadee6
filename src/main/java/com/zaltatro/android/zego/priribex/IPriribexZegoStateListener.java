/*
 * Empty interface extending Android's IInterface, adding no methods of its own.
 */
package com.zaltatro.android.zego.priribex;

import android.os.IInterface;

public interface IPriribexZegoStateListener extends IInterface {
}
