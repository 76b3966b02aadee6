/*
 * Lists the device's encoders for a MIME type, each with the subset of a fixed set of YUV 420
 * color formats that it reports, and caches the list in a static field. getEncoderCodecs walks
 * MediaCodecList, filters each encoder's capabilities against colorFormats, and always returns at
 * least one entry.
 */
package app.media2;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("InlinedApi")
public class CodecManager {

    /**
     * Filled once by getEncoderCodecs and never cleared, so every later call returns it, whichever
     * mime is passed.
     */
    private static CodecInfo[] codecCache;

    /**
     * These are the only color formats kept; any other format an encoder reports is dropped.
     */
    public static final int[] colorFormats = new int[]{
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
    };

    static class CodecInfo {
        public String name;
        public Integer[] colorFormats;

        public CodecInfo(String name, Integer[] colorFormats) {
            this.name = name;
            this.colorFormats = colorFormats;
        }
    }

    /**
     * Synchronized so that only one thread builds the cache while the others wait for it.
     */
    @SuppressLint("NewApi")
    public static synchronized CodecInfo[] getEncoderCodecs(String mime) {
        if (codecCache != null) {
            return codecCache;
        }

        List<CodecInfo> list = new ArrayList<CodecInfo>();
        // Walks from the last codec index down to 0, so the list comes out in the reverse of
        // MediaCodecList order.
        for (int i = MediaCodecList.getCodecCount() - 1; i >= 0; i--) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    // The types loop has no break, so a codec that lists the mime twice, in any
                    // letter case, is added twice.
                    if (types[j].equalsIgnoreCase(mime)) {
                        try {
                            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
                            Set<Integer> hset = new HashSet<Integer>();
                            for (int k = 0; k < capabilities.colorFormats.length; k++) {
                                int colorFormat = capabilities.colorFormats[k];
                                for (int m = 0; m < colorFormats.length; m++) {
                                    if (colorFormat == colorFormats[m]) {
                                        hset.add(colorFormat);
                                        break;
                                    }
                                }
                            }

                            CodecInfo c = new CodecInfo(
                                    codecInfo.getName(),
                                    hset.toArray(new Integer[hset.size()])
                            );
                            list.add(c);
                        } catch (Exception ex) {
                            // A codec whose capabilities cannot be read is logged and skipped, and
                            // the scan goes on.
                            Log.wtf("CodecManager", ex);
                        }
                    }
                }
            }
        }

        codecCache = list.toArray(new CodecInfo[list.size()]);
        if (codecCache.length == 0) {
            // With no matching encoder, callers get one placeholder with a null name and format 0
            // instead of an empty array.
            codecCache = new CodecInfo[]{
                    new CodecInfo(null, new Integer[]{0})
            };
        }
        return codecCache;
    }

}
