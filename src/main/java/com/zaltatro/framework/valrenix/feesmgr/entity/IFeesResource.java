/*
 * Extends the fee key with album ID, hash and name accessors.
 */
package com.zaltatro.framework.valrenix.feesmgr.entity;

public interface IFeesResource extends IFeeKey {
  String getAlbumId();
  String getHash();
  String getName();
}
