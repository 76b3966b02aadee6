/*
 * Sets the brightness, color and power of a light.
 */
package com.zaltatro.android.voicehelper;

public interface ILightController {
  // 亮度
  void setBrightness(int value);
  // 颜色
  void setColor(int value);
  void setPower(boolean on);
}
