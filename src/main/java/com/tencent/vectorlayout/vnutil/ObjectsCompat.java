/*
 * Static helpers that forward equality and hashing to java.util.Objects, giving callers
 * null-tolerant comparison and hash codes; the private constructor keeps the class from being
 * instantiated.
 */
package com.tencent.vectorlayout.vnutil;

import androidx.annotation.Nullable;

import java.util.Objects;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * Objects Compat impl.
 *
 */
@SdkMark(code = 111)
public class ObjectsCompat {

  static {
    SdkLoadIndicator_111.trigger();
  }

  private ObjectsCompat() {
  }


  /**
   * Compatible with Objects
   */
  public static boolean equals(@Nullable Object first, @Nullable Object second) {
    return Objects.equals(first, second);
  }


  /**
   * Compatible with Objects
   */
  public static int hash(@Nullable Object... objects) {
    return Objects.hash(objects);
  }


  /**
   * Compatible with Objects
   */
  public static int hashCode(@Nullable Object object) {
    // A null argument hashes to 0 rather than throwing.
    return object != null ? object.hashCode() : 0;
  }

}
