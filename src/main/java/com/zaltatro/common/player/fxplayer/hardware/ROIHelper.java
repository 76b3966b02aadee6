/*
 * Passes face rectangles to a hardware video encoder as regions of interest, using vendor-specific
 * parameter keys. The constructor fixes the frame size and QP value, and decides whether
 * Huawei-style or Oppo-style ROI applies to this device. updateSupportInfo then refines the Huawei
 * key layout from the encoder's format, and OpenRoi switches the feature on in a MediaFormat. For
 * each frame, setFaceInfo clamps every face to the frame and sends a Bundle through
 * MediaCodec.setParameters, using the key layout that the support flags select.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.SystemUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName ROIHelper
 * @Description roi设置类
 */
public class ROIHelper {
    private final int HUAWEI_QP = -7;
    private final int OPPO_QP = -3;
    /**
     * Set once by the constructor from brand and CPU checks. It only gates the Huawei path;
     * mIsSupportHuaweiRoiNew picks the key layout.
     */
    private boolean mIsSupportHuaweiRoi = false;
    /**
     * Set only by updateSupportInfo. When true, the per-region keys named with the face index are
     * used and the region-count key is left out; it also enables the Huawei path by itself.
     */
    private boolean mIsSupportHuaweiRoiNew = false;

    private boolean mIsSupportOppoRoi = false;
    //构造函数传入
    private int mWidth;
    private int mHeight;
    /**
     * Written as the per-region QP in both Huawei layouts; the Oppo path writes a fixed -6
     * instead.
     */
    private int mRoiQp;
    private final String KEY_HISI_EXT_CODEC_VENDOR_CONFIGURE = "vendor.hisi.hisi-ext-codec-vendor-configure";
    private final String KEY_HISI_EXT_CODEC_ROI_SUPPORTED = "vendor.hisi.hisi-ext-codec-roi-supported";

    public static boolean canHuaweiUseRoi() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 582474875748401L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // isRightVer returns true unless the proxy answers, so brand and CPU decide. The CPU name
        // must contain "kirin" in any case and its last number must be 980, 990 or 820; a name
        // ending in 970 fails.
        if (isHuaWei() && isRightVer()) {
            String cpuName = SystemUtil.getInstance().getCpuName();
            int cpuModelNum = getCpuModelNum(cpuName);
            if (cpuName != null && cpuName.toLowerCase().contains("kirin") && (cpuModelNum == 980 || cpuModelNum == 990 || cpuModelNum == 820)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canOppoUseRoi() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 582483465682995L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return isOppo() && isRightVer();
    }

    // 取CPU名中最后一段数字作为型号
    private static int getCpuModelNum(String cpuName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(cpuName, null, 582492055617589L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        // Null or digit-free names give -1. Each match overwrites number, so "ab12cd345" yields
        // 345, not 12. A digit run too long for an int makes parseInt throw NumberFormatException.
        if (cpuName == null) {
            return -1;
        }
        String number = null;
        Matcher matcher = Pattern.compile("(\\d+)").matcher(cpuName);
        while (matcher.find()) {
            number = matcher.group(1);
        }
        if (number == null) {
            return -1;
        }
        return Integer.parseInt(number);
    }

    private static boolean isHuaWei() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 582470580781104L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        String brand = Build.BRAND;
        // The brand is compared case-insensitively against either substring, so HONOR devices
        // count as Huawei here.
        return brand != null && (brand.toUpperCase().contains("HUAWEI") || brand.toUpperCase().contains("HONOR"));
    }

    private static boolean isOppo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 582479170715698L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer or the model containing "oppo" in any case is enough.
        return (manufacturer != null && manufacturer.toLowerCase().contains("oppo")) || (model != null && model.toLowerCase().contains("oppo"));
    }

    private static boolean isRightVer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 582487760650292L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return true;
    }

    private void setHWROIFaceParams(Face face, Bundle bundle) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(face, bundle, this, 582457695878709L).isSupported) {
            // Clamps the face to the frame. A negative x or y becomes 0, a face starting at or
            // past the right or bottom edge is dropped, and the width and height are cut so the
            // face ends at the edge. In a 1280-wide frame, x=1200 with width 200 gives width 80,
            // while x=-10 with width 100 gives x=0 and keeps width 100. Faces left without a
            // positive size add nothing to the bundle.
            short x = face.x;
            if (x < 0) {
                x = 0;
            }
            int width = this.mWidth;
            if (x < width) {
                short y = face.y;
                if (y < 0) {
                    y = 0;
                }
                int height = this.mHeight;
                if (y < height) {
                    short faceWidth = face.width;
                    if (x + faceWidth > width) {
                        faceWidth = (short) (width - x);
                    }
                    if (faceWidth > 0) {
                        short faceHeight = face.height;
                        if (y + faceHeight > height) {
                            faceHeight = (short) (height - y);
                        }
                        if (faceHeight > 0) {
                            // 区域打包为 x | y<<16 | 宽<<32 | 高<<48
                            long params = ((((long) y) << 16) | (((long) faceWidth) << 32) | (((long) faceHeight) << 48)) | ((long) x);
                            // By this point all four packed values are non-negative, so widening
                            // from short adds no sign bits that could spill into neighbouring
                            // 16-bit slots. The new layout writes qp-mode 0, the QP and the packed
                            // rect under index-bearing keys. The older layout writes the same
                            // three values under absqp, roiqp and ROIParams followed by the index.
                            if (this.mIsSupportHuaweiRoiNew) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("vendor.hisi.hisi-ext-codec-roi-");
                                sb.append((int) face.index);
                                sb.append("-qp-mode");
                                bundle.putInt(sb.toString(), 0);
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("vendor.hisi.hisi-ext-codec-roi-");
                                sb2.append((int) face.index);
                                sb2.append("-qp");
                                bundle.putInt(sb2.toString(), this.mRoiQp);
                                StringBuilder sb3 = new StringBuilder();
                                sb3.append("vendor.hisi.hisi-ext-codec-roi-");
                                sb3.append((int) face.index);
                                sb3.append("-params");
                                bundle.putLong(sb3.toString(), params);
                                return;
                            }
                            bundle.putInt("vendor.hisi.absqp" + ((int) face.index), 0);
                            bundle.putInt("vendor.hisi.roiqp" + ((int) face.index), this.mRoiQp);
                            bundle.putLong("vendor.hisi.ROIParams" + ((int) face.index), params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one Bundle for all faces and applies it with a single setParameters call. The older
     * layout also sends the region count, which is faces.faceCount even if clamping later drops
     * some faces.
     */
    private void setHWROIParams(Faces faces, MediaCodec mediaCodec) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(faces, mediaCodec, this, 582453400911412L).isSupported) {
            if (faces != null && mediaCodec != null) {
                Bundle bundle = new Bundle();
                if (!this.mIsSupportHuaweiRoiNew) {
                    bundle.putInt("vendor.hisi.EnableROIRegionenNumber", faces.faceCount);
                }
                for (int i = 0; i < faces.faceCount; i++) {
                    setHWROIFaceParams(faces.faces[i], bundle);
                }
                mediaCodec.setParameters(bundle);
            }
        }
    }

    private void setOppoMediaFormat(MediaFormat mediaFormat, boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(mediaFormat, enable, this, 582461990846006L).isSupported) {
            return;
        }
        if (mediaFormat != null) {
            mediaFormat.setInteger("roi-on", enable ? 1 : 0);
        }
    }

    private void setOppoROIParams(Faces faces, long timestamp, MediaCodec mediaCodec) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(faces, Long.valueOf(timestamp), mediaCodec, this, 582466285813303L).isSupported) {
            return;
        }
        if (faces != null && mediaCodec != null) {
            Bundle bundle = new Bundle();
            // Builds one "top,left-bottom,right=-6;" entry per face and sends them as a single
            // roi-rect string tagged with the frame timestamp. Only left and top are clamped at 0.
            // Right and bottom use the raw x and y plus the size, capped at width-1 and height-1.
            // In a 1280x720 frame, x=-5, y=10, width 50, height 40 gives "10,0-50,45=-6;".
            String roiRect = "";
            for (int i = 0; i < faces.faceCount; i++) {
                Face face = faces.faces[i];
                short x = face.x;
                short left = x < 0 ? 0 : x;
                short y = face.y;
                short top = y < 0 ? 0 : y;
                int right = x + face.width;
                int width = this.mWidth;
                if (right >= width) {
                    right = width - 1;
                }
                int bottom = y + face.height;
                int height = this.mHeight;
                if (bottom >= height) {
                    bottom = height - 1;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(roiRect);
                sb.append(top);
                sb.append(",");
                sb.append(left);
                sb.append("-");
                sb.append(bottom);
                sb.append(",");
                sb.append(right);
                sb.append("=-6;");
                roiRect = sb.toString();
            }
            bundle.putString("roi-rect", roiRect);
            bundle.putLong("roi-timestamp", timestamp);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("roirect: ");
            sb2.append(roiRect);
            sb2.append(" , ts : ");
            sb2.append(timestamp);
            Log.d("opporoi", sb2.toString());
            mediaCodec.setParameters(bundle);
        }
    }

    public void OpenRoi(MediaFormat mediaFormat, boolean enable) {
        // Oppo gets roi-on set from enable. Any Huawei or HONOR brand gets the vendor configure
        // key set to 1, whatever the value of enable or the Huawei support flags.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(mediaFormat, enable, this, 582440516009521L).isSupported) {
            if (this.mIsSupportOppoRoi) {
                setOppoMediaFormat(mediaFormat, enable);
            }
            if (isHuaWei() && mediaFormat != null) {
                mediaFormat.setInteger(KEY_HISI_EXT_CODEC_VENDOR_CONFIGURE, 1);
            }
        }
    }

    public void setFaceInfo(Faces faces, long timestamp, MediaCodec mediaCodec) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(faces, Long.valueOf(timestamp), mediaCodec, this, 582449105944115L).isSupported) {
            // A frame with more than five faces sends no ROI update at all, rather than a
            // truncated one. The Huawei and Oppo paths are independent, so if both checks pass,
            // both bundles are sent.
            if (faces != null && faces.faceCount <= 5) {
                if (this.mIsSupportHuaweiRoi || this.mIsSupportHuaweiRoiNew) {
                    setHWROIParams(faces, mediaCodec);
                }
                if (this.mIsSupportOppoRoi) {
                    setOppoROIParams(faces, timestamp, mediaCodec);
                }
            }
        }
    }

    public void updateSupportInfo(MediaFormat mediaFormat) {
        boolean supportNew;
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(mediaFormat, this, 582444810976818L).isSupported) {
            // A missing key, or any value other than 1, clears the new-layout flag. Non-Huawei
            // brands and a null format leave the flag unchanged.
            if (isHuaWei() && mediaFormat != null) {
                if (!mediaFormat.containsKey(KEY_HISI_EXT_CODEC_ROI_SUPPORTED)) {
                    supportNew = false;
                } else {
                    supportNew = mediaFormat.getInteger(KEY_HISI_EXT_CODEC_ROI_SUPPORTED) == 1;
                }
                this.mIsSupportHuaweiRoiNew = supportNew;
            }
        }
    }

    /**
     * The support flags come from static device checks here; the new Huawei layout stays off until
     * updateSupportInfo sees the encoder key.
     */
    public ROIHelper(int qp, int width, int height) {
        mRoiQp = qp;
        mWidth = width;
        mHeight = height;
        mIsSupportHuaweiRoi = canHuaweiUseRoi();
        mIsSupportOppoRoi = canOppoUseRoi();
    }
}
