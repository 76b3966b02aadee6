/*
 * Supplies emoji groups for a picker and downloads their face images. Group data comes from the
 * in-memory result when it reports isOk, else from the result stored by EmojiDataPrefs, and
 * getGroups always puts a blank default group first. downloadFaces streams a group's faces on the
 * io scheduler, skips those already downloaded and hands each to downloadFace, which fetches the
 * image through Glide, retries once on an empty file, and copies it to the face's saved path. The
 * last-used tab index is kept in SettingPrefs.
 */
package emoji;

import com.bumptech.glide.Glide;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.modulecmt.impl.ui.emoji.EmojiFaceEntity;
import com.zaltatro.modulecmt.impl.ui.emoji.EmojiGroupEntity;
import com.zaltatro.modulecmt.impl.ui.emoji.EmojiPokerFaceResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.artist.CollectionUtils;
import app.context2.AppState;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EmojiManager {

    private volatile static EmojiManager instance;

    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    private boolean initialized = false;


    /**
     * In-memory result, checked before the stored one and used only when it is non-null and
     * reports isOk.
     */
    private EmojiPokerFaceResult pokerResult;

    /**
     * Returns null rather than an empty list when neither source is usable; getGroups guards with
     * CollectionUtils.isNotEmpty.
     */
    private List<EmojiGroupEntity> getCachedGroups() {
        if (pokerResult != null && pokerResult.isOk()) {
            return pokerResult.getGroups();
        }
        EmojiPokerFaceResult cached = EmojiDataPrefs.getInstance().loadPokerFaceResult();
        if (cached != null && cached.isOk()) {
            return cached.getGroups();
        }
        return null;
    }

    public void downloadFaces(final EmojiGroupEntity group) {
        // A null group or one with no faces returns at once, so no stream is started.
        if (group == null || !CollectionUtils.isNotEmpty(group.getFaces())) {
            return;
        }

        // subscribeOn(io) runs the emission, the filter and onNext off the calling thread, which
        // the blocking get() in downloadFace needs; an error ends the stream and reaches the empty
        // onError.
        Observable.from(group.getFaces()).subscribeOn(Schedulers.io())
                .filter(new Func1<EmojiFaceEntity, Boolean>() {
                    @Override
                    public Boolean call(EmojiFaceEntity faceEntity) {
                        return !faceEntity.isDownloaded();
                    }
                })
                .subscribe(new Subscriber<EmojiFaceEntity>() {
                    @Override
                    public void onNext(EmojiFaceEntity face) {
                        downloadFace(face);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("", "download emoji " + face.getFaceId());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

    }

    /**
     * Returns true at once for a face already marked downloaded, and false for null or for any
     * failed fetch or copy.
     */
    public boolean downloadFace(EmojiFaceEntity faceEntity) {
        if (faceEntity == null) {
            return false;
        }
        if (faceEntity.isDownloaded()) {
            return true;
        }
        try {
            // Integer.MIN_VALUE for both sizes asks Glide for the original-size file, and get()
            // blocks until it is on disk, so this must not run on the main thread.
            File file = Glide.with(AppState.getContext())
                    .load(faceEntity.getFaceUrl())
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            // A missing or empty file is deleted and the download tried once more; if that also
            // fails, the check below is skipped and false is returned.
            if (file == null || file.length() == 0) {
                FileUtil.deleteFile(file);
                file = Glide.with(AppState.getContext())
                        .load(faceEntity.getFaceUrl())
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            }
            if (file != null && file.exists() && file.length() > 0) {
                // copyFile returning 0 counts as success; the file Glide returned is deleted
                // whether or not the copy worked.
                boolean success = FileUtil.copyFile(file.getAbsolutePath(), faceEntity.getSavedPath()) == 0;
                FileUtil.deleteFile(file);
                return success;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With emoji true, only the blank default group is returned; otherwise cached groups follow
     * it, so the list has at least one entry. Example: two cached groups give three entries, with
     * the default at index 0.
     */
    public List<EmojiGroupEntity> getGroups(boolean emoji) {
        EmojiGroupEntity defaultGroup = new EmojiGroupEntity();
        defaultGroup.setGroupName("");
        defaultGroup.setGroupId("");
        List<EmojiGroupEntity> groups = new ArrayList<>();
        groups.add(defaultGroup);
        if (emoji) {
            return groups;
        }
        List<EmojiGroupEntity> cached = getCachedGroups();
        if (CollectionUtils.isNotEmpty(cached)) {
            groups.addAll(cached);
        }
        return groups;
    }

    /**
     * Returns the index as last stored by setSavedTab; its range is not checked against the
     * current group list.
     */
    public int getSavedTab() {
        return SettingPrefs.getInstance().getLastUseEmojiGroupIndex();
    }

    public void setSavedTab(int tab) {
        SettingPrefs.getInstance().setLastUseEmojiGroupIndex(tab);
    }
}
