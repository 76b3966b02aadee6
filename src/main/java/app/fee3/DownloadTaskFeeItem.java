/*
 * Adapts a DownloadTask to the fee interface: getters read the task's fields, with the SwordProxy
 * hook able to answer first, and copyFrom writes fee results from another item back into the task.
 * The hash falls back to the mix id, file size is reported as 0, and the album id comes from the
 * task's fee album id. copyFrom changes the wrapped task itself, so anything else holding the same
 * DownloadTask sees the new values.
 */
package app.fee3;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download4.FeeUtils;

public class DownloadTaskFeeItem extends FeeItemBase<DownloadTask> {
  public DownloadTaskFeeItem(DownloadTask data) {
    super(data);
  }

  @Override
  public String getAudioHash() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362684219139619L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    return this.data.getAudioHash();
  }

  @Override
  public int getFailProcess3() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362679924172322L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.data.getFailProcess();
  }

  @Override
  public int getOldCpy4() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362692809074213L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.data.getOldCpy();
  }

  @Override
  public long getFileSize() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362701399008807L);
      if (result.isSupported) {
        return ((Long)result.result).longValue();
      }
    }

    // File size is not taken from the task; the fallback is always 0.
    return 0L;
  }

  @Override
  public String getAlbumId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362709988943905L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    return this.data.getFeeAlbumId();
  }

  @Override
  public int getCharge() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362697104041510L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.data.getCharge();
  }

  @Override
  public String getHash() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362705693976608L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    // Without a hash, the mix id stands in for it when one is set.
    String hash = this.data.getHashValue();
    // TextUtils.isEmpty treats null and "" alike; for example, hash "" with mix id 5678 gives
    // "5678", while hash null with mix id 0 returns null.
    if (TextUtils.isEmpty(hash) && this.data.getMixId() > 0L) {
      hash = String.valueOf(this.data.getMixId());
    }

    return hash;
  }

  @Override
  public long getMixId() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362727168813093L);
      if (result.isSupported) {
        return ((Long)result.result).longValue();
      }
    }

    return this.data.getMixId();
  }

  @Override
  public MusicTransParamEnenty getMusicTransParamEnenty() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362718578878499L);
      if (result.isSupported) {
        return (MusicTransParamEnenty)result.result;
      }
    }

    return this.data.getMusicTransParamEnenty();
  }

  @Override
  public String getName() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362714283911202L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    // Uses the task's display name as the fee name.
    return this.data.getDisplayName();
  }

  @Override
  public int getPayType4() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 362688514106916L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.data.getPayType();
  }

  @Override
  public void copyFrom(IFeeInterface from) {
    if (SwordSwitches.switches4 != null) {
      boolean isSupported = SwordProxy.proxy1Arg(from, this, 362722873845796L).isSupported;
      // A supported hook result replaces the whole copy, so neither the fee fields nor the trans
      // params are written.
      if (isSupported) {
        return;
      }
    }

    // A null source leaves the task unchanged.
    if (from != null) {
      // For a FeeItemBase source, this is the flags word built by its set*Flag methods, which
      // FeeUtils.canUpdateFeeInfo checks before any fee field is overwritten.
      int privilege = from.getPrivilege();
      if (FeeUtils.canUpdateFeeInfo(privilege)) {
        // The five fields are copied as a group from the same source, all or none depending on the
        // privilege check.
        this.data.setFailProcess(from.getFailProcess3());
        this.data.setOldCpy(from.getOldCpy4());
        this.data.setAudioHash(from.getAudioHash());
        this.data.setPayType(from.getPayType4());
        this.data.setCharge(from.getCharge());
      }

      // Runs even when the privilege check fails; the current trans params are read for the ignore
      // flag before they are replaced, and the merge starts from null rather than from the task's
      // existing params.
      MusicTransParamEnenty transParam = FeeUtils.mergeTransParam((MusicTransParamEnenty)null, from, MusicPkgFeeUtilsV3.isIgnoreObleVel(this.getMusicTransParamEnenty()));
      // A null merge result keeps the task's existing trans params instead of clearing them.
      if (transParam != null) {
        this.data.setMusicTransParamEnenty(transParam);
      }
    }

  }
}
