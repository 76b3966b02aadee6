/*
 * Lets an object take over its values from another instance of type T.
 */
package com.facebook.litho;

import sdk.SdkMark;

@SdkMark(code = 111)
public interface Copyable<T> {

  void copyFrom(T state);
}
