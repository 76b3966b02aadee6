/*
 * Minimal lookup key for fee records: a string key plus a mix ID.
 */
package com.zaltatro.framework.valrenix.feesmgr.entity;

public interface IFeeKey {
  public String getKey();
  public long getMixId();
}
