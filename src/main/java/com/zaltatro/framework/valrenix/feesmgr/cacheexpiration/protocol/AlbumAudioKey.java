/*
 * Identifies one track for a fee refresh, either by numeric album-audio ID or by hash;
 * FeeCacheUpdateUtils sends the ID when it is positive and the hash otherwise.
 */
package com.zaltatro.framework.valrenix.feesmgr.cacheexpiration.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlbumAudioKey {
  public String getHash() {
    // When SwordSwitches.switches4 is set and SwordProxy reports the call supported, the proxied
    // result replaces the field access; each method here opens with this guard.
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy0Arg(this, new Long(361713556516385L));
      if (_sp.isSupported) {
        return (String) _sp.result;
      }
    }
    return hash;
  }

  public long getAlbumAudioId() {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy0Arg(this, new Long(361722146450979L));
      if (_sp.isSupported) {
        return (Long) _sp.result;
      }
    }
    return albumAudioId;
  }

  public void setAlbumAudioId(long albumAudioId) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(albumAudioId, this, new Long(361726441418276L));
      if (_sp.isSupported) {
        return;
      }
    }
    this.albumAudioId = albumAudioId;
  }

  /**
   * Zero by default, which makes the request send the hash instead.
   */
  private long albumAudioId;
  private String hash;
}
