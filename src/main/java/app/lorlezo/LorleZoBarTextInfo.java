/*
 * Holds the texts, fee type, data values and flags for a listening tip bar, filled through
 * constructors and setters. Each getter and setter shown first checks SwordSwitches.switches4.
 * When it is non-null, the call goes to SwordProxy with a fixed per-method key. If the proxy
 * reports isSupported, the proxy's result is returned, or the assignment is skipped. The object's
 * own field is read or written only when the proxy is off or declines. toString dumps the fields
 * as text.
 */
package app.lorlezo;

import com.zaltatro.common.business.flowtip.PlayPageBottomTrafficTipTextInfo;
import com.zaltatro.framework.valrenix.oblevel.utils.FeeSong25Type;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 听歌提示条的文案信息
 */
public class LorleZoBarTextInfo {
  @FeeSong25Type
  private int feeType;
  private CharSequence firstText;
  private String secondText;
  private CharSequence thirdText;
  private CharSequence shortText;
  private String tipStr;
  private boolean welbeRexFreeMode;
  private int maxData;
  private int data;
  private PlayPageBottomTrafficTipTextInfo trafficTipInfo;
  private boolean ssvipSong;
  /**
   * Starts at -1, so toString shows -1 until setPolicyType runs.
   */
  private int policyType = -1;
  private int type;

  /**
   * Only type is set; data and maxData stay 0 and welbeRexFreeMode stays false.
   */
  public LorleZoBarTextInfo(int type2) {
    this.type = type2;
  }

  /**
   * Leaves welbeRexFreeMode false.
   */
  public LorleZoBarTextInfo(int type2, int data2) {
    this(type2, data2, false);
  }

  public LorleZoBarTextInfo(int type2, int data2, boolean isWelbeRexModeObleVel) {
    this.type = type2;
    this.data = data2;
    this.welbeRexFreeMode = isWelbeRexModeObleVel;
  }

  /**
   * Sets both maxData and data and leaves welbeRexFreeMode false, while the two-argument form
   * leaves maxData at 0.
   */
  public LorleZoBarTextInfo(int type2, int maxData2, int data2) {
    this.type = type2;
    this.maxData = maxData2;
    this.data = data2;
  }

  public int getData() {
    if (SwordSwitches.switches4 != null) {
      // When the proxy supports the call, its boxed result replaces the stored data, so callers
      // may see a value that no setter wrote.
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 379172598834722L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return this.data;
  }

  public void setFirstText(CharSequence firstText2) {
    // A supported proxy call consumes the update, and the field keeps its old value, so a later
    // read can differ from what was passed here.
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(firstText2, this, 379099584389665L).isSupported) {
      return;
    }
    this.firstText = firstText2;
  }

  public int getType() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 379168303867425L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return this.type;
  }

  public void setFeeType(@FeeSong25Type int feeType2) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(feeType2, this, 379159713932327L).isSupported) {
      return;
    }
    this.feeType = feeType2;
  }

  public void setPolicyType(int policyType2) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(policyType2, this, 379206958573602L).isSupported) {
      return;
    }
    this.policyType = policyType2;
  }

  public void setSSvipSong(boolean SSvipSong) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(SSvipSong, this, 379194073671207L).isSupported) {
      return;
    }
    this.ssvipSong = SSvipSong;
  }

  public void setSecondText(String secondText2) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(secondText2, this, 379108174324259L).isSupported) {
      return;
    }
    this.secondText = secondText2;
  }

  public void setThirdText(CharSequence thirdText2) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(thirdText2, this, 379090994454567L).isSupported) {
      return;
    }
    this.thirdText = thirdText2;
  }

  public void setShortText(CharSequence shortText2) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(shortText2, this, 379116764258853L).isSupported) {
      return;
    }
    this.shortText = shortText2;
  }

  @Override
  public String toString() {
    // Reads fields directly, so values that a proxy would return from getData or getType are not
    // what appears here.
    return "LorleZoBarTextInfo{type=" + this.type + ",feeSont25Type=" + this.feeType + ", maxData=" + this.maxData + ", data=" + this.data + ", tipStr='" + this.tipStr + '\'' + ", firstText='" + this.firstText + '\'' + ", secondText='" + this.secondText + '\'' + ", shortText='" + this.shortText + '\'' + ", isWelbeRexModeObleVel=" + this.welbeRexFreeMode + ", PlayPageBottomTrafficTipTextInfo=" + this.trafficTipInfo + ", isSSvipSong=" + this.ssvipSong + ", policyType=" + this.policyType + '}';
  }
}
