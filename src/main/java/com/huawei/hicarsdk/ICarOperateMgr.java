/*
 * Empty interface that only inherits Android's IInterface and declares nothing further.
 */
package com.huawei.hicarsdk;

import android.os.IInterface;

public interface ICarOperateMgr extends IInterface {
}
