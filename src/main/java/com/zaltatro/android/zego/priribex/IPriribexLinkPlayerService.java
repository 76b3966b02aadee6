/*
 * Empty marker interface that extends Android's IInterface and declares no methods of its own.
 */
package com.zaltatro.android.zego.priribex;

import android.os.IInterface;

public interface IPriribexLinkPlayerService extends IInterface {
}
