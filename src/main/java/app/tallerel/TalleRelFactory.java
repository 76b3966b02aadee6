/*
 * Builds KGTalleRel playback wrappers from KGMusic, KGSong and KGFile entities, one at a time or
 * in batches, and turns wrappers back into KGSong. The private create methods do all the field
 * copying, and the public wrap methods delegate to them and then set per-item flags such as loop
 * value and marked state. For a fixed set of initiator page codes, PlaylistSongDao fills in
 * collect info for the new wrappers; when the caller is on the main thread, that work is posted to
 * a worker thread. convertWrappers sends each playable wrapper through toSongWithSource with song
 * type 1 and then wrapSong, which yields a fresh wrapper.
 */
package app.tallerel;

import android.os.Bundle;

import app.download.manager.FileManagerFacade;
import app.logging.Logger2;
import app.belrivik.LocalBelriVikUtils;
import app.belrivik.PlaybackGate;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装KGTalleRel
 */
public class TalleRelFactory {

    /**
     * Bundle key whose boolean, when present, is written to the wrapper's auto-play-and-local
     * flag, and the interplay batch methods always put true under it. The field is a mutable
     * static, so reassigning it changes the key that every factory method looks up.
     */
    public static String interPlayKey = "isinsterplay";

    /**
     * 不要直接创建对象然后设置初始化赋值的属性：因为无法预知赋值顺序，可能无效。
     * 所以如果初始化需要进行任何额外赋值，就要修改此方法
     * */
    public static KGTalleRel createTalleRel(KGMusic music, Bundle bundle, Initiator initiator) {
        // The wrapper is built from the music and only the initiator's arg, so the whole initiator
        // is then copied onto the wrapper's own Initiator. A null music still gives a wrapper,
        // just without the music-based settings below.
        KGTalleRel wrapper = new KGTalleRel(music, initiator.getArg());
        wrapper.getInitiator().copyFrom(initiator);

        // When the key is present, the bundle's boolean replaces the auto-play-and-local value set
        // by the constructor; without a bundle that value is left alone.
        if (bundle != null && bundle.containsKey(interPlayKey)) {
            wrapper.setAutoPlayAndLocal(bundle.getBoolean(interPlayKey));
        }

        if (music != null) {
            wrapper.setLoopValue(music.isUserPlay());

            // Play mode becomes 2 when the file is downloaded and 1 when only the downloaded flag
            // is set; otherwise it keeps the constructor's value. If both flags are true, the file
            // check wins and gives 2.
            if (music.isFileDownloaded()) {
                wrapper.setPlayMode(2);
            } else if (music.isDownloaded()) {
                wrapper.setPlayMode(1);
            }
            applySingerInfos(music,wrapper);
        }

        return wrapper;
    }

    /** 不要直接创建对象然后设置初始化赋值的属性：因为无法预知赋值顺序，可能无效。
     * 所以如果初始化需要进行任何额外赋值，就要修改此方法*/
    public static KGTalleRel wrapMusic(KGMusic music, Initiator initiator) {
        return createTalleRel(music, null, initiator);
    }

    /**
     * Returns null for a null song, so batch callers must allow null slots. A type-0 song takes
     * its KGFile from FileManagerFacade or, failing that, rebuilds one from the song's own fields;
     * any other type is wrapped straight from song.toKGMusic().
     */
    private static KGTalleRel createSongWrapper(KGSong song, Bundle bundle, Initiator initiator) {
        if (song == null) {
            return null;
        }

        KGTalleRel wrapper;
        KGFile kgFile = null;
        if (song.getType() == 0) {
            kgFile = FileManagerFacade.getKGFile(song.getFileId());
            if (kgFile == null) {
                kgFile = new KGFile();
                kgFile.setFileId(song.getFileId());
                kgFile.setExtname(song.getExtName());
                kgFile.setFilePath(song.getFilePath());
                kgFile.setFileSize(song.getFileSize());
                kgFile.setDuration(song.getDuration());
                kgFile.setMimeType(song.getMimeType());
                kgFile.setBitrate(song.getBitrate());
                kgFile.setMusicName(song.getDisplayName());
                kgFile.setMusicHash(song.getHash());
                kgFile.setQualityType(song.getQualityType());
                kgFile.setFileUserKey(song.getFilePath());
                kgFile.setFailProcess(song.getFailProcess());
                kgFile.setPayType(song.getPayType());
                kgFile.setBelriVikType(song.getBelriVikType());
                kgFile.setUpdateFeeStatusTime(song.getUpdateFeeStatusTime());
                kgFile.setOldCpy(song.getOldCpy());
                kgFile.setMusicLinkSource(song.musicLinkSource);
                kgFile.setMusicLinkExtInfo(song.getMusicLinkExtInfo());
            }
            // These setters run whether the file came from FileManagerFacade or was just built, so
            // a cached file also takes on this song's source, pay, mark and transfer fields.
            kgFile.setSource(song.getSource());
            kgFile.setSourceType(song.getSourceType());
            kgFile.setSourceHash(song.getSourceHash());
            kgFile.setMixId(song.getMixId());
            kgFile.setDradeRexMark(song.getDradeRexMark());
            kgFile.setDradeRexBiString(song.getDradeRexBiString());
            kgFile.setMaskOfForceDownload(song.getForceDownloadMask());
            kgFile.setFailProcess(song.getFailProcess());
            kgFile.setPayType(song.getPayType());
            kgFile.setBelriVikType(song.getBelriVikType());
            kgFile.setUpdateFeeStatusTime(song.getUpdateFeeStatusTime());
            kgFile.setOldCpy(song.getOldCpy());
            kgFile.setMusicTransParamEnenty(song.getMusicTransParamEnenty());
            // getPlayableName returns the song's image URL or its backup, and a null result leaves
            // the file's existing image URL untouched instead of clearing it.
            String imgUrl = getPlayableName(song);
            if (imgUrl != null) {
                kgFile.setImgUrl(imgUrl);
            }
            kgFile.setAudioType(song.getAudioType());
            kgFile.setFreeForAd(song.getFreeForAd());
            kgFile.setSort(song.getSort());
            kgFile.setZtcmark(song.getZtcmark());
            kgFile.setExpContent(song.getExpContent());
            kgFile.setKw(song.getKw());
            kgFile.setSongSource(song.getSongSource());
            // Only when both cloud ids are null is the wrapper keyed by the local file. Otherwise
            // it is keyed by the converted music, the prepared file is attached, and the song type
            // value is forced to 0.
            if(song.getCloudId()==null&&song.getCloudSongId()==null) { //没有云端id的直接播放本地文件
                wrapper = new KGTalleRel(kgFile, initiator.getArg());
            } else { //有云端id的用云id作为key播放
                wrapper = new KGTalleRel(song.toKGMusic(), initiator.getArg());
                wrapper.setKgFile(kgFile);
                wrapper.setSongTypeValue(0);
            }
        } else {
            wrapper = new KGTalleRel(song.toKGMusic(), initiator.getArg());
        }
        wrapper.setSongListenMode(song.getSongListenMode());

        //把用于和服务器交互的追踪数据赋值
        copyTrackerInfo(song, wrapper, kgFile);

        // This bundle value does not survive: the song's own auto-play-and-local flag is set a few
        // lines below and is the value the wrapper ends with.
        if (bundle != null && bundle.containsKey(interPlayKey)) {
            wrapper.setAutoPlayAndLocal(bundle.getBoolean(interPlayKey));
        }

        // Same play-mode rule as for music: a downloaded file gives 2, the downloaded flag alone
        // gives 1, and otherwise the mode is unchanged.
        if (song.isFileDownloaded()) {
            wrapper.setPlayMode(2);
        } else if (song.isDownloaded()) {
            wrapper.setPlayMode(1);
        }
        wrapper.setAutoPlayAndLocal(song.isAutoPlayAndLocal());
        wrapper.setCharge3(song.getCharge());
        wrapper.setChuanIdValue(song.getChuanId());
        // The full initiator is copied after the constructor, which received only its arg, so the
        // wrapper carries every initiator field the caller set.
        wrapper.getInitiator().copyFrom(initiator);
        wrapper.setAlbumSourceValue(song.getAlbumSource());
        String imgUrl = getPlayableName(song);
        if (imgUrl != null)
            wrapper.setImgUrl(imgUrl);
        wrapper.setRankLevel(song.getRankLevel());
        wrapper.setAlbumIntroValue(song.getAlbumIntro());
        wrapper.setQueueFromEvbeVikRec(song.isQueueFromEvbeVikRec());
        wrapper.setRecTypeValue(song.getRecType());
        wrapper.setExternalFoValue(song.getExternalFo());
        wrapper.setSongTags(song.getSongTags());
        wrapper.setHashTags(song.getHashTags());
        wrapper.setIntro(song.getIntro());
        wrapper.setInterpret(song.getInterpret());
        // AI fields can only go onto a music object; a wrapper built from the local-file branch
        // may have none, and then they are skipped.
        if (wrapper.getMusic() != null) {
            wrapper.getMusic().setAiBizType(song.getAiBizType());
            wrapper.getMusic().setAiSingEnable(song.getAiSingEnable());
        }
        // A negative spm counts as unset and leaves the wrapper's default spm in place.
        if (song.getSpm() >= 0) wrapper.setSpmFromValue(song.getSpm());

        return wrapper;
    }

    /**
     * 包装KGSong
     * 不要直接创建对象然后设置初始化赋值的属性：因为无法预知赋值顺序，可能无效。
     * 所以如果初始化需要进行任何额外赋值，就要修改此方法
     * */
    public static KGTalleRel wrapSong(KGSong song, Initiator initiator) {
        // No bundle is passed, so only the song's own auto-play flag applies; a null song gives
        // null.
        return createSongWrapper(song, null, initiator);
    }

    /**
     * 不要直接创建对象然后设置初始化赋值的属性：因为无法预知赋值顺序，可能无效。
     * 所以如果初始化需要进行任何额外赋值，就要修改此方法
     * */
    private static KGTalleRel createFileWrapper(KGFile file, Bundle bundle, Initiator initiator) {
        // The wrapper is constructed from the file even when the file is null, and the initiator
        // is copied before any other step.
        KGTalleRel wrapper = new KGTalleRel(file, initiator.getArg());
        wrapper.getInitiator().copyFrom(initiator);
        if (bundle != null && bundle.containsKey(interPlayKey)) {
            wrapper.setAutoPlayAndLocal(bundle.getBoolean(interPlayKey));
        }

        if (file != null) {
            // For a KGFileForUI, selected gives mode 2 and hidden gives mode 1, with selected
            // checked first. A plain KGFile gets mode 2 only when it comes from local music.
            if (file instanceof KGFileForUI) {
                KGFileForUI fileForUI = (KGFileForUI) file;
                if (fileForUI.isSelected()) {
                    wrapper.setPlayMode(2);
                } else if (fileForUI.isHidden()) {
                    wrapper.setPlayMode(1);
                }
            } else if (file.isFromLocalMusic()) {
                wrapper.setPlayMode(2);
            }
            wrapper.setAudioType(file.getAudioType());
            wrapper.setLoopValue(file.isDisplayed());
        }

        // For the listed page codes, PlaylistSongDao fills the wrapper's collect info for the
        // current user. From the main thread this is posted to a worker thread, so the wrapper may
        // be returned before the update runs.
        if (needsListIdAndTimeCheck(initiator)) {
            if (ThreadUtils2.isMainThread()) {
                ThreadUtils2.runOnWorkerThread(() -> dispatchSingleWrapper(wrapper));
            } else {
                PlaylistSongDao.updateWrapperCollectInfo(new KGTalleRel[]{wrapper}, CommonEnvManager.getUserId());
            }
        }

        return wrapper;
    }

    /** 不要直接创建对象然后设置初始化赋值的属性：因为无法预知赋值顺序，可能无效。
     * 所以如果初始化需要进行任何额外赋值，就要修改此方法*/
    public static KGTalleRel wrapFile(KGFile file, Initiator initiator) {
        return createFileWrapper(file, null, initiator);
    }

    /**
     * A null list gives an empty list. Each song is wrapped without a bundle, and its user-play
     * and initiative-play flags then become the wrapper's loop value and marked state.
     */
    public static List<KGTalleRel> wrapSongList(List<KGSong> songs, Initiator initiator) {
        if (songs == null) return new ArrayList<KGTalleRel>();

        List<KGTalleRel> wrappers = new ArrayList<KGTalleRel>();
        for (int i = 0; i < songs.size(); i++) {
            KGTalleRel talleRel = wrapSong(songs.get(i), initiator);
            talleRel.setLoopValue(songs.get(i).isUserPlay());
            talleRel.setMarkedState(songs.get(i).isInitiativePlay());
            wrappers.add(talleRel);
        }
        return wrappers;
    }

    /**
     * A null array gives a one-element array whose only slot is null, not an empty array. Null
     * entries stay null, and each other music is wrapped without a bundle, then given loop, marked
     * and rec-type values.
     */
    public static KGTalleRel[] wrapMusics(KGMusic[] musics, Initiator initiator) {
        if (musics == null) return new KGTalleRel[1];

        KGTalleRel[] wrappers = new KGTalleRel[musics.length];
        for (int i = 0; i < wrappers.length; i++) {
            if (musics[i] != null) {
                wrappers[i] = createTalleRel(musics[i], null, initiator);
                wrappers[i].setLoopValue(musics[i].isUserPlay());
                wrappers[i].setMarkedState(musics[i].isInitiativePlay());
                wrappers[i].setRecTypeValue(musics[i].getRecType());
                // The input music's user-play flag is cleared after being copied, so wrapping the
                // same array a second time gives loop value false.
                musics[i].setUserPlay(false);
            }
        }

        // The collect-info update runs once for the whole array, null slots included, on the same
        // main-thread rule as createFileWrapper.
        if (needsListIdAndTimeCheck(initiator)) {
            if (ThreadUtils2.isMainThread()) {
                ThreadUtils2.runOnWorkerThread(() -> dispatchMusicWrappers(wrappers));
            } else {
                PlaylistSongDao.updateWrapperCollectInfo(wrappers, CommonEnvManager.getUserId());
            }
        }

        return wrappers;
    }

    /**
     * A null array gives a one-element null array; a null song leaves a null slot and skips the
     * flag copy.
     */
    public static KGTalleRel[] wrapSongs(KGSong[] songs, Initiator initiator) {
        if (songs == null) return new KGTalleRel[1];
        KGTalleRel[] wrappers = new KGTalleRel[songs.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = wrapSong(songs[i], initiator);
            if (wrappers[i] != null && songs[i] != null) {
                wrappers[i].setLoopValue(songs[i].isUserPlay());
                wrappers[i].setMarkedState(songs[i].isInitiativePlay());
            }
        }
        return wrappers;
    }


    /**
     * Works like wrapSongs, but also writes the same BI data string onto the music of every
     * wrapper that has one.
     */
    public static KGTalleRel[] wrapSongsWithBiData(KGSong[] songs, Initiator initiator, String musicBIData) {


        if (songs == null) return new KGTalleRel[1];
        KGTalleRel[] wrappers = new KGTalleRel[songs.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = wrapSong(songs[i], initiator);
            if (wrappers[i] != null && songs[i] != null) {
                if(wrappers[i].getMusic()!=null ){
                    wrappers[i].getMusic().setMusicBIData(musicBIData);
                }
                wrappers[i].setLoopValue(songs[i].isUserPlay());
                wrappers[i].setMarkedState(songs[i].isInitiativePlay());
            }
        }
        return wrappers;
    }

    /**
     * A KGFileForUI that carries music is wrapped as that music, and its displayed flag becomes
     * the loop value; every other file, null included, goes through createFileWrapper.
     */
    public static KGTalleRel[] wrapFiles(KGFile[] files, Initiator initiator) {
        if (files == null) return new KGTalleRel[1];

        KGTalleRel[] wrappers = new KGTalleRel[files.length];
        for (int i = 0; i < wrappers.length; i++) {
            if (files[i] instanceof KGFileForUI && ((KGFileForUI) files[i]).getMusic() != null) {
                wrappers[i] = createTalleRel(((KGFileForUI) files[i]).getMusic(), null, initiator);
                wrappers[i].setLoopValue(files[i].isDisplayed());
            } else {
                // createFileWrapper runs its own per-file collect-info update when the page needs
                // it, in addition to the batch update below.
                wrappers[i] = createFileWrapper(files[i], null, initiator);
            }
        }

        if (needsListIdAndTimeCheck(initiator)) {
            if (ThreadUtils2.isMainThread()) {
                ThreadUtils2.runOnWorkerThread(() -> dispatchFileWrappers(wrappers));
            } else {
                PlaylistSongDao.updateWrapperCollectInfo(wrappers, CommonEnvManager.getUserId());
            }
        }

        return wrappers;
    }

    /**
     * Entries are not null-checked here, because createTalleRel accepts a null music and still
     * returns a wrapper. Every wrapper gets interplay auto-play, and loop and marked state are
     * forced to true.
     */
    public static KGTalleRel[] wrapMusicsForInterPlay(KGMusic[] musics, Initiator initiator) {
        if (musics == null) return new KGTalleRel[1];

        Bundle bundle = new Bundle();
        bundle.putBoolean(interPlayKey, true);
        KGTalleRel[] wrappers = new KGTalleRel[musics.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = createTalleRel(musics[i], bundle, initiator);
            wrappers[i].setLoopValue(true);
            wrappers[i].setMarkedState(true);
        }
        return wrappers;
    }

    /**
     * The interplay bundle goes into createSongWrapper, where the song's own auto-play flag then
     * overrides it. Non-null results get loop value and the interplay flag set to true, and null
     * songs leave null slots.
     */
    public static KGTalleRel[] wrapSongsForInterPlay(KGSong[] songs, Initiator initiator) {
        if (songs == null) return new KGTalleRel[1];

        Bundle bundle = new Bundle();
        bundle.putBoolean(interPlayKey, true);
        KGTalleRel[] wrappers = new KGTalleRel[songs.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = createSongWrapper(songs[i], bundle, initiator);
            if (wrappers[i] != null) {
                wrappers[i].setLoopValue(true);
                wrappers[i].setInterPlay(true);
            }
        }
        return wrappers;
    }

    /**
     * Every file is wrapped with the interplay bundle and loop value true. Any collect-info
     * updates from createFileWrapper are followed by one batch update here.
     */
    public static KGTalleRel[] wrapFilesForInterPlay(KGFile[] files, Initiator initiator) {
        if (files == null) return new KGTalleRel[1];

        Bundle bundle = new Bundle();
        bundle.putBoolean(interPlayKey, true);
        KGTalleRel[] wrappers = new KGTalleRel[files.length];
        for (int i = 0; i < wrappers.length; i++) {
            wrappers[i] = createFileWrapper(files[i], bundle, initiator);
            wrappers[i].setLoopValue(true);
        }

        if (needsListIdAndTimeCheck(initiator)) {
            if (ThreadUtils2.isMainThread()) {
                ThreadUtils2.runOnWorkerThread(() -> dispatchBundledWrappers(wrappers));
            } else {
                PlaylistSongDao.updateWrapperCollectInfo(wrappers, CommonEnvManager.getUserId());
            }
        }

        return wrappers;
    }

    /**
     * 批量转换：可处理的条目重新包装为在线类型，其余原样保留
     * 如果后面改动，可以注意修改的时候，及时给KGMusicWrapper加相应的字段
     */
    public static KGTalleRel[] convertWrappers(KGTalleRel[] musicWrappers) {
        KGTalleRel[] copyWrappers = null;
        // A null input gives a one-element array holding null.
        if (musicWrappers == null) {
            return new KGTalleRel[1];
        }
        try {
            // The first wrapper's Initiator is shared by every converted wrapper, after withArg is
            // called on it with that wrapper's page path. An empty array throws here, copyWrappers
            // stays null, and the original array is returned.
            Initiator initiator = musicWrappers[0].getInitiator();
            initiator.withArg(musicWrappers[0].getPagePath());
            copyWrappers = new KGTalleRel[musicWrappers.length];
            for (int i = 0; i < musicWrappers.length; i++) {
                // Wrappers that PlaybackGate rejects are placed in the result as the same object,
                // not copied.
                if (!PlaybackGate.canPlayWrapper(musicWrappers[i])) {
                    copyWrappers[i] = musicWrappers[i];
                    continue;
                }
                // In fee mode, when isUnicomUser() is false, the force-download mask is set to 0
                // in place on the source wrapper's music or file.
                if (LocalBelriVikUtils.isFeeModeEnabled() && !CommonEnvManager.isUnicomUser()) {
                    if (musicWrappers[i].isMusicMode()) {
                        musicWrappers[i].getMusic().setMaskOfForceDownload(0);
                    } else {
                        musicWrappers[i].getKgFile().setMaskOfForceDownload(0);
                    }
                }
                // The song is built with type 1, the value createSongWrapper compares against 0.
                // The new wrapper therefore comes from song.toKGMusic() and never from the type-0
                // file lookup.
                KGSong song = toSongWithSource(musicWrappers[i], 1);
                KGTalleRel wrapper = wrapSong(song, initiator);
                copyWrappers[i] = wrapper;

                wrapper.setImportant(true);

                int songSource = musicWrappers[i].getSongSource();
                // Song sources 14 and 15 are rewritten to 1001 on whichever of music or file the
                // new wrapper holds. Any other source keeps the value carried over through
                // toSongWithSource.
                if (songSource == 14 || songSource == 15) {
                    if (wrapper.isMusicMode()) {
                        KGMusic kgMusic = wrapper.getMusic();
                        kgMusic.setSongSource(1001);
                    } else if (wrapper.isKgFileMode()) {
                        KGFile kgFile = wrapper.getKgFile();
                        kgFile.setSongSource(1001);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed, and stack traces are printed only when debug logging is
            // on.
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
        }
        return copyWrappers != null ? copyWrappers : musicWrappers;
    }

    /**
     * 使用用于和服务器交互的追踪信息
     */
    private static void copyTrackerInfo(KGSong source, KGTalleRel destTalleRel, KGFile destKGFile) {
        // The primary tracker info goes to the file, when one is given, and to the wrapper. The
        // backup goes only to the wrapper as its extra tracker info, and missing parts leave the
        // targets unchanged.
        if (source == null || destTalleRel == null) return;
        ExtraInfo extra = source.getExtraInfo();
        if (extra == null) return;
        TrackerInfo primaryTrackerInfo = extra.trackerInfo;
        if (primaryTrackerInfo != null) {
            if (destKGFile != null) {
                destKGFile.setTrackerInfo(primaryTrackerInfo);
            }
            destTalleRel.setPrimaryTrackerInfo(primaryTrackerInfo);
        }

        TrackerInfo extraTrackerInfo = extra.trackerInfoBackup;
        if (extraTrackerInfo != null) {
            destTalleRel.setExtraTrackerInfo(extraTrackerInfo);
        }
    }

    /**
     * Does nothing unless the music has at least one singer info. It then reuses the wrapper's
     * transfer-param entity or creates one, replaces its users with those built from the singer
     * infos, and stores it back.
     */
    private static void applySingerInfos(KGMusic music, KGTalleRel wrapper) {
        if (music.getSingerInfos() != null && music.getSingerInfos().length > 0) {
            MusicTransParamEnenty transParamEnenty = wrapper.getMusicTransParamEnenty();
            if (transParamEnenty == null) {
                transParamEnenty = new MusicTransParamEnenty();
            }
            transParamEnenty.setUsers(TransParamUser.fromSingerInfos(music.getSingerInfos()));
            wrapper.setMusicTransParamEnenty(transParamEnenty);
        }
    }

    /**
     * Returns true only when initiator.id equals one of the six listed page codes. The initiator
     * must not be null, because its id is read even for the debug log.
     */
    public static boolean needsListIdAndTimeCheck(Initiator initiator) {
        if (DebugLog.debugEnabled) {
            Logger2.info("chc_debug", "needCheckListIdAndTime source.pageCode = " + initiator.id);
        }
        // 仅以下页面需要校验列表id与时间
        long pageCode = initiator.id;
        return pageCode == 498002675L || pageCode == 947042695L || pageCode == 694718957L
                || pageCode == 394764179L || pageCode == 151369488L || pageCode == 969347165L;
    }

    /**
     * Returns false when the music, its extra or the extra's local state is missing. Otherwise it
     * returns true if any of the four local-file or download flags is set.
     */
    public static boolean hasLocalCopy(KGMusic music) {
        if(music==null) return false;
        if (music.getMusicExtra() == null) return false;//有可能为空
        if (music.getMusicExtra().getLocalState() == null) return false;//有可能为空
        return music.getMusicExtra().getLocalState().hasLocalFile || music.getMusicExtra().getLocalState().hasDownload || music.isFileDownloaded() || music.isDownloaded();
    }

    /**
     * Picks the song's image URL and treats empty as missing, so it falls back to the backup. For
     * example, "" with backup "b" returns "b", and two empty values return null.
     */
    private static String getPlayableName(KGSong song) {
        if (song == null) return null;
        String imgUrl = song.getImgUrl();
        if (imgUrl != null && imgUrl.length() > 0) {
            return imgUrl;
        }
        imgUrl = song.getBackupImgUrl();
        if (imgUrl != null && imgUrl.length() > 0) {
            return imgUrl;
        }
        return null;
    }

    /**
     * The dispatch helpers all make the same DAO update. The user id is read when the helper runs
     * on the worker thread, not when the task was posted.
     */
    private static void dispatchSingleWrapper(KGTalleRel wrapper) {
        PlaylistSongDao.updateWrapperCollectInfo(new KGTalleRel[]{wrapper}, CommonEnvManager.getUserId());
    }

    private static void dispatchMusicWrappers(KGTalleRel[] wrappers) {
        PlaylistSongDao.updateWrapperCollectInfo(wrappers, CommonEnvManager.getUserId());
    }

    private static void dispatchFileWrappers(KGTalleRel[] wrappers) {
        PlaylistSongDao.updateWrapperCollectInfo(wrappers, CommonEnvManager.getUserId());
    }

    private static void dispatchBundledWrappers(KGTalleRel[] wrappers) {
        PlaylistSongDao.updateWrapperCollectInfo(wrappers, CommonEnvManager.getUserId());
    }

    /**
     * Converts using the wrapper's own song type; a null wrapper gives a placeholder song built
     * from a fixed source string.
     */
    public static KGSong toSong(KGTalleRel wrapper) {
        if (wrapper != null) {
            return toSongWithSource(wrapper, wrapper.getSongType());
        }
        return new KGSong("\u672a\u77e5\u6765\u6e90");
    }

    /**
     * KGMusicWrapper转换为KGSong
     */
    private static KGSong toSongWithSource(KGTalleRel wrapper, int songType) {
        // Music-mode wrappers copy from their music and, if present, their file, and file-mode
        // wrappers copy from the file. The shared wrapper fields after the branches are copied in
        // every case, so a wrapper in neither mode gives a song with only those.
        if(wrapper==null) return new KGSong("\u672a\u77e5\u6765\u6e90");
        KGSong gSong = new KGSong(wrapper.getSource());
        if (wrapper.isMusicMode()) {
            KGMusic kgMusic = wrapper.getMusic();
            if (kgMusic != null) {
                KGFile kgFile = wrapper.getKgFileOrNull(false);
                // With a file attached, the file supplies id, path, crypt type, lowercase hash and
                // quality. Without one, the id is -1, extension and path are empty, and duration,
                // bitrate, name and hash come from the music.
                if (kgFile != null) {
                    gSong.setFileId((int) kgFile.getFileId());
                    gSong.setExtName(kgFile.getExtname());
                    gSong.setFilePath(kgFile.getFilePath());
                    gSong.setCryptType(kgFile.getCryptType());
                    gSong.setDuration(kgFile.getDuration());
                    gSong.setMimeType(kgFile.getMimeType());
                    gSong.setBitrate(kgFile.getBitrate());
                    gSong.setDisplayName(kgFile.getMusicName());
                    gSong.setHash(kgFile.getMusicHashLowerCase());
                    gSong.setQualityType(kgFile.getQualityType());
                } else {
                    gSong.setFileId(-1);
                    gSong.setExtName("");
                    gSong.setFilePath("");
                    gSong.setDuration(kgMusic.getDuration());
                    gSong.setBitrate(kgMusic.getBitrate());
                    gSong.setDisplayName(kgMusic.getDisplayName());
                    gSong.setHash(kgMusic.getHashValue());
                }

                gSong.setGlobalCollectionId(wrapper.getGlobalCollectionId());
                gSong.setFileSize(kgMusic.getSize());
                gSong.setHash320(kgMusic.getHash320());
                gSong.setSize320((int) kgMusic.getSize320());
                gSong.setSqHash(kgMusic.getSqHash());
                gSong.setSqSize((int) kgMusic.getSqSize());
                gSong.setHashHigh(kgMusic.getHashHigh());
                gSong.setSizeHigh(kgMusic.getSizeHigh());
                gSong.setDurationHigh(kgMusic.getDurationHigh());
                gSong.setBitrateHigh(kgMusic.getBitrateHigh());
                gSong.setPrivilegeHigh(kgMusic.getPrivilegeHigh());
                gSong.setHashSuper(kgMusic.getHashSuper());
                gSong.setSizeSuper(kgMusic.getSizeSuper());
                gSong.setDurationSuper(kgMusic.getDurationSuper());
                gSong.setBitrateSuper(kgMusic.getBitrateSuper());
                gSong.setPrivilegeSuper(kgMusic.getPrivilegeSuper());
                gSong.setExtNameSuper(kgMusic.getExtNameSuper());
                gSong.setSid(kgMusic.getSid());

                gSong.setHashType(kgMusic.getHashType());
                gSong.setImgUrl(kgMusic.getImgUrl());
                gSong.setSourceType(kgMusic.getSourceType());
                gSong.setModule(kgMusic.getModule());
                gSong.setMvHashValue(kgMusic.getMvHashValue());
                gSong.setAlbumID((int) kgMusic.getAlbumID());
                gSong.setAlbumName(kgMusic.getAlbumName());
                gSong.setSourceHash(kgMusic.getSourceHash());
                gSong.setFailProcess(kgMusic.getFailProcess());
                gSong.setBelriVikType(kgMusic.getBelriVikType());
                gSong.setPayType(kgMusic.getPayType());
                gSong.setUpdateFeeStatusTime(kgMusic.getUpdateFeeStatusTime());
                gSong.setOldCpy(kgMusic.getOldCpy());
                gSong.setCurMark(kgMusic.getCurMark());
                gSong.setSingerInfos(kgMusic.getSingerInfos());

                gSong.setCharge(kgMusic.getCharge());
                gSong.setDradeRexMark(kgMusic.getDradeRexMark());
                gSong.setRecSongInfo(kgMusic.getRecSongInfo());
                gSong.setExtraInfo(kgMusic.getExtraInfo());
                gSong.setDradeRexBiString(kgMusic.getDradeRexBiString());

                gSong.setMixId(kgMusic.getMixId());
                gSong.setSongType(kgMusic.getSongType());
                gSong.setAiBizType(kgMusic.getAiBizType());
                gSong.setAiSingEnable(kgMusic.getAiSingEnable());
            }
        } else if (wrapper.isKgFileMode()) {
            KGFile kgFile = wrapper.getKgFile();
            if (kgFile != null) {
                gSong.setFileId((int) kgFile.getFileId());
                gSong.setExtName(kgFile.getExtname());
                gSong.setFilePath(kgFile.getFilePath());
                gSong.setFileSize(kgFile.getFileSize());
                gSong.setDuration(kgFile.getDuration());
                gSong.setMimeType(kgFile.getMimeType());
                gSong.setBitrate(kgFile.getBitrate());
                gSong.setDisplayName(kgFile.getMusicName());
                gSong.setHash(kgFile.getMusicHashLowerCase());
                gSong.setCryptType(kgFile.getCryptType());
                // File-mode songs always get hash type -100 and an empty image URL; the module
                // comes from the file's behavior.
                gSong.setHashType(-100);
                gSong.setQualityType(kgFile.getQualityType());
                gSong.setImgUrl("");
                gSong.setSourceType(kgFile.getSourceType());
                gSong.setModule(kgFile.getBehavior());
                gSong.setFailProcess(kgFile.getFailProcess());
                gSong.setBelriVikType(kgFile.getBelriVikType());
                gSong.setPayType(kgFile.getPayType());
                gSong.setUpdateFeeStatusTime(kgFile.getUpdateFeeStatusTime());
                gSong.setOldCpy(kgFile.getOldCpy());
                // This charge, like the one set from the music in the other branch, is replaced
                // further down by the wrapper's getCharge2 value.
                gSong.setCharge(kgFile.getPrivilege());

                gSong.setMixId(kgFile.getMixId());
                gSong.setAlbumName(kgFile.getAlbumName());
            }
        }
        gSong.setMusicTransParamEnenty(wrapper.getMusicTransParamEnenty());
        gSong.setCylevelUser(wrapper.getCylevelUser());

        gSong.setFeeAlbumId(wrapper.getFeeAlbumId());
        gSong.setSongSource(wrapper.getSongSource());
        gSong.setMusicSource(wrapper.getMusicSource());
        gSong.setSk(wrapper.getSkOrDefault());
        gSong.setAudioType(wrapper.getAudioType());
        gSong.setFreeForAd(wrapper.getFreeForAd());
        gSong.setAudioIndex(wrapper.getAudioIndex());
        gSong.setSongTags(wrapper.getSongTags());
        gSong.setHashTags(wrapper.getHashTags());
        gSong.setIntro(wrapper.getIntro());
        gSong.setInterpret(wrapper.getInterpret());
        gSong.setSingerIds(wrapper.getSingerIds());
        gSong.setAlgPath(wrapper.getAlgPath());
        gSong.setSongListenMode(wrapper.getSongListenMode());
        // These music-only extras are read from the wrapper's music in any mode, so a file-mode
        // wrapper that also holds music passes them on.
        if (wrapper.getMusic() != null) {
            gSong.setAiBizType(wrapper.getMusic().getAiBizType());
            gSong.setAiSingEnable(wrapper.getMusic().getAiSingEnable());
            gSong.setMakeSameUrl(wrapper.getMusic().getMakeSameUrl());
            gSong.setSingSameUrl(wrapper.getMusic().getSingSameUrl());
            gSong.setSceneEntriesJson(wrapper.getMusic().getSceneEntriesJson());
        }

        // toSong passes the wrapper's own song type here, and convertWrappers passes 1.
        gSong.setType(songType);
        gSong.setTrackParam(wrapper.getTrackParam());
        gSong.setCharge(wrapper.getCharge2());
        // A negative spm is skipped, so the song keeps its default.
        if(wrapper.getSpm()>=0){
            gSong.setSpm(wrapper.getSpm());
        }

        return gSong;
    }

    //判断是否下载或者从本地播放
    public static boolean isDownloadedOrPlayable(KGSong gSong) {
        // Returns false for null; otherwise returns true when the song's file is downloaded or it
        // plays from local.
        if (gSong == null) return false;
        return gSong.isFileDownloaded() || gSong.isPlayFromLocal();
    }
}
