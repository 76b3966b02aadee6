/*
 * Full fee record: adds an audio hash, file size, charge, privilege and other numeric fee codes,
 * playable and limited flags, a MusicTransParamEnenty, and copyFrom to the resource identity.
 */
package com.zaltatro.framework.valrenix.feesmgr.entity;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

public interface IFeeInterface extends IFeesResource {
  String getAudioHash();
  public long getFileSize();
  public int getCharge();
  public int getPayType4();
  public int getOldCpy4();
  public int getFailProcess3();
  public int getPrivilege();
  public boolean isPlayable();
  public MusicTransParamEnenty getMusicTransParamEnenty();
  public boolean isLimited();
  public void copyFrom(IFeeInterface fee);
}
