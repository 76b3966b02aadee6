/*
 * Reads the EXIF orientation tag of an image file and converts it into a rotation in degrees for
 * display.
 */
package com.zaltatro.svplayer.media.exif;

import android.media.ExifInterface;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class MediaUtils2 {
    private static final HashMap<String, String> extensionsByMagic;

    static {
        HashMap<String, String> hashMap = new HashMap<>();
        extensionsByMagic = hashMap;
        hashMap.put("FFD8FFE0", "jpg");
        extensionsByMagic.put("89504E47", "png");
        extensionsByMagic.put("424D5A52", "bmp");
    }

    public static int getRotation(String str) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, null, 589690420913201L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        // Any failure to open or parse the file, including a bad path, is swallowed and treated as
        // no rotation.
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(str);
        } catch (Exception unused) {
        }
        if (exifInterface == null) {
            return 0;
        }
        // -1 marks a missing or unreadable tag, which becomes 0 below.
        int attributeInt = exifInterface.getAttributeInt("Orientation", -1);
        if (attributeInt == -1) {
            return 0;
        }
        // Only the pure rotations are mapped: 3 gives 180, 6 gives 90 and 8 gives 270. Normal,
        // flipped and transposed values all give 0, so mirroring is ignored.
        int i = 180;
        if (attributeInt != 3) {
            if (attributeInt == 6) {
                i = 90;
            } else if (attributeInt == 8) {
                i = 270;
            } else {
                return 0;
            }
        }
        return i;
    }
}
