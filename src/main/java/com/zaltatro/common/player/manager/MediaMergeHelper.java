/*
 * Static entry points that forward merge and conversion requests to the MediaMerge and
 * MediaConvertManager singletons. Listener registration and file conversion go to
 * MediaConvertManager. Merging a list of FileSegment entries into an output file goes to
 * MediaMerge, optionally with a wav name and a segment listener, and stopMerge cancels a segment
 * merge. Each method first offers the call to SwordProxy; when the proxy reports the call
 * supported, the method returns the proxy's result, or returns early, instead.
 */
package com.zaltatro.common.player.manager;

import com.zaltatro.common.player.kugouplayer.FileSegment;
import com.zaltatro.common.player.kugouplayer.MediaMerge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class MediaMergeHelper {

    // 注册合并监听
    public static void registerConvertListener(IMediaConvertStateListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, null, 450022378869290L).isSupported) {
            return;
        }
        // The listener goes to MediaConvertManager, not MediaMerge, so it is paired with
        // renameOutput's convertFile call.
        MediaConvertManager.getInstance().addStateListener(listener);
    }

    // 合并文件
    public static boolean mergeFile2(String outputPath, ArrayList<FileSegment> pArrayList) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy2Arg(outputPath, pArrayList, null, 450069623510061L);
            if (pr.isSupported) {
                return (Boolean) pr.result;
            }
        }
        // The method reaches this line and returns true without inspecting any outcome, so true
        // does not mean the merge succeeded.
        MediaMerge.getInstance().mergeFile(outputPath, pArrayList);
        return true;
    }

    public static boolean mergeSegmentFile2(
            String outputPath,
            ArrayList<FileSegment> pArrayList,
            MediaMerge.MergeSegmentListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy3Arg(outputPath, pArrayList, listener, null, 450086803379753L);
            if (pr.isSupported) {
                return (Boolean) pr.result;
            }
        }
        // Passes null for both the wav name and the fourth argument; mergeSegmentFileWithName
        // differs only by supplying wavName.
        MediaMerge.getInstance().mergeSegmentFile(outputPath, pArrayList, null, null, listener);
        return true;
    }

    // 合并文件
    public static boolean mergeSegmentFileWithName(
            String outputPath,
            ArrayList<FileSegment> pArrayList,
            String wavName,
            MediaMerge.MergeSegmentListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy4Arg(
                    outputPath,
                    pArrayList,
                    wavName,
                    listener,
                    null,
                    450091098347050L);
            if (pr.isSupported) {
                return (Boolean) pr.result;
            }
        }
        // Same call as mergeSegmentFile2 except that wavName replaces the first null.
        MediaMerge.getInstance().mergeSegmentFile(outputPath, pArrayList, wavName, null, listener);
        return true;
    }

    // 注销合并监听
    public static void unregisterConvertListener(IMediaConvertStateListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, null, 450026673836587L).isSupported) {
            return;
        }
        // Must receive the same listener instance that was registered for MediaConvertManager to
        // match it.
        MediaConvertManager.getInstance().removeStateListener(listener);
    }

    public static void renameOutput(String tempPath, String outputPath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(tempPath, outputPath, null, 450013788934696L).isSupported) {
            return;
        }
        // Delegates to convertFile with tempPath as the first argument and outputPath as the
        // second.
        MediaConvertManager.getInstance().convertFile(tempPath, outputPath);
    }

    public static void stopMerge() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 450095393314347L).isSupported) {
            return;
        }
        // Stops segment merges started through mergeSegmentFile; mergeFile2 has no stop
        // counterpart here.
        MediaMerge.getInstance().stopMergeSegmentFile();
    }

}
