/*
 * Identifies a song by type id, local id and hash, with equality rules that choose which field to
 * compare. When both keys have a positive type id, two positive local ids are compared directly.
 * Two non-positive local ids fall back to a case-insensitive hash comparison, and a mixed pair is
 * unequal. hashCode lowercases the hash to stay aligned with that case-insensitive comparison.
 */
package com.zaltatro.framework.mymusic;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicKey
{
  private int typeId;
  private long localId;
  private String hash;
  
  public MusicKey(int typeId, long localId, String hash)
  {
    this.typeId = typeId;
    this.localId = localId;
    this.hash = hash;
  }
  
  /**
   * Folds a 64-bit value into 32 bits by XOR of its high and low halves; 0x100000002L gives 1 ^ 2
   * = 3, and a non-negative int-sized value comes back unchanged.
   */
  public static int hashLong(long value)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 317840464933922L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }
    return (int)(value ^ value >>> 32);
  }
  
  public int getTypeId()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 317836169966625L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }
    return this.typeId;
  }
  
  public String getHash()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 317831874999328L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    return this.hash;
  }
  
  public long getLocalId()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 317827580031527L);
      if (result.isSupported) {
        return ((Long)result.result).longValue();
      }
    }
    return this.localId;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (getClass() != other.getClass()) {
      return false;
    }
    // The instanceof test always holds after the getClass check, so this branch depends only on
    // both type ids being positive.
    if (((other instanceof MusicKey)) && (this.typeId > 0) && (((MusicKey)other).getTypeId() > 0))
    {
      // Keys (1, 42, "ab") and (3, 42, "CD") are equal here, because only the local ids are
      // compared.
      if ((this.localId > 0L) && (((MusicKey)other).getLocalId() > 0L)) {
        return this.localId == ((MusicKey)other).getLocalId();
      }
      if ((this.localId <= 0L) && (((MusicKey)other).getLocalId() <= 0L))
      {
        // A null hash on this key makes the pair unequal, even when the other key's hash is null
        // too.
        if (this.hash != null) {
          return this.hash.equalsIgnoreCase(((MusicKey)other).getHash());
        }
        return false;
      }
      return false;
    }
    // With a non-positive type id on either side, this is Object's identity test, which is already
    // false since this != other.
    return super.equals(other);
  }
  
  @Override
  public int hashCode()
  {
    if (this.typeId > 0)
    {
      if (this.localId > 0L) {
        // For typeId 1 and localId 42: 527 + 1 + 42 = 570.
        return 17 * 31 + hashLong(this.typeId) + hashLong(this.localId);
      }
      // Lowercasing makes "AB" and "ab" hash alike, matching equalsIgnoreCase in equals.
      return 17 * 31 + hashLong(this.typeId) + this.hash.toLowerCase().hashCode();
    }
    return 17 * 31 + hashLong(this.localId) + this.hash.toLowerCase().hashCode();
  }
}
