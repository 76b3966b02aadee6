package com.zaltatro.welvanix.api.session;

import com.zaltatro.publish.cover.CoverEntity;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.welvanix.record.entity.VideoDraftEntity;
import com.zaltatro.welvanix.record.session.SyveNorSession;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.entity.ImgInfoEntity;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.filter.entity.SVFilterDataEntity;
import com.zaltatro.welvanix.syvenor.effect.entity.EffectNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import app.context2.AppState;
import app.effect.EffectNodeComparator;

/**
 * Holds the current short-video edit session and the state of its upload.
 */
public class SyveNorSessionManager {

    private static volatile SyveNorSessionManager instance;

    private SyveNorSession session = new SyveNorSession();

    private UploadSession uploadSession;

    private BackgroundMusicPlayEntity backgroundMusicPlayEntity;

    private CoverEntity selectCoverEntity;

    private List<ImgInfoEntity> imgInfoList;

    private ArrayList<SourceInfo> sourceInfoList;

    private ArrayList<SplitScreenParamNode> splitScreenParams;

    /** The total duration the edit player reports for the timeline, ms; 0 until known. */
    private long playerVideoTotalTime;

    /** Set once the user confirms a real clip change in this session; the backup check reads it. */
    private boolean hasClip;

    /** Whether the video's own sound is kept (muted when false); on for a new session. */
    private boolean videoVolumeEnable = true;

    /** Volume levels 0..10 of the video's own sound and of the background music; 5 (as recorded) for a new session. */
    private int videoVolume = 5;

    private int backgroundAudioVolume = 5;

    /** The cover path as the session had it when the clip page opened, so a later change can be told apart. */
    private String originVideoCoverPath;

    /** The chosen filter; null when none. */
    private SVFilterDataEntity svFilterDataEntity;

    /** Transitions between the sources; null until set. */
    private ArrayList<TranslateParamNode> translateParamNodes;

    /** The chosen image transition and its type; null and -100 (the default item) when none. */
    private MotionParamNode translateImageParamNodes;

    private int translateImageParamNodeType = -100;

    /** The special effects over the video's time line; null until set. */
    private ArrayList<EffectParam> effectParams;

    /** The watermarks drawn unscaled over the output (the watermark panel's choice); null = the default. */
    private NozoomWatermarkParam noZoomWatermarkParam;

    /** The finished effects, in the order they were added (EffectNodeComparator); null until the first one. */
    private TreeSet<EffectNode> effectNodes;

    /** Effect editing: 0 none, 1 while an effect is pressed (EffectViewModel), 2 while the effect panel edits (EffectEditDelegate). */
    private int curEditEffectState;

    /** Whether the chosen split-screen type applies to every source, not just the current one. */
    private boolean splitScreenApplyAll;

    /** Whether the chosen transition applies between every two sources, not just after the current one. */
    private boolean translateApplyAll;

    /**
     * State of the current upload: what the uploader reports and the upload settings.
     */
    private static class UploadSession {
        String videoDownloadUrl;
        long videoBssFileSize;
        String videoBssHash;
        String videoBssFileName;
        String coverBssFileName;
        int concurrentUploadCount;
        long concurrentUploadSectionSize;
        int alveTixSectionSize;
        boolean alveTixNewTranscode;
    }

    private SyveNorSessionManager() {
    }

    public static SyveNorSessionManager getInstance() {
        if (instance == null) {
            synchronized (SyveNorSessionManager.class) {
                if (instance == null) {
                    instance = new SyveNorSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a fresh edit session and drops the upload state.
     */
    public void clearSession(boolean isPublishSuccess) {
        session = new SyveNorSession();
        uploadSession = null;
        backgroundMusicPlayEntity = null;
        selectCoverEntity = null;
        imgInfoList = null;
        sourceInfoList = null;
        splitScreenParams = null;
        playerVideoTotalTime = 0;
        hasClip = false;
        videoVolumeEnable = true;
        videoVolume = 5;
        backgroundAudioVolume = 5;
        originVideoCoverPath = null;
        svFilterDataEntity = null;
        translateParamNodes = null;
        translateImageParamNodes = null;
        translateImageParamNodeType = -100;
        effectParams = null;
        effectNodes = null;
        curEditEffectState = 0;
        splitScreenApplyAll = false;
        translateApplyAll = false;
    }

    public NozoomWatermarkParam getNoZoomWatermarkParam() {
        return noZoomWatermarkParam;
    }

    public void setNoZoomWatermarkParam(NozoomWatermarkParam noZoomWatermarkParam) {
        this.noZoomWatermarkParam = noZoomWatermarkParam;
    }

    public SVFilterDataEntity getSvFilterDataEntity() {
        return svFilterDataEntity;
    }

    public void setSvFilterDataEntity(SVFilterDataEntity svFilterDataEntity) {
        this.svFilterDataEntity = svFilterDataEntity;
    }

    public ArrayList<TranslateParamNode> getTranslateParamNodes() {
        return translateParamNodes;
    }

    public void setTranslateParamNodes(ArrayList<TranslateParamNode> translateParamNodes) {
        this.translateParamNodes = translateParamNodes;
    }

    public MotionParamNode getTranslateImageParamNodes() {
        return translateImageParamNodes;
    }

    public int getTranslateImageParamNodeType() {
        return translateImageParamNodeType;
    }

    /** Sets the chosen image transition; TransImagePanel passes null with type -100 for the default item. */
    public void setTranslateImageParamNodes(MotionParamNode translateImageParamNodes, int type) {
        this.translateImageParamNodes = translateImageParamNodes;
        this.translateImageParamNodeType = type;
    }

    public ArrayList<EffectParam> getEffectParams() {
        return effectParams;
    }

    public void setEffectParams(ArrayList<EffectParam> effectParams) {
        this.effectParams = effectParams;
    }

    public int getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(int videoVolume) {
        this.videoVolume = videoVolume;
    }

    public int getBackgroundAudioVolume() {
        return backgroundAudioVolume;
    }

    public void setBackgroundAudioVolume(int backgroundAudioVolume) {
        this.backgroundAudioVolume = backgroundAudioVolume;
    }

    public String getOriginVideoCoverPath() {
        return originVideoCoverPath;
    }

    public void setOriginVideoCoverPath(String originVideoCoverPath) {
        this.originVideoCoverPath = originVideoCoverPath;
    }

    public boolean getVideoVolumeEnable() {
        return videoVolumeEnable;
    }

    public void setVideoVolumeEnable(boolean videoVolumeEnable) {
        this.videoVolumeEnable = videoVolumeEnable;
    }

    public boolean hasClip() {
        return hasClip;
    }

    public void setHasClip(boolean hasClip) {
        this.hasClip = hasClip;
    }

    /**
     * A new unique .jpg path for a temporary video frame, in the app's cache directory.
     */
    public static String generateTempFramePath() {
        return new File(AppState.getContext().getCacheDir(), "sv_frame_" + UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
    }

    public void checkInitSvUploadSession() {
        if (uploadSession == null) {
            uploadSession = new UploadSession();
        }
    }

    public void clearUploadSession() {
        uploadSession = null;
    }

    private UploadSession upload() {
        checkInitSvUploadSession();
        return uploadSession;
    }

    public void copySessionToDraft(VideoDraftEntity draft) {
        draft.session = session;
    }

    public void setEditSessionFromDraft(SyveNorSession draftSession) {
        if (draftSession != null) {
            session = draftSession;
        }
    }

    public ArrayList<MaterialEditPlayerItem> getMaterialList() {
        return session.mMaterialList;
    }

    public void setMaterialList(ArrayList<MaterialEditPlayerItem> materialList) {
        session.mMaterialList = materialList;
    }

    /**
     * Deletes the temporary rotated copies of the session's images and forgets their paths.
     */
    public void clearTmpRotateImg() {
        ArrayList<MaterialEditPlayerItem> list = session.mMaterialList;
        if (list == null) {
            return;
        }
        for (MaterialEditPlayerItem item : list) {
            String rotatePath = item == null ? null : item.getImageRotatePath();
            if (rotatePath != null && !rotatePath.isEmpty()) {
                new File(rotatePath).delete();
                item.setImageRotatePath(null);
            }
        }
    }

    public ArrayList<MaterialEditPlayerItem> getOriginalMaterialList() {
        return session.mOriginalMaterialList;
    }

    public void setOriginalMaterialList(ArrayList<MaterialEditPlayerItem> originalMaterialList) {
        session.mOriginalMaterialList = originalMaterialList;
    }

    public String getCompoundMp4Path() {
        return session.mCompoundMp4Path;
    }

    public void setCompoundMp4Path(String compoundMp4Path) {
        session.mCompoundMp4Path = compoundMp4Path;
    }

    public void setMvKey(long mvKey) {
        session.mMvKey = mvKey;
    }

    public String getVideoCoverPath() {
        return session.mVideoCoverPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        session.mVideoCoverPath = videoCoverPath;
    }

    public long getCoverStartTime() {
        return session.mCoverStartTime;
    }

    public void setCoverStartTime(long coverStartTime) {
        session.mCoverStartTime = coverStartTime;
    }

    /** The edit player's sources built from the material list (see VideoEditUtils.transformMaterialToSourceList). */
    public ArrayList<SourceInfo> getSourceInfoList() {
        return sourceInfoList;
    }

    public void setSourceInfoList(ArrayList<SourceInfo> sourceInfoList) {
        this.sourceInfoList = sourceInfoList;
    }

    /** Split-screen parameters, one node per source; null until set. */
    public ArrayList<SplitScreenParamNode> getSplitScreenParams() {
        return splitScreenParams;
    }

    public void setSplitScreenParamNodes(ArrayList<SplitScreenParamNode> splitScreenParams) {
        this.splitScreenParams = splitScreenParams;
    }

    public void setResolution(int[] resolution) {
        session.mResolution = resolution;
    }

    public int[] getResolution() {
        return session.mResolution;
    }

    public long getOriginVideoFileSize() {
        return session.mOriginVideoFileSize;
    }

    public void setOriginVideoFileSize(long originVideoFileSize) {
        session.mOriginVideoFileSize = originVideoFileSize;
    }

    public long getOriginVideoDuration() {
        return session.mOriginVideoDuration;
    }

    public void setOriginVideoDuration(long originVideoDuration) {
        session.mOriginVideoDuration = originVideoDuration;
    }

    public void setSharpen(boolean sharpen) {
        session.mSharpen = sharpen;
    }

    public String getFirstFramePath() {
        return session.mFirstFramePath;
    }

    public String getCurTemplateId() {
        return session.mCurTemplateId;
    }

    public boolean getFromPicSet() {
        return session.mFromPicSet;
    }

    public boolean getBackgroundAudioVolumeEnable() {
        return session.mBackgroundAudioVolumeEnable;
    }

    public void setBackgroundAudioVolumeEnable(boolean backgroundAudioVolumeEnable) {
        session.mBackgroundAudioVolumeEnable = backgroundAudioVolumeEnable;
    }

    public long getVideoTotalTime() {
        return session.mVideoTotalTime;
    }

    public long getPlayerVideoTotalTime() {
        return playerVideoTotalTime;
    }

    public void setPlayerVideoTotalTime(long playerVideoTotalTime) {
        this.playerVideoTotalTime = playerVideoTotalTime;
    }

    public long getAfterClipVideoTotalTime() {
        return session.mAfterClipVideoTotalTime;
    }

    public long getTemplateVideoTotalTime() {
        return session.mTemplateVideoTotalTime;
    }

    public String getVideoDownloadUrl() {
        return upload().videoDownloadUrl;
    }

    public void setVideoDownloadUrl(String videoDownloadUrl) {
        upload().videoDownloadUrl = videoDownloadUrl;
    }

    public long getVideoBssFileSize() {
        return upload().videoBssFileSize;
    }

    public void setVideoBssFileSize(long videoBssFileSize) {
        upload().videoBssFileSize = videoBssFileSize;
    }

    public String getVideoBssHash() {
        return upload().videoBssHash;
    }

    public String getVideoBssFileName() {
        return upload().videoBssFileName;
    }

    public String getCoverBssFileName() {
        return upload().coverBssFileName;
    }

    public void setConcurrentUploadCount(int concurrentUploadCount) {
        upload().concurrentUploadCount = concurrentUploadCount;
    }

    public void setConcurrentUploadSectionSize(long concurrentUploadSectionSize) {
        upload().concurrentUploadSectionSize = concurrentUploadSectionSize;
    }

    public void setAlveTixSectionSize(int alveTixSectionSize) {
        upload().alveTixSectionSize = alveTixSectionSize;
    }

    public void setAlveTixNewTranscode(boolean alveTixNewTranscode) {
        upload().alveTixNewTranscode = alveTixNewTranscode;
    }

    public BackgroundMusicPlayEntity getBackgroundMusicPlayEntity() {
        return backgroundMusicPlayEntity;
    }

    public void setBackgroundMusicPlayEntity(BackgroundMusicPlayEntity backgroundMusicPlayEntity) {
        this.backgroundMusicPlayEntity = backgroundMusicPlayEntity;
    }

    public CoverEntity getSelectCoverEntity() {
        return selectCoverEntity;
    }

    public void setSelectCoverEntity(CoverEntity selectCoverEntity) {
        this.selectCoverEntity = selectCoverEntity;
    }

    public List<ImgInfoEntity> getImgInfoList() {
        return imgInfoList;
    }

    /** The effect being edited: the last one added, or null when there is none. */
    public EffectParam getCurrentEffect() {
        if (effectParams == null || effectParams.isEmpty()) {
            return null;
        }
        return effectParams.get(effectParams.size() - 1);
    }

    /** Adds an effect after the others; it becomes the current effect. */
    public void addEffect(EffectParam effectParam) {
        if (effectParam == null) {
            return;
        }
        if (effectParams == null) {
            effectParams = new ArrayList<>();
        }
        effectParams.add(effectParam);
    }

    /** Removes an effect and its node; the effect added before it becomes the current one. */
    public void removeEffectParam(EffectParam effectParam) {
        if (effectParams != null) {
            effectParams.remove(effectParam);
        }
        if (effectNodes != null) {
            java.util.Iterator<EffectNode> iterator = effectNodes.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getEffect() == effectParam) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Records a finished effect as a node after the existing ones. An effect that already has a
     * node keeps it (its end time is the param's own, changed in place).
     */
    public void addEffectNode(EffectParam effectParam) {
        if (effectParam == null) {
            return;
        }
        if (effectNodes == null) {
            effectNodes = new TreeSet<>(new EffectNodeComparator());
        }
        int order = 0;
        for (EffectNode node : effectNodes) {
            if (node.getEffect() == effectParam) {
                return;
            }
            order = Math.max(order, node.getOrder() + 1);
        }
        effectNodes.add(new EffectNode(effectParam, order));
    }

    public TreeSet<EffectNode> getNodes() {
        return effectNodes;
    }

    public void setNodes(TreeSet<EffectNode> effectNodes) {
        this.effectNodes = effectNodes;
    }

    public int getCurEditEffectState() {
        return curEditEffectState;
    }

    public void setCurEditEffectState(int curEditEffectState) {
        this.curEditEffectState = curEditEffectState;
    }

    /**
     * The split-screen type of the source at index: its node's part count (1 fills the frame, 2
     * and 3 split it), or -1 (original size) when that source has none.
     */
    public int getSplitScreenTypeByIndex(int index) {
        if (splitScreenParams == null || index < 0 || index >= splitScreenParams.size()) {
            return -1;
        }
        SplitScreenParamNode node = splitScreenParams.get(index);
        return node != null ? node.partCount : -1;
    }

    public boolean isSplitScreenApplyAll() {
        return splitScreenApplyAll;
    }

    public void setSplitScreenApplyAll(boolean splitScreenApplyAll) {
        this.splitScreenApplyAll = splitScreenApplyAll;
    }

    /** The number of sources being edited; 0 before the material list is set. */
    public int getMaterialSize() {
        ArrayList<MaterialEditPlayerItem> materialList = getMaterialList();
        return materialList == null ? 0 : materialList.size();
    }

    /** The transition after the source at index; null when none is set there. */
    public TranslateParamNode getTranslateParamNodesByIndex(int index) {
        if (translateParamNodes == null || index < 0 || index >= translateParamNodes.size()) {
            return null;
        }
        return translateParamNodes.get(index);
    }

    public boolean isTranslateApplyAll() {
        return translateApplyAll;
    }

    public void setTranslateApplyAll(boolean translateApplyAll) {
        this.translateApplyAll = translateApplyAll;
    }
}
