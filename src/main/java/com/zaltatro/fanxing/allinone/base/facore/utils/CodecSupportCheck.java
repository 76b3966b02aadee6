/*
 * Decides whether a video width and height is supported, in two ways. The static path walks
 * MediaCodecList for the first codec that has the right direction and lists the MIME type, then
 * asks that codec's VideoCapabilities; isAvcSizeSupported applies this path to an AVC decoder. The
 * instance path goes through the lazily created singleton and looks sizes up in SupportTable
 * objects built from config text files of "<width>x<height>:<status>" lines. Every method first
 * offers its arguments to SwordProxy and returns the proxy's result when SwordSwitches.switches6
 * is set and the proxy reports isSupported.
 */
package com.zaltatro.fanxing.allinone.base.facore.utils;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CodecSupportCheck {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CodecSupportCheck instance;
    private String avcConfigPath;
    /**
     * While this is null, queryTable returns false without reading any table, and initCache does
     * nothing.
     */
    private String cacheDir;
    /**
     * Built together with h265Table by initCache; queryTable treats a null h264Table as the signal
     * to build them.
     */
    private SupportTable h264Table;
    private SupportTable h265Table;
    private String hevcConfigPath;
    private String hevcTablePath;

    /** A size entry's codec support status as read from the support table (0 when the size is not listed). */
    public @interface CodecSupportStatus {
    }

    public interface H265EncodeChecker {
    }

    /**
     * One row of a support table: a size and its status code, read by parse and written back by
     * format.
     */
    private static class SizeEntry {
        public int height;
        @CodecSupportStatus
        public int status;
        public int width;

        private SizeEntry() {
        }

        // Parses a line of the form "<width>x<height>:<status>"
        public static SizeEntry parse(String line) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxy = SwordProxy.proxy1Arg(line, null, 600707012191286L);
                if (swordProxy.isSupported) {
                    return (SizeEntry) swordProxy.result;
                }
            }
            if (line == null) {
                return null;
            }
            // Example: "1280x720:2" splits into "1280x720" and "2", giving width 1280, height 720
            // and status 2. Any fields after a second colon are ignored. "1280x720:" leaves one
            // part, because split drops trailing empty strings, so it returns null.
            String[] parts = line.split(":");
            if (parts == null || parts.length <= 1) {
                return null;
            }
            SizeEntry sizeEntry = new SizeEntry();
            // A non-numeric field or a size with no "x" (sizeInfo[1] out of bounds) throws here
            // and becomes null, and fromConfig then skips that line.
            try {
                String[] sizeInfo = parts[0].split("x");
                sizeEntry.width = Integer.parseInt(sizeInfo[0]);
                sizeEntry.height = Integer.parseInt(sizeInfo[1]);
                sizeEntry.status = Integer.parseInt(parts[1]);
                return sizeEntry;
            } catch (Exception e) {
                return null;
            }
        }

        public static String format(SizeEntry entry) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxy = SwordProxy.proxy1Arg(entry, null, 600702717223989L);
                if (swordProxy.isSupported) {
                    return (String) swordProxy.result;
                }
            }
            if (entry == null) {
                return null;
            }
            // The inverse of parse: width 1280, height 720 and status 2 become "1280x720:2".
            return entry.width + "x" + entry.height + ":" + entry.status;
        }
    }

    private static class SupportTable {
        /**
         * Keyed by "<width>x<height>", so a later line for the same size overwrites an earlier
         * one.
         */
        private HashMap<String, SizeEntry> entries;

        public SupportTable() {
            this.entries = new HashMap<>();
        }

        @Override
        public String toString() {
            // Writes one formatted line per entry, each ending in a newline, in HashMap iteration
            // order rather than file order.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, SizeEntry> entry : this.entries.entrySet()) {
                SizeEntry val = entry.getValue();
                if (val != null) {
                    String s = SizeEntry.format(val);
                    if (s != null) {
                        sb.append(s);
                        sb.append("\n");
                    }
                }
            }
            return sb.toString();
        }

        public static SupportTable fromConfig(String path) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxy = SwordProxy.proxy1Arg(path, null, 600711307158583L);
                if (swordProxy.isSupported) {
                    return (SupportTable) swordProxy.result;
                }
            }
            SupportTable supportTable = new SupportTable();
            // Any exception while reading or parsing is swallowed. The table then holds only the
            // lines parsed before the failure, possibly none, but it is never null.
            try {
                for (String line : FileUtil.readText(path).split("\n")) {
                    SizeEntry entry = SizeEntry.parse(line);
                    if (entry != null) {
                        supportTable.entries.put(entry.width + "x" + entry.height, entry);
                    }
                }
            } catch (Exception e) {
            }
            return supportTable;
        }

        @CodecSupportStatus
        public int getStatus(int width, int height) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxy = SwordProxy.proxy2Arg(width, height, this, 600719897093681L);
                if (swordProxy.isSupported) {
                    return ((Integer) swordProxy.result).intValue();
                }
            }
            // The lookup is exact, so 720x1280 does not match a 1280x720 entry; a missing size
            // gives 0.
            SizeEntry entry = this.entries.get(width + "x" + height);
            return entry == null ? 0 : entry.status;
        }
    }

    public static CodecSupportCheck getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(null, 600737076962869L);
            if (swordProxy.isSupported) {
                return (CodecSupportCheck) swordProxy.result;
            }
        }
        // The unlocked test keeps the common path lock-free, and the second test inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CodecSupportCheck.class) {
                if (instance == null) {
                    instance = new CodecSupportCheck();
                }
            }
        }
        return instance;
    }

    /**
     * Starts with every path and cacheDir null, so queryTable returns false until cacheDir is set.
     */
    public CodecSupportCheck() {
        this.avcConfigPath = null;
        this.hevcTablePath = null;
        this.hevcConfigPath = null;
        this.cacheDir = null;
    }

    @SuppressLint({"NewApi"})
    public static boolean isVideoSizeSupported(String mimeType, boolean isEncoder, int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy4Arg(mimeType, isEncoder, width, height, null, 600749961865264L);
            if (swordProxy.isSupported) {
                return ((Boolean) swordProxy.result).booleanValue();
            }
        }
        // Every failure maps to false: no matching codec, no capabilities, no video capabilities,
        // or any Throwable. Only an Exception prints a stack trace.
        try {
            MediaCodecInfo info = findCodec(mimeType, isEncoder);
            if (info == null) {
                return false;
            }
            MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mimeType);
            if (caps == null) {
                return false;
            }
            MediaCodecInfo.VideoCapabilities videoCaps = caps.getVideoCapabilities();
            if (videoCaps != null) {
                // Only the single codec chosen by findCodec is consulted; other codecs of the same
                // type are never asked.
                return videoCaps.isSizeSupported(width, height);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isAvcSizeSupported(int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy2Arg(width, height, null, 600758551799858L);
            if (swordProxy.isSupported) {
                return ((Boolean) swordProxy.result).booleanValue();
            }
        }
        // Always queries a decoder (isEncoder false) for the AVC MIME type.
        return isVideoSizeSupported(MediaFormat.MIMETYPE_VIDEO_AVC, false, width, height);
    }

    private synchronized void initCache() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 600788616571441L).isSupported) {
            return;
        }
        // The method does nothing once both tables exist or when no cache directory is set. It is
        // synchronized on the instance.
        if (this.cacheDir != null && (this.h264Table == null || this.h265Table == null)) {
            try {
                File dir = new File(this.cacheDir);
                // A plain file occupying the cache path is deleted so that mkdirs can create the
                // directory in its place. Failures here are only printed and do not stop the table
                // loading.
                if (!dir.isDirectory()) {
                    FileUtil.deleteFile(dir);
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both tables are reloaded from their config paths, even if one of them already
            // existed.
            this.h264Table = SupportTable.fromConfig(this.avcConfigPath);
            this.h265Table = SupportTable.fromConfig(this.hevcConfigPath);
            throw null;
        }
    }

    private boolean queryTable(int width, int height, boolean isHevc) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy3Arg(width, height, isHevc, this, 600780026636343L);
            if (swordProxy.isSupported) {
                return ((Boolean) swordProxy.result).booleanValue();
            }
        }
        if (this.cacheDir == null) {
            return false;
        }
        if (this.h264Table == null) {
            initCache();
        }
        this.h264Table.getStatus(width, height);
        throw null;
    }

    @SuppressLint({"NewApi"})
    private static MediaCodecInfo findCodec(String format, boolean encoder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy2Arg(format, encoder, null, 600745666897463L);
            if (swordProxy.isSupported) {
                return (MediaCodecInfo) swordProxy.result;
            }
        }
        // Scans codecs in MediaCodecList index order. It returns the first whose encoder flag
        // matches and whose supported types include the format, compared ignoring case, and
        // returns null when none matches.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder() == encoder) {
                String[] sts = info.getSupportedTypes();
                for (String type : sts) {
                    if (type.equalsIgnoreCase(format)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Answers from the config-based support tables through queryTable, not from MediaCodecList.
     */
    public boolean isHevcSizeSupported(int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy2Arg(width, height, this, 600775731669046L);
            if (swordProxy.isSupported) {
                return ((Boolean) swordProxy.result).booleanValue();
            }
        }
        return queryTable(width, height, true);
    }
}
