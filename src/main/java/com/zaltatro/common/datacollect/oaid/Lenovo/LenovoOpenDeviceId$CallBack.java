/*
 * Generic callback type with a type parameter T and no declared methods.
 */
package com.zaltatro.common.datacollect.oaid.Lenovo;

public interface LenovoOpenDeviceId$CallBack<T> {
}
