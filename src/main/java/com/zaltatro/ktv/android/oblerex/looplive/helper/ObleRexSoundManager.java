/*
 * Keeps sound effects for the live room panel as mp3 files under oblerexSoundDir, downloads them
 * through KtvDownloadManager and plays them with one shared MediaPlayer. A single instance is
 * created lazily under a class lock, and release clears it and frees the player. The public entry
 * points build or take an ObleRexSound. playOrDownload then picks playLocalFile, which plays a
 * cached file or downloads it, or playSound, which only downloads when no cached file exists.
 * Before a download, deleteOldFiles removes earlier files with the same id, and because file names
 * hold both id and URL, a new URL gives a new file. Each method first asks SwordProxy when
 * SwordSwitches.switches2 is set, and returns the proxy's result instead when it reports
 * isSupported.
 */
package com.zaltatro.ktv.android.oblerex.looplive.helper;

import android.content.Context;
import android.media.MediaPlayer;

import app.config8.AppPaths;
import app.lorlarix.KtvDownloadManager;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.oblerex.looplive.entity.ObleRexSound;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 直播间面板 一些音效下载播放管理
 */
public class ObleRexSoundManager {

    /**
     * Written under the class lock in getInstance and set to null in release; being volatile,
     * those writes are visible to other threads.
     */
    private volatile static ObleRexSoundManager instance;
    /**
     * Created on the first local playback and reused afterwards; it is stopped and reset before
     * each new source, and released and set to null by release.
     */
    private MediaPlayer mediaPlayer;

    private ObleRexSoundManager() {
        // Makes sure the sound directory exists; getInstance also creates it with mkdirs just
        // before calling this constructor.
        FileUtil.ensureDirectory(AppPaths.oblerexSoundDir);
    }

    public static ObleRexSoundManager getInstance() {
        // When switches2 is set and the proxy reports isSupported, its result is returned and no
        // instance is created here.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 203796199695889L);
            if (result.isSupported) {
                return (ObleRexSoundManager) result.result;
            }
        }
        // The null check and the creation both run under the class lock, so concurrent callers get
        // the same instance; a call after release builds a new one.
        synchronized (ObleRexSoundManager.class) {
            if (instance == null) {
                File file = new File(AppPaths.oblerexSoundDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                instance = new ObleRexSoundManager();
            }
            return instance;
        }
    }

    private FileHolder getFileHolder() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 203800494663186L);
            if (result.isSupported) {
                return (FileHolder) result.result;
            }
        }
        // The shared fileHolder of KtvDownloadManager, handed to every download job this class
        // starts.
        return KtvDownloadManager.fileHolder;
    }

    /**
     * The name is "oblerex_sound_" + id + "_" + soundUrl. For example, id 12 with url "abc" gives
     * "oblerex_sound_12_abc". deleteOldFiles relies on the "oblerex_sound_<id>_" prefix to find files
     * of the same id.
     */
    private String getSoundFileName(ObleRexSound obleRexSound) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obleRexSound, this, 203804789630483L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (obleRexSound == null) {
            return "";
        }
        return "oblerex_sound_" + obleRexSound.id + "_" + obleRexSound.soundUrl;
    }

    private String getSoundFilePath(ObleRexSound obleRexSound) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obleRexSound, this, 203821969499671L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (obleRexSound == null) {
            return "";
        }
        // The directory string is joined without adding a separator, so oblerexSoundDir must end
        // with one. Otherwise the file would land outside the sound directory.
        return AppPaths.oblerexSoundDir + getSoundFileName(obleRexSound) + ".mp3";
    }

    private KGFile buildKGFile(ObleRexSound obleRexSound) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obleRexSound, this, 203834854402066L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        KGFile kgFile = new KGFile();
        // A null sound gives an empty KGFile with none of the fields below set.
        if (obleRexSound == null) {
            return kgFile;
        }
        // This is the same path getSoundFilePath builds, so the download target is exactly the
        // file hasCachedSound checks and playLocalFile reads.
        String path = AppPaths.oblerexSoundDir + getSoundFileName(obleRexSound) + ".mp3";
        // Both hashes are set to the sound URL and both name fields to the file name;
        // isDownloading also looks up the download record by soundUrl.
        kgFile.setMusicHash(obleRexSound.soundUrl);
        kgFile.setMusicName(getSoundFileName(obleRexSound));
        kgFile.setFileHash(obleRexSound.soundUrl);
        kgFile.setFileUserKey(getSoundFileName(obleRexSound));
        kgFile.setExtname("mp3");
        kgFile.setQualityType(AudioQuality.QUALITY_STANDARD.getType());
        kgFile.setTargetPath(path);
        return kgFile;
    }

    private void deleteOldFiles(final ObleRexSound newSound) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newSound, this, 203817674532374L).isSupported) {
            return;
        }
        // Nothing is deleted when the directory is missing or cannot be listed.
        File file = new File(AppPaths.oblerexSoundDir);
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        // The listing happens on the caller's thread, while the per-file checks and deletions run
        // on an io scheduler, so this method returns before any file is removed.
        Observable.from(listFiles).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 203787609760791L).isSupported) {
                    return;
                }
            }

            @Override
            public void onError(Throwable th) {
                // Failures are only logged with their message.
                DebugLog.logDebugPair("ObleRexSoundDownloadMgr：deleteOldFiles", th.getMessage());
            }

            @Override
            public void onNext(File file) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(file, this, 203791904728592L).isSupported) {
                    return;
                }
                // The trailing underscore ends the id, so id 12 removes "oblerex_sound_12_abc.mp3"
                // but not "oblerex_sound_120_abc.mp3", and every stored version of id 12 goes
                // whatever its URL.
                if (file.getName().startsWith("oblerex_sound_" + newSound.id + "_")) {
                    FileUtil.deleteFile(file, 0);
                }
            }
        });
    }

    /**
     * True only when the file exists in oblerexSoundDir. If a same-named copy also sits in
     * tempSoundDir, that copy is deleted in the background. The result does not wait for the
     * deletion.
     */
    private boolean hasCachedSound(ObleRexSound obleRexSound) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obleRexSound, this, 203809084597780L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // file is the copy in tempSoundDir and file2 the one in oblerexSoundDir; only file2
        // decides the result.
        final File file = new File(AppPaths.tempSoundDir + getSoundFileName(obleRexSound) + ".mp3");
        File file2 = new File(AppPaths.oblerexSoundDir + getSoundFileName(obleRexSound) + ".mp3");
        if (file2.exists()) {
            if (file.exists()) {
                Observable.just("").observeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(str, this, 203783314793494L).isSupported) {
                            return;
                        }
                        FileUtil.deleteFile(file, 0);
                    }

                    @Override
                    public void onError(Throwable th) {
                        DebugLog.logDebugPair("ObleRexSoundDownloadMgr：checkFileExist", th.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 203779019826197L).isSupported) {
                            return;
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    private boolean isDownloading(Context context, ObleRexSound obleRexSound) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, obleRexSound, this, 203813379565077L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // obleRexSound must not be null here. Only a record with progress -1 or 0 counts as in
        // progress; no record, or any other progress value, lets a new download start.
        KtvDownloadInfo downloadInfo = KtvDownloadManager.getInstance(context).getDownloadInfo(obleRexSound.soundUrl);
        return downloadInfo != null && (downloadInfo.getProgress() == -1 || downloadInfo.getProgress() == 0);
    }

    public void playSound(Context context, ObleRexSound obleRexSound) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, obleRexSound, this, 203830559434769L).isSupported) {
            return;
        }
        // A download starts only when no cached file exists; a cached file is not played here,
        // since playback happens only in playLocalFile.
        if (!hasCachedSound(obleRexSound)) {
            downloadSound(context, obleRexSound);
        }
    }

    public void playSoundByUrl(Context context, String str, int i2, boolean z) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(context, str, i2, z, this, 203852034271254L).isSupported) {
            return;
        }
        // Wraps the URL and id in a new sound. z true plays the cached file or downloads it, and z
        // false only downloads when the file is missing; for example, id 3 with z true and a
        // cached file plays "oblerex_sound_3_" + url + ".mp3".
        ObleRexSound obleRexSound = new ObleRexSound();
        obleRexSound.soundUrl = str;
        obleRexSound.id = i2;
        playOrDownload(context, obleRexSound, z);
    }

    private void playOrDownload(Context context, ObleRexSound obleRexSound, boolean z) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(context, obleRexSound, z, this, 203856329238551L).isSupported) {
            return;
        }
        if (z) {
            playLocalFile(context, obleRexSound);
        } else {
            playSound(context, obleRexSound);
        }
    }

    private void playLocalFile(Context context, ObleRexSound obleRexSound) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, obleRexSound, this, 203839149369363L).isSupported) {
            return;
        }
        if (hasCachedSound(obleRexSound)) {
            try {
                // The player is reused: stop and reset return it to the idle state, so
                // setDataSource can be called again for the new file.
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                } else {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.reset();
                }
                this.mediaPlayer.setDataSource(getSoundFilePath(obleRexSound));
                // prepare is synchronous, so the file is loaded on the calling thread before
                // start; if it throws IOException, the trace is printed and nothing plays.
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } else {
            downloadSound(context, obleRexSound);
        }
    }

    private void downloadSound(Context context, ObleRexSound obleRexSound) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, obleRexSound, this, 203826264467472L).isSupported) {
            return;
        }
        // Returns early while a download for this URL is recorded as in progress, so repeated
        // calls do not queue duplicate jobs.
        if (isDownloading(context, obleRexSound)) {
            return;
        }
        // Older files of the same id are cleared before the new job is handed to
        // KtvDownloadManager.
        deleteOldFiles(obleRexSound);
        KtvDownloadManager.startDownloadJob(buildKGFile(obleRexSound), getFileHolder(), true, true);
    }

    public void release() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 203847739303957L).isSupported) {
            return;
        }
        // Clears the singleton first so the next getInstance builds a fresh manager; the player is
        // then stopped, released and set to null, and a later playLocalFile on this object would
        // create a new one.
        instance = null;
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    public interface PlaySoundListener {
    }
}
