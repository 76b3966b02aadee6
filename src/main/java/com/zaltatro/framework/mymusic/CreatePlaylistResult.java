/*
 * Plain holder pairing a success flag with a risk response entity.
 */
package com.zaltatro.framework.mymusic;

public class CreatePlaylistResult
{
  public CreateNewPlaylistRiskRespEntity riskEntity;
  public boolean success;
}
