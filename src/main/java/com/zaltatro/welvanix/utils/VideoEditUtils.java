/*
 * Helpers for the video edit flow that read and write the shared SyveNorSessionManager singleton:
 * cover-state checks, clearing the publish session, building cover frames, and converting picked
 * material into player and source lists. generateCoversAsync chains extractCoverFrame,
 * computeCropRect and createBitmapSafe inside a ThreadUtils task, stores the source resolution in
 * the session, and reports the saved paths through a callback. transToEditPlayMaterial builds the
 * MaterialEditPlayerItem list, which transformMaterialToSourceList turns into SourceInfo entries
 * with times in seconds. Every method first asks SwordProxy and returns its result when the call
 * is reported supported.
 */
package com.zaltatro.welvanix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.api.task.executor.ThreadUtils;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.publish.IKGSVPublishHelper;
import com.zaltatro.welvanix.publish.KGSVPublishHelper;
import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import pickerfilter.FilterRule;

import media.snapshot.FrameSnapshot;

import app.material.beats.FrameExtractor;

import app.constants2.EditConstants;

public class VideoEditUtils {
    public static FilterRule coverHelper;

    /**
     * The sign of the session's cover start time encodes the cover state. A negative time with a
     * non-empty cover path means a chosen image. So this method and hasFrameCover are never both
     * true, and both are false when the path is empty.
     */
    public static boolean hasCustomCoverImage() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 116226110192660L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SyveNorSessionManager.getInstance().getCoverStartTime() < 0
                && !TextUtils.isEmpty(SyveNorSessionManager.getInstance().getVideoCoverPath());
    }

    public static boolean hasFrameCover() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 116230405159957L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A start time of 0 or more marks a cover taken from a video frame at that time.
        return SyveNorSessionManager.getInstance().getCoverStartTime() >= 0
                && !TextUtils.isEmpty(SyveNorSessionManager.getInstance().getVideoCoverPath());
    }

    public static void clearPublishSession() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 116196045421077L).isSupported) {
            return;
        }
        try {
            // The helper is created by reflection, so KGSVPublishHelper needs an accessible
            // no-argument constructor. If instantiation fails, the exception is only printed and
            // neither the cover selection nor the session is cleared.
            IKGSVPublishHelper publishHelper = KGSVPublishHelper.class.newInstance();
            publishHelper.clearSelectCoverEntity();
            publishHelper.clearSession(true, false);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback receives the 16:9 cover path and either the portrait frame path or an empty
     * string. It runs inside the task handed to ThreadUtils.execute, and only when the landscape
     * crop was saved.
     */
    public static void generateCoversAsync(long startTimeMs, boolean needPortraitFrame, CommonCallback<String, String> callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(startTimeMs, needPortraitFrame, callback, null, 116204635355671L).isSupported) {
            return;
        }
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                ArrayList<MaterialEditPlayerItem> materialItems = SyveNorSessionManager.getInstance()
                        .getMaterialList();
                // A null or empty material list ends the task without a callback; only the first
                // material is used for the cover.
                if (!CollectionUtils.isEmpty(materialItems)) {
                    MaterialEditPlayerItem materialItem = materialItems.get(0);
                    String framePath = SyveNorSessionManager.generateTempFramePath();
                    Bitmap srcBitmap = extractCoverFrame(materialItem.getPath(), framePath, startTimeMs);
                    boolean generated = false;
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        int width = srcBitmap.getWidth();
                        int height = srcBitmap.getHeight();
                        int widthRatio = 16;
                        int heightRatio = 9;
                        // Center-crops to 16:9; for a 1080x1920 portrait frame this gives a
                        // 1080x607 rect starting 656 px from the top.
                        Rect rect = computeCropRect(srcBitmap, widthRatio, heightRatio);
                        Bitmap bitmap = createBitmapSafe(rect.width(), rect.height(), Bitmap.Config.RGB_565);
                        if (bitmap == null) {
                            return;
                        }
                        Canvas srcCanvas = new Canvas(bitmap);

                        Rect destRect = new Rect(0, 0, rect.width(), rect.height());
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        srcCanvas.drawBitmap(srcBitmap, rect, destRect, paint);
                        generated = FrameExtractor.saveBitmap(bitmap, framePath);
                        if (FileUtil.exists(framePath)) {
                            // The session stores the uncropped source frame size, not the size of
                            // the cropped bitmap.
                            SyveNorSessionManager.getInstance().setResolution(new int[]{width, height});
                        }
                    }

                    String portraitFrame = SyveNorSessionManager.generateTempFramePath();
                    if (needPortraitFrame && srcBitmap != null && !srcBitmap.isRecycled()) {
                        // The second frame is taken only for portrait sources, 2000 ms after the
                        // requested start, and is written to its own temp path.
                        if (srcBitmap.getWidth() < srcBitmap.getHeight()) {
                            Bitmap bitmap = extractCoverFrame(materialItem.getPath(), portraitFrame, startTimeMs + 2000);
                            if (bitmap != null) {
                                boolean result = FrameExtractor.saveBitmap(bitmap, portraitFrame);
                                if (FileUtil.exists(framePath)) {
                                    SyveNorSessionManager.getInstance().setResolution(new int[]{bitmap.getWidth(), bitmap.getHeight()});
                                }
                            }
                        }
                    }

                    // If the landscape save failed, no callback fires, even when a portrait frame
                    // was written.
                    if (generated && callback != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(EditConstants.TAG, "framePath: " + framePath + ",portraitFrame: " + portraitFrame);
                        }
                        // FileUtil.isFileExist decides the second argument, so a portrait frame
                        // that was not saved arrives as an empty string.
                        callback.onResult(framePath, FileUtil.isFileExist(portraitFrame) ? portraitFrame : "");
                    }

                    // Only the source frame is recycled here; the cropped bitmap and the portrait
                    // bitmap are left to the garbage collector.
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap.recycle();
                    }
                }
            }
        });
    }

    /**
     * On OutOfMemoryError this calls System.gc() and retries the allocation once; other exceptions
     * are swallowed. If both tries fail, a 1x1 ALPHA_8 bitmap is returned, so the non-proxied path
     * never yields null and callers must look at the size instead.
     */
    public static Bitmap createBitmapSafe(@IntRange(from = Integer.MIN_VALUE) int width,
                                          @IntRange(from = Integer.MIN_VALUE) int height,
                                          Bitmap.Config config) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(width, height, config, null, 116191750453780L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e1) {
            }
        } catch (Exception e) {
        }
        return bitmap == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8) : bitmap;
    }

    /**
     * 从视频抽帧
     */
    public static Bitmap extractCoverFrame(String inputPath, String outputPath, long startTimeMs) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inputPath, outputPath, startTimeMs, null, 116213225290769L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        DebugLog.logDebugPair(EditConstants.TAG, "makeCover...");
        // The cover directory is created on demand, and the result of mkdirs is ignored.
        final File path = new File(SvConstantConfig.COVER_DIR);
        if (!path.exists()) {
            path.mkdirs();
        }

        Bitmap bitmap = null;
        final long start = System.currentTimeMillis();
        FrameSnapshot frameSnapshot = new FrameSnapshot(inputPath, outputPath, 0);
        try {
            // snapshotAt receives the time narrowed to int milliseconds, while the fallback below
            // receives the full long value.
            int time = (int) startTimeMs;
            bitmap = frameSnapshot.snapshotAt(time);
            // When FrameSnapshot yields no bitmap, FrameExtractor is tried with the same time. An
            // exception from either call leaves the result null, so callers get null rather than a
            // throw.
            if (bitmap == null) {
                bitmap = FrameExtractor.extractFrame(inputPath, 0, startTimeMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Centers a crop of widthRatio:heightRatio inside the bitmap; for 16:9 on a 1920x1080 frame
     * the result is the full frame (0,0,1920,1080).
     */
    public static Rect computeCropRect(Bitmap bitmap, @IntRange(from = Integer.MIN_VALUE) int widthRatio
            , @IntRange(from = Integer.MIN_VALUE) int heightRatio) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(bitmap, widthRatio, heightRatio, null, 116208930323472L);
            if (result.isSupported) {
                return (Rect) result.result;
            }
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        DebugLog.logDebugPair("crop", "width:" + width + ", height:" + height);
        Rect imageRect = new Rect(0, 0, width, height);
        DebugLog.logDebugPair("crop", "imageRect:" + imageRect);
        int cropWidth;
        int cropHeight;
        int short_edge = Math.min(width, height);
        // A wide target ratio is fitted against whichever edge of the image is shorter.
        if (widthRatio > heightRatio) {
            //先按原始图片的宽定，比例定宽
            if (short_edge == width) {
                cropWidth = short_edge;
                cropHeight = short_edge * heightRatio / widthRatio;
            } else {
                //先按原始图片的高定，比例定高
                cropHeight = short_edge;
                // Width follows from height: a 1000x900 frame gives 900/(9/16)=1600, which exceeds
                // the width and triggers the clamp below.
                cropWidth = (int) (cropHeight / (heightRatio * 1F / widthRatio));
                //当定高时，宽不够，按比例定宽
                if (cropWidth > width) {
                    cropWidth = width;
                    // In the clamped case a width of 1000 gives a height of 562 (562.5 truncated),
                    // so the rect is 1000x562 at top 169.
                    cropHeight = (int) (cropWidth * heightRatio * 1F / widthRatio);
                }
            }
            DebugLog.logDebugPair("crop", "1cropWidth:" + cropWidth + ", cropHeight:" + cropHeight);
        } else {
            //先保持比例，定高截断除去两边
            cropWidth = (short_edge * widthRatio / heightRatio);
            cropHeight = short_edge;
            DebugLog.logDebugPair("crop", "2cropWidth:" + cropWidth + ", cropHeight:" + cropHeight);
        }

        // Integer halving centers the crop, so any odd leftover pixel ends up on the right or
        // bottom.
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        Rect cropRect = new Rect(left, top, left + cropWidth, top + cropHeight);
        DebugLog.logDebugPair("cropRect", "cropRect:" + cropRect);
        return cropRect;
    }

    /**
     * The list must be non-null. Null entries are skipped, but each item keeps its position in the
     * input as its index, so [a, null, b] yields indices 0 and 2.
     */
    public static ArrayList<MaterialEditPlayerItem> transToEditPlayMaterial(ArrayList<MaterialItem> list) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 116200340388374L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<MaterialEditPlayerItem> materialEditPlayerItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MaterialItem item = list.get(i);
            if (item == null) {
                continue;
            }
            MaterialEditPlayerItem playerItem = new MaterialEditPlayerItem(item.getPath(), item.getMimeType(),
                    item.getSize(), item.getWidth(), item.getHeight(), item.getPlayDuration());
            playerItem.setStartTime(0);
            playerItem.isImageType = item.isImage();
            // Images get a fixed 2000 ms clip and videos keep their full play duration; the same
            // value is also set as the valid duration.
            long endTime = item.isImage() ? 2000L : item.getPlayDuration();
            playerItem.setEndTime(endTime);
            playerItem.setIndex(i);
            playerItem.setValidDuration(endTime);
            materialEditPlayerItems.add(playerItem);
        }

        // Only the first converted item's size and original duration are recorded in the session.
        if (!materialEditPlayerItems.isEmpty()) {
            MaterialEditPlayerItem item = materialEditPlayerItems.get(0);
            SyveNorSessionManager.getInstance().setOriginVideoFileSize(item.getSize());
            SyveNorSessionManager.getInstance().setOriginVideoDuration(item.getOriginDuration());
        }

        return materialEditPlayerItems;
    }

    public static ArrayList<SourceInfo> transformMaterialToSourceList(ArrayList<MaterialEditPlayerItem> materialItems) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(materialItems, null, 116217520258066L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<SourceInfo> sourceInfos = new ArrayList<>();
        for (MaterialEditPlayerItem item : materialItems) {
            if (item == null) {
                continue;
            }
            SourceInfo sourceInfo = new SourceInfo();
            // Media type 1 marks an image and 0 a video; clip times are converted from ms to
            // seconds, so 1500 ms becomes 1.5f.
            sourceInfo.meidaType = item.isImage() ? 1 : 0;
            sourceInfo.mSourcePath = item.getPath();
            sourceInfo.mStartTimeS = item.getClipStartTime() / 1000.0f;
            sourceInfo.mDurationS = item.getClipValidDuration() / 1000.0f;
            // An image whose valid duration is zero gets 2 s, matching the 2000 ms that
            // transToEditPlayMaterial assigns to images.
            if (sourceInfo.meidaType != 0 && sourceInfo.mDurationS == 0f){
                sourceInfo.mDurationS = 2.f;
            }
            // Sources are joined without any transition.
            sourceInfo.mTransitionType = 0;
            sourceInfo.mTransitionDurationS = 0.0f;
            DebugLog.logDebugPair(EditConstants.TAG, "sourceInfo:" + sourceInfo);
            sourceInfos.add(sourceInfo);
        }
        return sourceInfos;
    }
}
