/*
 * Holds three fixed four-entry colour arrays and returns the shared instances. getColors picks
 * darkColors when isLight is true and lightColors otherwise, and getThemeColors returns the
 * skin-based set.
 */
package com.zaltatro.common.widget;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class KGV20LoadingColorHelper {
  public static final int[] darkColors = new int[] {
      -16777216, -16777216, -10563849, -1308622848 };
  
  public static final int[] lightColors = new int[] {
      -1, -1, -1, -1291845633 };
  
  /**
   * Read from SkinManager once, when the class is initialised, so later skin changes do not reach
   * this array.
   */
  public static final int[] themeColors = new int[] {
      SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), 
      SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT), -10563849, -1308622848 };
  
  /**
   * The returned arrays are the public static instances, so writing into one changes it for every
   * caller.
   */
  public static int[] getColors(boolean isLight) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(isLight), null, 548304115431989L);
      if (swordProxyResult.isSupported)
        return (int[])swordProxyResult.result; 
    } 
    return isLight ? darkColors : lightColors;
  }
  
  public static int[] getThemeColors() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 548308410399286L);
      if (swordProxyResult.isSupported)
        return (int[])swordProxyResult.result; 
    } 
    return themeColors;
  }
}
