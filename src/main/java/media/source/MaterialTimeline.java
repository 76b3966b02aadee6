/*
 * Turns a list of picked MaterialItem objects into player items and SourceInfo entries for
 * playback, and keeps the timeline state (current index, clip position, map parameter) used to
 * build motion and translate parameters. toSourceInfoList must run first, because it fills
 * materialItems, which getMotionParamNode, getTranslateParams and getMaterialItems read. Images
 * are copied or scaled down to a temporary JPEG before they are used as sources. Every method
 * first checks SwordProxy when SwordSwitches.switches7 is set, and returns the proxy's result in
 * place of its own body when the proxy reports isSupported.
 */
package media.source;

import android.text.TextUtils;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.entity.map.KgMapParam;
import com.zaltatro.welvanix.syvenor.map.MapParamConverter;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.effect.map.MapParam;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.CollectionUtils;

import app.material.beats.FrameExtractor;
import app.material.beats.MotionParamUtil;

import java.util.ArrayList;
import java.util.UUID;

public class MaterialTimeline {
    /**
     * Stays -1 until setCurrentIndex is called, and is passed as is to createTranslateParams.
     */
    private int currentIndex = -1;
    private MapParam mapParam;
    private ArrayList<MaterialEditPlayerItem> materialItems;
    /**
     * Starts at -100 until setClipPosition is called, and is passed as is to
     * createMotionParamNode.
     */
    private int clipPosition = -100;

    /**
     * A random UUID gives each call a new file name under SvConstantConfig.i, so two images never
     * share a temporary file.
     */
    public static final String createTempImagePath() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 649583739212346L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return SvConstantConfig.i+ UUID.randomUUID().toString()+ ".jpg";
    }

    /**
     * For an EXIF rotation of 90 or 270, width and height are swapped so the checks use the
     * displayed shape. A missing source or a zero dimension returns false. Images under 720 wide
     * and at most 1280 high are copied unchanged. Larger images are scaled: taller than 1280:720
     * uses 1280 with false, otherwise 720 with true. For example, 1080x1920 stored at 90 degrees
     * becomes 1920x1080, with ratio 0.56, so it takes the 720 branch.
     */
    private static boolean copyOrScaleImage(String src, String dest) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(src, dest, null, 649588034179643L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!FileUtil.isExist(src)) {
            return false;
        }

        int[] widthHeight = ImageUtil.getImageWidthHeight(src);
        int rotation = ImageUtil.getExifOrientation(src);
        int width = widthHeight[0];
        int height = widthHeight[1];
        if ((double) rotation == 90.0 || (double) rotation == 270.0) {
            width = widthHeight[1];
            height = widthHeight[0];
        }

        if (width == 0 || height == 0) {
            return false;
        }

        if (width < 720 && height <= 1280) {
            return FileUtil.copyFile(src, dest);
        }

        // The destination file is created empty first when it does not exist, so the scaler writes
        // into a file that is already there.
        if (!FileUtil.isExist(dest)) {
            FileUtil.createFile(dest, 0);
        }

        if (((float) height / (float) width) * 1.0f > 1280f / 720f) {
            return FrameExtractor.scaleImage(src, dest, 1280, false);
        } else {
            return FrameExtractor.scaleImage(src, dest, 720, true);
        }
    }

    /**
     * Returns whatever createMotionParamNode builds from the current items and clipPosition,
     * including null.
     */
    public MotionParamNode getMotionParamNode(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649566559342654L);
            if (result.isSupported) {
                return (MotionParamNode) result.result;
            }
        }
        MotionParamNode node  = MotionParamUtil.createMotionParamNode(materialItems, clipPosition);
        return node != null ? node : null;
    }

    public MapParam getMapParam() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649570854309951L);
            if (result.isSupported) {
                return (MapParam) result.result;
            }
        }
        return mapParam;
    }

    public ArrayList<MaterialEditPlayerItem> getMaterialItems() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649575149277752L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return materialItems;
    }

    /**
     * A null input returns null and leaves the old materialItems in place. Otherwise a first pass
     * builds player items, skipping null entries, and a second pass turns each item into a
     * SourceInfo. Only this pass replaces materialItems.
     */
    public ArrayList<SourceInfo> toSourceInfoList(ArrayList<MaterialItem> materialItems) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(materialItems, this, 649579444245049L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<SourceInfo> sources = new ArrayList<>();
        if (materialItems == null) {
            return null;
        } else {
            this.materialItems = new ArrayList<>();
            int n = materialItems.size();

            for(int i = 0; i < n; ++i) {
                MaterialItem oldItem = materialItems.get(i);
                if (oldItem != null) {
                    MaterialEditPlayerItem playerItem = new MaterialEditPlayerItem(oldItem.getPath(), oldItem.getMimeType(), oldItem.getSize(), oldItem.getWidth(), oldItem.getHeight(), oldItem.getPlayDuration());
                    playerItem.setStartTime(0);
                    playerItem.isImageType = oldItem.isImage();
                    // Images get a fixed 2000 ms end time and valid duration; videos use their
                    // full play duration.
                    long endTime = oldItem.isImage() ? 2000L : oldItem.getPlayDuration();
                    playerItem.setEndTime(endTime);
                    // The index is the position in the input list, so null entries leave gaps in
                    // the index numbers.
                    playerItem.setIndex(i);
                    playerItem.setValidDuration(endTime);
                    this.materialItems.add(playerItem);
                }
            }

            for (MaterialEditPlayerItem item : this.materialItems) {
                if (item == null) {
                    continue;
                }

                SourceInfo sourceInfo = new SourceInfo();
                boolean isImageType = item.isImage();
                if (isImageType) {
                    String path = createTempImagePath();
                    // If copying or scaling fails, no rotate path is set and the original path is
                    // used below.
                    if (copyOrScaleImage(item.getPath(), path)) {
                        item.setImageRotatePath(path);
                    }
                }

                sourceInfo.meidaType = isImageType ? 1 : 0;
                sourceInfo.mSourcePath = isImageType && !TextUtils.isEmpty(item.getImageRotatePath()) ? item.getImageRotatePath() : item.getPath();
                // Milliseconds become seconds: a clip start of 1500 gives 1.5.
                sourceInfo.mStartTimeS = item.getClipStartTime() / 1000F;
                sourceInfo.mDurationS = item.getClipValidDuration() / 1000.0F;
                // An image whose duration comes out as 0 falls back to 2 seconds.
                if (isImageType && sourceInfo.mDurationS == 0) {
                    sourceInfo.mDurationS = 2F;
                }

                // Every source is given transition type 0 with a zero transition duration.
                sourceInfo.mTransitionType = 0;
                sourceInfo.mTransitionDurationS = 0.0F;

                sources.add(sourceInfo);
            }
            return sources;
        }
    }

    /**
     * An empty result is turned into null, so callers receive either null or a non-empty list.
     */
    public ArrayList<TranslateParamNode> getTranslateParams() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649562264375357L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }

        ArrayList<TranslateParamNode> node = MotionParamUtil.createTranslateParams(materialItems, currentIndex);
        if (!CollectionUtils.isEmpty(node)) {
            return node;
        }
        return null;
    }

    public void setClipPosition(int position) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(position, this, 649553674440763L).isSupported) {
            return;
        }
        clipPosition = position;
    }

    /**
     * Stores the result of converting the given KgMapParam through MapParamConverter, which
     * getMapParam later returns.
     */
    public void setMapParam(KgMapParam mapParam) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(mapParam, this, 649557969408060L).isSupported) {
            return;
        }
        this.mapParam = MapParamConverter.convert(mapParam);
    }

    public void setCurrentIndex(int index) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(index, this, 649549379473466L).isSupported) {
            return;
        }
        this.currentIndex = index;
    }


}
