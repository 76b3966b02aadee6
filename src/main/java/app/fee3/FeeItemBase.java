/*
 * Shared base for the fee items: it holds the wrapped source object, a privilege flags word and a
 * lazily built key, and implements the interface methods that can be expressed through the
 * subclasses' getters. Subclasses supply hash, album id, trans params and the other fee fields,
 * which the base combines for getKey, isLimited, isPlayable and describe. The set*Flag methods
 * each pass one boolean through a FeeUtils helper to update the flags word, which getPrivilege
 * returns. Every method first offers the call to the SwordProxy hook when SwordSwitches.switches4
 * is set.
 */
package app.fee3;

import android.text.TextUtils;

import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download4.FeeUtils;

public abstract class FeeItemBase<T> implements IFeeInterface {
  protected T data;
  /**
   * Starts at 0 and changes only through the set*Flag methods below.
   */
  private int flags;
  /**
   * Filled on the first getKey call and reused afterwards.
   */
  protected String cachedKey;

  public FeeItemBase(T data) {
    this.data = data;
  }

  @Override
  public int getPrivilege() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 363100830973476L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }

    return this.flags;
  }

  @Override
  public String getKey() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 363075061169190L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    // Once built, the key is not rebuilt, so a hash or album id that changes later is not
    // reflected; a null result from buildKey is retried on the next call.
    if (this.cachedKey == null) {
      this.cachedKey = FeeUtils.buildKey(this.getHash(), this.getAlbumId());
    }

    return this.cachedKey;
  }

  @Override
  public boolean isLimited() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 363087946071585L);
      if (result.isSupported) {
        return ((Boolean)result.result).booleanValue();
      }
    }

    // Default rule for subclasses that do not override it: any non-empty hash, such as "abc",
    // counts as limited, while null or "" does not.
    return !TextUtils.isEmpty(this.getHash());
  }

  @Override
  public abstract MusicTransParamEnenty getMusicTransParamEnenty();

  @Override
  public boolean isPlayable() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 363083651104288L);
      if (result.isSupported) {
        return ((Boolean)result.result).booleanValue();
      }
    }

    // getMusicTransParamEnenty is called twice, so a subclass that builds a new object on each
    // call is asked again; a null value gives false.
    return this.getMusicTransParamEnenty() != null && this.getMusicTransParamEnenty().isFromCache();
  }

  public T getData() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 363070766201893L);
      if (result.isSupported) {
        return (T)result.result;
      }
    }

    return this.data;
  }

  public String describe() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 363143780646950L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }

    // Joins six fee values with "-"; for example, charge 1, fail process 0, audio hash "abc", pay
    // type 3, old cpy 0 and null params give "1-0-abc-3-0-null".
    return this.getCharge() + "-" + this.getFailProcess3() + "-" + this.getAudioHash() + "-" + this.getPayType4() + "-" + this.getOldCpy4() + "-" + this.getMusicTransParamEnenty();
  }

  public void setOverrideFlag(boolean value) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 363130895745059L);
      if (result.isSupported) {
        return;
      }
    }

    // Each setter replaces flags with the helper's return value, so calls on one item build up the
    // single word that getPrivilege later reports.
    this.flags = FeeUtils.applyOverrideFlag(value, this.flags);
  }

  public void setPaidFlag(boolean paid) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(paid, this, 363139485679653L);
      if (result.isSupported) {
        return;
      }
    }

    this.flags = FeeUtils.applyPaidFlag(paid, this.flags);
  }

  public void setTrialFlag(boolean trial) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(trial, this, 363135190712356L);
      if (result.isSupported) {
        return;
      }
    }

    this.flags = FeeUtils.applyTrialFlag(trial, this.flags);
  }

  public void setDownloadFlag(boolean value) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 363126600777762L);
      if (result.isSupported) {
        return;
      }
    }

    this.flags = FeeUtils.applyDownloadFlag(value, this.flags);
  }

  public void setCacheFlag(boolean value) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 363105125940773L);
      if (result.isSupported) {
        return;
      }
    }

    this.flags = FeeUtils.applyCacheFlag(value, this.flags);
  }

  public void setLocalFlag(boolean local) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(local, this, 363122305810465L);
      if (result.isSupported) {
        return;
      }
    }

    this.flags = FeeUtils.applyLocalFlag(local, this.flags);
  }

  public void setSaveFlag(boolean save) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(save, this, 363118010843168L);
      if (result.isSupported) {
        return;
      }
    }

    this.flags = FeeUtils.applySaveFlag(save, this.flags);
  }

  public void setAllowFlag(boolean allow) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(allow, this, 363109420908070L);
      if (result.isSupported) {
        return;
      }
    }

    this.flags = FeeUtils.applyAllowFlag(allow, this.flags);
  }

  public void setSkipFlag(boolean freeOther) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(freeOther, this, 363113715875367L);
      if (result.isSupported) {
        return;
      }
    }

    this.flags = FeeUtils.applySkipFlag(freeOther, this.flags);
  }

  public void copyFeeFrom(IFeeInterface ifi, com.zaltatro.framework.valrenix.feesmgr.FeeManager.FeeQueryCallback callback) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(ifi, callback, this, 363079356136487L);
      if (result.isSupported) {
        return;
      }
    }

    // The callback reaches only the hook; the copy itself is left to the subclass's copyFrom.
    this.copyFrom(ifi);
  }
}
