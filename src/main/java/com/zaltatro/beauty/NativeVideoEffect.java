/*
 * Wraps a native beauty and video-effect library for Android. Integer constants name effect
 * categories, beauty sub-effects, look-up tables, make-up parts and face shapes, and the native
 * methods take those ids along with GL texture ids, frame sizes and face or hand data. A static,
 * lock-guarded loader brings in the two native libraries, optionally through a pluggable LoadLibs
 * callback; that callback is consulted only until a load succeeds. Constructing an instance loads
 * the libraries, initialises the native beauty state, gives the application context to
 * KuGouBeautyReader and registers a fixed set of lut resource paths. If loading fails, the object
 * is still built but none of those steps run.
 */
package com.zaltatro.beauty;

import android.content.Context;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Each instance calls InitBeauty once in its constructor. The rendering and setter methods are
 * native and act on whatever state that call set up, and DestroyBeauty is left for the caller to
 * invoke.
 */
public class NativeVideoEffect {
  private long mObject;
  /**
   * Top-level effect categories, meant for the effect_type parameters.
   */
  public static final int KU_GOU_BEAUTY = 1;
  public static final int KU_GOU_FILTER = 2;
  public static final int KU_GOU_DEFORM = 3;
  public static final int KU_GOU_EFFECT_EMOTICONS = 8;
  public static final int KU_GOU_FILTER_FILTER = 1;

  /**
   * Beauty sub-effect ids. Some numbers repeat under different names (7 and 8), so the native side
   * receives only the number and cannot tell those names apart.
   */
  public static final int KU_GOU_BEAUTY_MO_PI = 1;
  public static final int KU_GOU_BEAUTY_MEI_BAI = 2;
  public static final int KU_GOU_BEAUTY_QIN_XI = 3;
  public static final int KU_GOU_BEAUTY_SATURATION = 5;
  public static final int KU_GOU_BEAUTY_CONTRAST = 4;
  public static final int KU_GOU_BEAUTY_FACIAL_FEATURE = 7;
  public static final int KU_GOU_BEAUTY_HONG_RUN = 7;
  public static final int KU_GOU_BEAUTY_FACIAL_FEATURE_MALE = 11;
  public static final int KU_GOU_BEAUTY_WHITE_TEETH = 9;
  public static final int KU_GOU_BEAUTY_WHITE_TEETH_MASK = 10;
  public static final int KU_GOU_BEAUTY_FU_ZHU_MO_PI = 8;
  public static final int KU_GOU_BEAUTY_SHOU_SHEN = 8;
  public static final int KU_GOU_BEAUTY_NEW_MOPI_MASK = 12;
  public static final int KU_GOU_BEAUTY_NEW_MOPI_BRIGHT = 13;
  public static final int KU_GOU_BEAUTY_NEW_MOPI_WHITE = 14;
  public static final int KU_GOU_BEAUTY_NEW_MOPI_CLEAR = 15;
  public static final int KU_GOU_BEAUTY_YUNFU_MASK = 16;

  /**
   * Look-up table ids, used as the look_type argument of SetKuGouBeautyResourcePath. The
   * constructor registers one file for each id from 1 to 6.
   */
  public static final int KU_GOU_BEAUTY_LOOK_CUSTOM_ID = 1;
  public static final int KU_GOU_BEAUTY_LOOK_GRAY_ID = 2;
  public static final int KU_GOU_BEAUTY_LOOK_ORIGIN_ID = 3;
  public static final int KU_GOU_BEAUTY_LOOK_SKIN_ID = 4;
  public static final int KU_GOU_BEAUTY_LOOK_MEI_BAI_ID = 5;
  public static final int KU_GOU_BEAUTY_LOOK_EXTRA = 6;

  /**
   * Shares the value 6 with KU_GOU_BEAUTY_LOOK_EXTRA above.
   */
  public static final int KU_GOU_BEAUTY_BRIGHTNESS = 6;
  /**
   * Make-up part ids for the make_up_type argument of SetKuGouMakeUpTensity.
   */
  public static final int KU_GOU_MAKE_UP_LIPS = 1;
  public static final int KU_GOU_MAKE_UP_BLUSH = 2;
  public static final int KU_GOU_MAKE_UP_FACIAL = 3;
  public static final int KU_GOU_MAKE_UP_EYE = 4;
  public static final int KU_GOU_MAKE_UP_EYE_BROWN = 5;
  public static final int KU_GOU_MAKE_UP_PUPIL = 6;
  /**
   * Face-shape deformation ids, numbered from 1 to 20 without gaps.
   */
  public static final int KU_GOU_DEFORM_FACE_SHAPE_NATURAL = 1;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_ROUND = 2;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_LONG_FACE = 3;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_GODDESS = 4;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_DA_YAN = 5;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_XIAO_LIAN = 6;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_ZHAI_LIAN = 7;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_ZUI_XING = 8;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_XIA_BA = 9;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_SHOU_BI = 10;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_CHANG_BI = 11;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_QUAN_GU = 12;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_HE_GU = 13;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_ER_TOU = 14;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_YAN_JU = 15;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_HEI_YAN_QUAN = 16;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_HEI_FA_LING_WEN = 17;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_LIANG_YAN = 18;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_BAI_YA = 19;
  public static final int KU_GOU_DEFORM_FACE_SHAPE_REN_ZHONG = 20;

  private static String TAG = "NativeVideoEffect";

  public native int SetKuGouBeautyTensity(int effect_type, int resourceId, float tensity);

  public native int KuGouDrawOnTexture(int texId, int width, int height, int width_step);

  private native int InitBeauty();

  public native void SetFaceSegInfo(byte[] data, int width, int height);

  public native void SetKuGouMakeUpTensity(int make_up_type, float value);

  public native void SetKuGouEffectPath(String path, int type);

  public native void SetKuGouEffectEnable(int effect_type, boolean enable);

  private native void SetKuGouBeautyResourcePath(int look_type, String path);

  private native void SetKuGouTexId(int id0, int id1);

  public native void SetKuGouHandInfo(KuGouHandInfo hand_info);

  public native void SetVirtualEffectPath(String path, int effect_type);

  public native void SetVirtualEffectEnable(int effect_type, boolean enable);

  public native int VirtualEffectRender(int texId, int width, int height, KuGouFaceInfo faceInfo);

  public native int BeautyRender(int texId, int width, int height, KuGouFaceInfo faceInfo);

  public native void DestroyBeauty();

  public native void SetKuGouBeautyKTVMode(boolean enable);

  public native void SetKuGouBeautyMopiExFilterEnable(boolean enable);

  public native void SetKuGouBeautyGenderResult(boolean is_male);

  public native int SetKuGouFilterLookTableId(int tex_id, int width, int height);

  public native int SetKuGouFilterLookTablePngPath(String path);

  public native void DrawFacePoint(boolean enable, int color);

  public native void InitAnimeFace(String resPath);

  public native void AnimeFaceHeadPosInfo(int x, int y);

  public native void AnimeFaceHeadScaleInfo(float scaleInfo);

  public native void AnimeFaceBgTexId(int textureId);

  public native void AnimeBindFaceTexId(int faceTextureId, int filterTextureId, int iFaceIndex);

  public native int AnimeFaceRender(int textureId, int iWidth, int iHeight);

  public native int BeautyRenderNoMakeUp(int textureId, int iWidth, int iHeight, KuGouFaceInfo faceInfo);

  public native void SetKuGouHandEffectFps(int fps);

  public native void SetHandEffectEnable(boolean isEnable);

  public native void SetHandEffectPath(String path);
  public native int  PasteCubicFilter(int dstTex,int filterTex,int imageWidth,int imageHeight,int cubic_size);
  public native void SetKuGouNewMoPiEnable(boolean isEnable);
  //用户换装介入
  public native void SetKuGouUserStyleEffectPath(String path, boolean isLut);
  //给定用户假妆强度
  public native void SetUserStyleMakeUpEffectIntensity(float intensity);
  //给定用户Lut强度
  public native void SetUserStyleLutEffectIntensity(float intensity);

  /**
   * Shared by all instances. It moves from NONE to SUCCESS or FAIL, and only SUCCESS is final,
   * because a FAIL is tried again on the next loadLibrary call.
   */
  private static int loadLibraryStatus = 0;
  private static final int LOAD_LIBRARY_STATUS_NONE = 0;
  private static final int LOAD_LIBRARY_STATUS_FAIL = -1;
  private static final int LOAD_LIBRARY_STATUS_SUCCESS = 1;
  /**
   * Loaded in this order. A failure on the first stops the loop, so the second is never tried in
   * that attempt.
   */
  private static final String[] libs = {"beauty-core", "kgbeauty"};

  /**
   * Hook for loading a library by other means. A false return is turned into an
   * UnsatisfiedLinkError, so it takes the same failure path as System.loadLibrary.
   */
  public static interface LoadLibs {
    boolean loadLibrary(String libName);
  }

  /**
   * Null means System.loadLibrary is used.
   */
  private static LoadLibs loadLibs = null;

  public static boolean loadLibrary() {
    // When the switch table is present and the proxy reports the call as supported, the proxy's
    // Boolean is returned and the loading below is skipped.
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 582827063071795L);
      if (result.isSupported) {
        return ((Boolean) result.result).booleanValue();
      }
    }
    // Fast path without the lock once loading has succeeded. The status is checked again under the
    // class lock, so only one thread at a time runs the loading loop.
    if (loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS) return true;
    synchronized (NativeVideoEffect.class) {
      if (loadLibraryStatus != LOAD_LIBRARY_STATUS_SUCCESS) {
        try {
          for(String lib : libs) {
            if (loadLibs != null) {
              if(!loadLibs.loadLibrary(lib)) {
                throw new UnsatisfiedLinkError();
              }
            } else {
              System.loadLibrary(lib);
            }
            Log.d(TAG, "tryLoadLocalLibs:   " + lib);
          }
          loadLibraryStatus = LOAD_LIBRARY_STATUS_SUCCESS;
        } catch (UnsatisfiedLinkError e) {
          Log.e(TAG, "tryLoadLocalLibs: ", e);
          e.printStackTrace();
          // Example: if beauty-core loads but kgbeauty throws, the status becomes FAIL and false
          // is returned; the next call starts again from beauty-core.
          loadLibraryStatus = LOAD_LIBRARY_STATUS_FAIL;
        }
      }
      return loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS;
    }
  }

  /**
   * Only affects loads that have not yet succeeded, since loadLibrary returns before reaching
   * loadLibs once the status is SUCCESS. When the proxy reports the call as supported, the stored
   * callback is left unchanged.
   */
  public static void setLoadLibsInterface(LoadLibs function) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(function, null, 582831358039092L).isSupported) {
      return;
    }
    NativeVideoEffect.loadLibs = function;
  }

  /**
   * Registration below happens only on a successful load. Otherwise the constructor returns an
   * object with no native state, and calls to its native methods will fail to link.
   */
  public NativeVideoEffect(Context context) {
    if (loadLibrary()) {
      // Creates the native beauty state before any resource path is registered against it.
      InitBeauty();
      /*
      指定资源所在的路径
       */
      KuGouBeautyReader.instance().SetContext(context.getApplicationContext());
      // Paths are relative resource names, not absolute file paths, and are handed to the native
      // side as given.
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_LOOK_CUSTOM_ID, "lut/lookUpCustom.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_LOOK_GRAY_ID, "lut/lookUpGray.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_LOOK_ORIGIN_ID, "lut/lookUpOrigin.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_LOOK_SKIN_ID, "lut/lookUpSkin.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_LOOK_MEI_BAI_ID, "lut/lookUp.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_LOOK_EXTRA, "lut/lookAdd.kgp");
      // The male and female facial-feature ids both point to the same file.
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_FACIAL_FEATURE_MALE, "lut/facialFeature.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_FACIAL_FEATURE, "lut/facialFeature.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_WHITE_TEETH, "lut/whiteTeeth.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_WHITE_TEETH_MASK, "lut/whiteTeethMask.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_NEW_MOPI_MASK, "lut/bMask.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_NEW_MOPI_BRIGHT, "lut/lutBright.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_NEW_MOPI_WHITE, "lut/lutWhite.kgp");
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_NEW_MOPI_CLEAR, "lut/lutClear.kgp");
      // The skin-mask entry is the last registration; the KTV, gender, filter and make-up settings
      // all keep their native defaults until a caller sets them.
      SetKuGouBeautyResourcePath(KU_GOU_BEAUTY_YUNFU_MASK, "lut/skinMask.kgp");
    }
  }
}
