/*
 * Gives callers one object for the publish flow. Upload control goes to VideoUploader, session
 * reads and writes go to SyveNorSessionManager, and drafts for the current user are saved and
 * looked up through DraftManager. The two save-to-draft methods copy the live session into a draft
 * file and then clear the session, while setDraftToCurrentSession loads a saved draft back into
 * it. The music getters read the first background-music audio found and fall back to 0 or an empty
 * string when there is none.
 */
package com.zaltatro.welvanix.publish;

import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.draft.DraftManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.api.upload.VideoUploader;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.record.entity.VideoDraftEntity;
import com.zaltatro.welvanix.record.session.SyveNorSession;
import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.entity.ImgInfoEntity;
import com.zaltatro.publish.cover.UploadCoverEditActivity2;

import event.CloseActivityEvent;

import com.zaltatro.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pickerstate.PickerState;

/**
 * A facade over the VideoUploader and SyveNorSessionManager singletons. Its only state is the
 * cached audio entity.
 */
public class KGSVPublishHelper implements IKGSVPublishHelper {

    /**
     * Filled lazily by getAudioEntity and never cleared here, so once found it is returned for the
     * life of this helper even if the session's music changes.
     */
    private AudioEntity audioEntity;

    @Override
    public void startUpload() {
        VideoUploader.getInstance().startUpload();
    }

    @Override
    public void startUpload(String draftPath) {
        VideoUploader.getInstance().startUpload(draftPath);
    }

    @Override
    public void cleanUpload() {
        // Marks the current upload completed and then cancels it, both on the same uploader
        // instance.
        VideoUploader.getInstance().uploadCompleted();
        VideoUploader.getInstance().cancel();
    }

    @Override
    public void resetUpload() {
        cleanUpload();
        SyveNorSessionManager.getInstance().checkInitSvUploadSession();
    }

    @Override
    public void clearSession(boolean isPublishSuccess, boolean cancelUpload) {
        // With cancelUpload false, only the session is cleared and the uploader is left as it is.
        if (cancelUpload) {
            VideoUploader.getInstance().cancel();
        }
        SyveNorSessionManager.getInstance().clearSession(isPublishSuccess);
    }

    @Deprecated
    public void clearSession(boolean isPublishSuccess) {
        SyveNorSessionManager.getInstance().clearSession(isPublishSuccess);
    }

    @Override
    public Pair<Boolean,String> getFirstFrameBitmap() {
        // Returns the first material's image flag and path rather than a bitmap, or null when the
        // list is null or empty, so callers must check for null.
        ArrayList<MaterialEditPlayerItem> list = SyveNorSessionManager.getInstance().getMaterialList();
        if(list!=null && !list.isEmpty()){
            MaterialItem item = list.get(0);
            return new Pair<>(item.isImage(),item.getPath());
        }
        return null;
    }

    @Override
    public String getFirstFramePath(){
        return SyveNorSessionManager.getInstance().getFirstFramePath();
    }

    @Override
    public String getVideoCoverPath() {
        return SyveNorSessionManager.getInstance().getVideoCoverPath();
    }

    @Override
    public void clearSelectCoverEntity() {
        // Passing null drops the chosen cover, so hasSelectCoverEntity returns false afterwards.
        SyveNorSessionManager.getInstance().setSelectCoverEntity(null);
    }

    public void setCurrentSessionMvKey(long mvKey) {
        SyveNorSessionManager.getInstance().setMvKey(mvKey);
    }

    @Override
    public void saveToDraft() {
        // Cancels any upload first, then copies the session into a new draft; the copy must come
        // before the clearSession call below.
        VideoUploader.getInstance().cancel();
        VideoDraftEntity videoDraftEntity = new VideoDraftEntity();
        SyveNorSessionManager.getInstance().copySessionToDraft(videoDraftEntity);
        videoDraftEntity.coverPath = getVideoCoverPath();
        // The user id is read from the environment at save time, and createTime is the wall-clock
        // time in milliseconds.
        videoDraftEntity.userId = SvEnvInnerManager.getInstance().getMutableInfo().getUserId();
        videoDraftEntity.createTime = System.currentTimeMillis();
        // Drafts are grouped per user: the directory is DRAFT_DIR followed by the user id, created
        // if missing, and the file is named after the session id. For example, user 42 and session
        // s1 give DRAFT_DIR + "42" + separator + "s1.draft".
        videoDraftEntity.path = SvConstantConfig.DRAFT_DIR + videoDraftEntity.userId;
        File dir = new File(videoDraftEntity.path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        videoDraftEntity.path += File.separator + videoDraftEntity.session.sessionId + ".draft";
        // The save is only queued; the close event, session clear without publish success, and
        // PickerState reset run right away, possibly before the file is written.
        DraftManager.getInstance().saveDraftAsync(videoDraftEntity, true);
        SvEnvInnerManager.getInstance().eventBusPost(new CloseActivityEvent());
        SyveNorSessionManager.getInstance().clearSession(false);
        PickerState.reset();
    }

    /**
     * Same steps as saveToDraft, but also returns the draft's session id, which
     * setDraftToCurrentSession accepts to load this draft back.
     */
    public String saveCurrentSessionToDraft() {
        VideoUploader.getInstance().cancel();
        VideoDraftEntity videoDraftEntity = new VideoDraftEntity();
        SyveNorSessionManager.getInstance().copySessionToDraft(videoDraftEntity);
        videoDraftEntity.coverPath = getVideoCoverPath();
        videoDraftEntity.userId = SvEnvInnerManager.getInstance().getMutableInfo().getUserId();
        videoDraftEntity.createTime = System.currentTimeMillis();
        videoDraftEntity.path = SvConstantConfig.DRAFT_DIR + videoDraftEntity.userId;
        File dir = new File(videoDraftEntity.path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        videoDraftEntity.path += File.separator + videoDraftEntity.session.sessionId + ".draft";
        DraftManager.getInstance().saveDraftAsync(videoDraftEntity, true);
        SvEnvInnerManager.getInstance().eventBusPost(new CloseActivityEvent());
        SyveNorSessionManager.getInstance().clearSession(false);
        PickerState.reset();
        return videoDraftEntity.session.sessionId;
    }

    public boolean hasSelectCoverEntity() {
        return SyveNorSessionManager.getInstance().getSelectCoverEntity() != null;
    }

    public long getAfterClipVideoTotalTime() {
        return SyveNorSessionManager.getInstance().getAfterClipVideoTotalTime();
    }

    public long getVideoTotalTime() {
        return SyveNorSessionManager.getInstance().getVideoTotalTime();
    }

    public long getTemplateVideoTotalTime() {
        return SyveNorSessionManager.getInstance().getTemplateVideoTotalTime();
    }

    public void clearTmpRotateImg() {
        SyveNorSessionManager.getInstance().clearTmpRotateImg();
    }

    public void setVideoDownloadUrl(String url) {
        SyveNorSessionManager.getInstance().setVideoDownloadUrl(url);
    }

    public String getVideoDownloadUrl() {
        return SyveNorSessionManager.getInstance().getVideoDownloadUrl();
    }

    public String getCoverBssFileName() {
        return SyveNorSessionManager.getInstance().getCoverBssFileName();
    }

    public String getVideoBssFileName() {
        return SyveNorSessionManager.getInstance().getVideoBssFileName();
    }

    public String getVideoBssHash() {
        return SyveNorSessionManager.getInstance().getVideoBssHash();
    }

    public long getVideoBssFileSize() {
        return SyveNorSessionManager.getInstance().getVideoBssFileSize();
    }

    public long getOriginVideoFileSize() {
        return SyveNorSessionManager.getInstance().getOriginVideoFileSize();
    }

    public long getOriginVideoDuration() {
        return SyveNorSessionManager.getInstance().getOriginVideoDuration();
    }

    public String getCompoundMp4Path() {
        return SyveNorSessionManager.getInstance().getCompoundMp4Path();
    }

    public void setSharpen(boolean isSharpen) {
        SyveNorSessionManager.getInstance().setSharpen(isSharpen);
    }

    public Class<?> getCoverEditCls() {
        // Always UploadCoverEditActivity2, whatever the session state.
        return UploadCoverEditActivity2.class;
    }

    private AudioEntity getAudioEntity() {
        // Returns the cached entity when set. Otherwise it reads the kadian audio of the
        // background-music play entity and caches it only when both kadian and its audio are
        // non-null.
        if (audioEntity != null) {
            return audioEntity;
        }
        BackgroundMusicPlayEntity backgroundMusicPlayEntity = SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity();
        if (backgroundMusicPlayEntity != null) {
            BackgroundMusicEntity kadian = backgroundMusicPlayEntity.kadian;
            if (kadian != null && kadian.audio != null) {
                audioEntity = kadian.audio;
                return audioEntity;
            }
        }
        // Null is not cached, so each call repeats the lookup until music is found.
        return null;
    }

    public boolean getVideoAudioEnable() {
        return SyveNorSessionManager.getInstance().getBackgroundAudioVolumeEnable();
    }

    public boolean getFromPicset() {
        return SyveNorSessionManager.getInstance().getFromPicSet();
    }

    public List<ImgInfoEntity> getPicsetImageList() {
        return SyveNorSessionManager.getInstance().getImgInfoList();
    }

    /**
     * The music getters return 0 for numeric ids and an empty string for text when no audio is
     * found.
     */
    public int getMusicAudioId() {
        AudioEntity audioEntity = getAudioEntity();
        return audioEntity == null ? 0 : audioEntity.audio_id;
    }

    public int getMusicAudioGroupId() {
        AudioEntity audioEntity = getAudioEntity();
        return audioEntity == null ? 0 : audioEntity.audio_group_id;
    }

    public String getMusicAlbumAudioId() {
        AudioEntity audioEntity = getAudioEntity();
        return audioEntity == null ? "" : audioEntity.getAlbumAudioId();
    }

    public String getMusicAudioName() {
        AudioEntity audioEntity = getAudioEntity();
        return audioEntity == null ? "" : audioEntity.audio_name;
    }

    public String getMusicHash() {
        AudioEntity audioEntity = getAudioEntity();
        return audioEntity == null ? "" : audioEntity.hash;
    }

    public String getMusicAuthorName() {
        AudioEntity audioEntity = getAudioEntity();
        return audioEntity == null ? "" : audioEntity.author_name;
    }

    public String getMusicCover() {
        AudioEntity audioEntity = getAudioEntity();
        return audioEntity == null ? "" : audioEntity.cover;
    }

    public String getTemplateId() {
        return SyveNorSessionManager.getInstance().getCurTemplateId();
    }

    public String getSongName() {
        AudioEntity audioEntity = getAudioEntity();
        return audioEntity == null ? "" : audioEntity.song_name;
    }

    //分片上传时，最大并发上传数量
    public void setConcurrentUploadCount(int concurrentUploadCount) {
        SyveNorSessionManager.getInstance().setConcurrentUploadCount(concurrentUploadCount);
    }

    //分片上传时，指定分片大小
    public void setConcurrentUploadSectionSize(long concurrentUploadSectionSize) {
        SyveNorSessionManager.getInstance().setConcurrentUploadSectionSize(concurrentUploadSectionSize);
    }

    //是否允许使用新打包
    public void setAlveTixNewTranscode(boolean isNewTranscode) {
        SyveNorSessionManager.getInstance().setAlveTixNewTranscode(isNewTranscode);
    }

    //新打包时的分片大小
    public void setAlveTixSectionSize(int size) {
        SyveNorSessionManager.getInstance().setAlveTixSectionSize(size);
    }

    public void setDraftToCurrentSession(String sessionId) {
        // Null or empty ids are ignored. Otherwise the current user's drafts are scanned, and the
        // first one whose session id matches is loaded into the live session.
        if (TextUtils.isEmpty(sessionId)) return;
        List<VideoDraftEntity> draftList = DraftManager.getInstance().getDraftListByUserId(SvEnvInnerManager.getInstance().getMutableInfo().getUserId());
        if (draftList != null && draftList.size() > 0) {
            Iterator<VideoDraftEntity> i = draftList.iterator();
            VideoDraftEntity entity;
            while (i.hasNext()) {
                entity = i.next();
                if (entity.session.sessionId.equals(sessionId)) {
                    SyveNorSessionManager.getInstance().setEditSessionFromDraft(entity.session);
                    SyveNorSessionManager.getInstance().setMaterialList(entity.session.mMaterialList);
                    String compoundMP4Path = entity.session.mCompoundMp4Path;
                    // The compound MP4 path and its size are set only if the file exists and is
                    // non-empty; otherwise setCompoundMp4Path is not called here.
                    if (FileUtil.isFileExists(compoundMP4Path)) {
                        File file = new File(compoundMP4Path);
                        if (file.length() > 0) {
                            SyveNorSessionManager.getInstance().setCompoundMp4Path(compoundMP4Path);
                            // The recorded video size is the compound file's current length on
                            // disk.
                            SyveNorSessionManager.getInstance().setVideoBssFileSize(file.length());
                        }
                    }

                    final ArrayList<MaterialEditPlayerItem> list = entity.session.mMaterialList;
                    if(list!=null && !list.isEmpty()){
                        // The original size and duration come from the first material only.
                        MaterialItem item = entity.session.mMaterialList.get(0);
                        SyveNorSessionManager.getInstance().setOriginVideoFileSize(item.getSize());
                        SyveNorSessionManager.getInstance().setOriginVideoDuration(item.getOriginDuration());
                    }
                    // Stops at the first match, so any later draft with the same session id is
                    // never loaded.
                    break;
                }
            }
        }
    }

    public String getDraftSessionId(long mvKey) {
        // Returns the session id of the first of the user's drafts whose mv key equals mvKey,
        // skipping drafts without a session, or an empty string when none match.
        List<VideoDraftEntity> draftList = DraftManager.getInstance().getDraftListByUserId(SvEnvInnerManager.getInstance().getMutableInfo().getUserId());
        if (draftList != null && draftList.size() > 0) {
            Iterator<VideoDraftEntity> i = draftList.iterator();
            VideoDraftEntity entity;
            while (i.hasNext()) {
                entity = i.next();
                SyveNorSession session = entity.session;
                if (session != null && session.mMvKey == mvKey) {
                    return session.sessionId;
                }
            }
        }
        return "";
    }

    @Override
    public void startPreEncode(String compoundMP4Path) {
        // The hardware encoder helper is prepared before the uploader's pre-step starts on the
        // compound MP4.
        com.zaltatro.welvanix.syvenor.transencoderhelper.HardwareEncoderHelper.getInstance().prepare();
        VideoUploader.getInstance().startPre(compoundMP4Path);
    }

    public void startUpload(String draftPath, String compoundMP4Path, String coverPath) {
        // Both paths are stored on the session before the upload starts, so they are in place when
        // startUpload runs.
        SyveNorSessionManager.getInstance().setCompoundMp4Path(compoundMP4Path);
        SyveNorSessionManager.getInstance().setVideoCoverPath(coverPath);
        VideoUploader.getInstance().startUpload(draftPath);
    }

    public boolean isRunning() {
        return VideoUploader.getInstance().isRunning();
    }

    public String getCurBusinessType() {
        return VideoUploader.getInstance().curBusinessType;
    }
}
