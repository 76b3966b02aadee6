/*
 * Holds the settings for rendering a group of effect templates: the template list and music
 * parameters, an audio timestamp offset, spectrum and watermark switches, the watermark size, a
 * colour shade, the output resolution and a start/duration range. check() accepts an instance only
 * when both parameter objects are set. copyValueFrom overwrites each of these fields from another
 * instance, and the object fields end up pointing at the same objects as the source.
 */
package com.zaltatro.shortvideo.media.effect.mediaeffect.beauty;

import android.util.Log;

import app.shader.ColorShade;

import com.zaltatro.shortvideo.media.effect.BaseParam;

public class EffectTemplateGroupParam extends BaseParam {

  private final static String TAG = "EffectTemplateGroupParam";

  public EffectTemplateParams effectTemplateParams;           //所有AE 贴纸特效列表
  public EffectMusicParams effectMusicParams;                 //音乐参数

  public long audioTimestampOffset = 0;                       // 音频时间戳偏移
  public boolean isOpenAudioVisual = false;                   // 是否打开频谱

  public boolean isOnlyUpdateTimeRange = false;               // 是否仅时间范围入参
  public boolean isShowWatermark = true;                      // 是否显示水印

  public int logoWidth = 0;                                   // 水印宽
  public int logoHeight = 0;                                  // 水印高

  public ColorShade colorShadeEntity;

  /** output resolution */
  public int outputWidth = 720;
  /**
   * With no override the output is 720 wide by 960 high, a 3:4 portrait frame.
   */
  public int outputHeight = 960;

  /**
   * start and duration both default to 0 and are copied as-is by copyValueFrom, with no range
   * check.
   */
  public long start = 0;
  public long duration = 0;

  public EffectTemplateGroupParam() {
    super();
  }

  @Override
  public boolean check() {
    // Only the two object references are validated. Offsets, sizes and the time range pass
    // unchecked.
    if (effectTemplateParams == null || effectMusicParams == null) {
      Log.i(TAG, "checkValid param is error!");
      return false;
    }

    return true;
  }

  public void copyValueFrom(EffectTemplateGroupParam otherParam) {
    // A null source leaves every field of this instance unchanged.
    if (otherParam == null) {
      return;
    }

    // These are plain reference assignments, so later edits to the shared template, music or
    // colour shade objects are seen through both instances.
    this.effectTemplateParams = otherParam.effectTemplateParams;
    this.effectMusicParams = otherParam.effectMusicParams;
    this.audioTimestampOffset = otherParam.audioTimestampOffset;
    this.start = otherParam.start;
    this.duration = otherParam.duration;
    this.colorShadeEntity = otherParam.colorShadeEntity;
    this.isOpenAudioVisual = otherParam.isOpenAudioVisual;
    this.isOnlyUpdateTimeRange = otherParam.isOnlyUpdateTimeRange;
    this.isShowWatermark = otherParam.isShowWatermark;
    this.logoWidth = otherParam.logoWidth;
    this.logoHeight = otherParam.logoHeight;
    this.outputWidth = otherParam.outputWidth;
    this.outputHeight = otherParam.outputHeight;
  }
}
