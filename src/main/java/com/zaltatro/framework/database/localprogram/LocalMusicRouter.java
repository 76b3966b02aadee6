/*
 * Routes local-music operations to one of two stores, ProgramLocalAudioDao for program audio and
 * LocalMusicDao for ordinary local music. Each method takes a boolean, named isProgram or follow,
 * and calls the program store when it is true and the local music store when it is false.
 * deleteMusic also clears download-task and SandManager state, and findMusicByPath picks its
 * lookup order from the path instead of a flag.
 */
package com.zaltatro.framework.database.localprogram;

import android.content.Intent;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.LocalMusicDao;

import app.download.manager.FileManagerFacade;

import app.sands2.SandManager;

import musichelper.LocalMusicHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 本地音频兼容工具，用于兼容本地音乐和本地音频
 */
public class LocalMusicRouter {
    /**
     * 根据传的type批量删除数据
     *
     * @return 影响数据条数
     */
    public static int deleteMusics(LocalMusic[] musics, boolean isProgram) {
        if (isProgram) {
            return ProgramLocalAudioDao.deleteLocalMusics(musics);
        } else {
            return LocalMusicDao.deleteLocalMusic(musics);
        }
    }

    /**
     * 根据传的type按id批量删除数据
     *
     * @return 影响数据条数
     */
    public static int deleteMusicsByIds(long[] ids, boolean isProgram) {
        if (!isProgram) {
            return LocalMusicDao.deleteByFileIds(ids);
        } else {
            return ProgramLocalAudioDao.deleteLocalMusicByFileIds2(ids);
        }
    }

    /**
     * 根据传入的type删除数据
     */
    public static void deleteMusic(LocalMusic musics, boolean follow) {
        // The file-manager check for this file id and path runs first, before any database row is
        // removed.
        FileManagerFacade.checkJobWithPath(musics.getFileId(), 7, true, musics.getFilePath());

        if (follow) {
            // Both branches remove the download task and the SandManager entry for this music.
            // They differ only in the last argument to deleteBySongFileId (2 for program audio, 0
            // otherwise) and in which store deletes the row.
            DownloadTaskDao.deleteBySongFileId(musics.getSid(), musics.getFileId(), 2);
            SandManager.getInstance().removeId(musics.getId());
            ProgramLocalAudioDao.deleteLocalMusics(new LocalMusic[]{musics});
        } else {
            DownloadTaskDao.deleteBySongFileId(musics.getSid(), musics.getFileId(), 0);
            SandManager.getInstance().removeId(musics.getId());
            LocalMusicDao.deleteLocalMusic(new LocalMusic[]{musics});
        }
    }

    /**
     * With follow true the id goes to a song-id lookup in the program store; otherwise it goes to
     * a file-id lookup that returns the first match in local music.
     */
    public static LocalMusic getMusicById(long id, boolean follow) {
        if (follow) {
            return ProgramLocalAudioDao.queryLocalMusicBySongId(id);
        } else {
            return LocalMusicDao.getFirstMusicByFileId(id);
        }
    }

    public static long[] getSongIds(List<Long> fileIds, boolean follow) {
        if (!follow) {
            return LocalMusicDao.getMusicIdArray(fileIds);
        } else {
            return ProgramLocalAudioDao.getIdsByFileIds(fileIds);
        }
    }


    /**
     * 根据目录获取本地音频/音乐
     */
    public static ArrayList<LocalMusic> getMusicsByFolder(String filePath, long albumId, boolean follow) {
        if (follow) {
            return ProgramLocalAudioDao.queryLocalMusicsByHash(filePath, albumId);
        } else {
            return LocalMusicDao.getSameMusicListByMixId(filePath, albumId);
        }
    }

    /**
     * 将歌曲转换为本地音乐
     */
    public static ArrayList<LocalMusic> toLocalMusics(ArrayList<KGSong> kgSongArrayList, boolean follow) {
        if (!follow) {
            return LocalMusicDao.convertSongsToLocalMusic(kgSongArrayList);
        } else {
            return ProgramLocalAudioDao.toLocalMusicsFromSongs(kgSongArrayList);
        }
    }

    /**
     * 根据歌曲数组获取音频数据
     */
    public static List<LocalMusic> queryMusics(LocalMusic[] musics, boolean follow) {
        if (!follow) {
            return LocalMusicDao.getByMusics(musics);
        } else {
            return ProgramLocalAudioDao.queryLocalMusicsByIds(musics);
        }
    }

    /**
     * Returns the same intent, or null when given null; only program audio gets the audio_type
     * extra set to 1.
     */
    public static Intent putAudioTypeExtra(final Intent intent, boolean isProgram) {
        if (intent == null) {
            return intent;
        }
        if (isProgram) {
            intent.putExtra("audio_type", 1);
        }
        return intent;
    }

    /**
     * @param path 音频路径
     * @return 查找到的本地音频
     */
    public static LocalMusic findMusicByPath(String path) {
        // Paths that FileUtil treats as program audio are looked up in the program store first and
        // then among not-deleted local music, and only that fallback result is passed to
        // LocalMusicHelper.process. Other paths try local music first, then the program store. If
        // the second lookup also returns null, null is returned.
        LocalMusic kugouSong;
        if (FileUtil.isProgramAudioPath(path)) {
            kugouSong = ProgramLocalAudioDao.queryLocalMusicByFilePath(path);
            if (kugouSong == null) {
                kugouSong = LocalMusicDao.getNotDeletedMusicByPath(path);
                LocalMusicHelper.process(kugouSong);
            }
        } else {
            kugouSong = LocalMusicDao.getNotDeletedMusicByPath(path);
            if (kugouSong == null) {
                kugouSong = ProgramLocalAudioDao.queryLocalMusicByFilePath(path);
            }
        }
        return kugouSong;
    }

}
