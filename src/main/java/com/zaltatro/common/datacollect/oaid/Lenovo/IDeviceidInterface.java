/*
 * Marker binder interface that adds no methods to IInterface.
 */
package com.zaltatro.common.datacollect.oaid.Lenovo;

import android.os.IInterface;

public interface IDeviceidInterface extends IInterface {
}
