/*
 * Decides whether loading reports are sampled. It reuses BaseSampler with the redLoading and
 * redLoadingSpecial config keys and keeps the sampler's state in LoadingSharedPreference.
 * getInstance builds one process-wide instance and, at that moment, also initializes
 * LoadInfoSampler. Each override maps one BaseSampler fetch or save hook to the matching getter or
 * setter of the preference store, so the sampling decision survives restarts through that store.
 */
package com.zaltatro.common.widget.loading;

import android.content.Context;

import app.sampling.BaseSampler;
import loadinfo.LoadInfoSampler;

import com.zaltatro.common.config.CommonConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/***
 * 加载过程中的信息打点采样策略
 */

public class LoadingApmSampler extends BaseSampler {

  private final Context context;
  /**
   * volatile so the double-checked creation in getInstance publishes a fully built instance to
   * other threads.
   */
  private static volatile LoadingApmSampler instance;

  public static LoadingApmSampler getInstance(Context context) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 553943407575606L);
      if (result.isSupported) {
        return (LoadingApmSampler) result.result;
      }
    }
    if (instance == null) {
      // Locks on LoadingApmHelper.class. The second null check keeps two racing first calls from
      // building two instances.
      synchronized (LoadingApmHelper.class) {
        if (instance == null) {
          // The context from the first call is kept for the life of the instance; contexts passed
          // on later calls are ignored.
          instance = new LoadingApmSampler(context);
          LoadInfoSampler.getInstance(context);
        }
      }
    }
    return instance;
  }

  private LoadingApmSampler(Context context) {
    super(CommonConfigKeys.redLoading, CommonConfigKeys.redLoadingSpecial, "LoadingApmSampler");
    this.context = context;
  }

  @Override
  public String fetchTypeCache() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 553956292478001L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // The cached type-sampling result, stored as a string in the preference store.
    return LoadingSharedPreference.Companion.getInstance(context).getSamplerTypeUser();
  }

  @Override
  public long fetchTypeSamplerTime() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 553947702542903L);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    // Time of the last type-sampling decision, saved earlier through saveTypeSamplerTime.
    return LoadingSharedPreference.Companion.getInstance(context).getTypeSamplerTime();
  }

  @Override
  public long fetchNormalSamplerTime() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 553964882412595L);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    return LoadingSharedPreference.Companion.getInstance(context).getNormalSamplerTime();
  }

  @Override
  public int fetchNormalPick() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 553973472347189L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return LoadingSharedPreference.Companion.getInstance(context).getSamplerNormalUser();
  }

  @Override
  public void saveTypeSamplerTime(long nowTime) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(nowTime, this, 553951997510704L).isSupported) {
      return;
    }
    LoadingSharedPreference.Companion.getInstance(context).setTypeSamplerTime(nowTime);
  }

  @Override
  public void saveTypeCache(String typeUser) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(typeUser, this, 553960587445298L).isSupported) {
      return;
    }
    LoadingSharedPreference.Companion.getInstance(context).setSamplerTypeUser(typeUser);
  }

  /**
   * Returns whatever the preference setter reports for the write.
   */
  @Override
  public boolean saveNormalSamplerTime(long nowTime) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(nowTime, this, 553969177379892L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return LoadingSharedPreference.Companion.getInstance(context).setNormalSamplerTime(nowTime);
  }

  @Override
  public boolean saveNormalPick(int normalUser) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(normalUser, this, 553977767314486L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Stores the normal-pick value that fetchNormalPick reads back.
    return LoadingSharedPreference.Companion.getInstance(context).setSamplerNormalUser(normalUser);
  }

}
