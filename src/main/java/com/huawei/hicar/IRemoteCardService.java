/*
 * Empty interface that only inherits Android's IInterface and declares nothing further.
 */
package com.huawei.hicar;

import android.os.IInterface;

public interface IRemoteCardService extends IInterface {
}
