/*
 * Static helpers that reset playback-related caches. resetPlaybackData zeroes stored cache
 * settings and counters, removes ringtone holders, clears listen and cache entries, and deletes
 * the listen cache directory. resetPlaybackState runs that first, then deletes several cache and
 * temp directories. releaseWakeLock releases a shared wake lock if it is held and reports the
 * change.
 */
package app.playback;

import android.content.Context;
import android.os.PowerManager;

import app.artist.FileCacheOps;
import app.artist.SdCardCacheManager;

import app.context2.AppState;

import app.download.manager.FileManagerFacade;

import app.download.db.FileHolderDao;

import app.download6.FileHolderType;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.StateEvent;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PlaybackResetHelper {

    /**
     * Shared across calls; releaseWakeLock does nothing while this is null or not held.
     */
    private static PowerManager.WakeLock wakeLock;

    public static void resetPlaybackState() {
        resetPlaybackData();
        //clear file
        FileCacheOps.deleteFile(new PathFile(GlobalEnv.CACHE_DIR));
        FileCacheOps.deleteFile(new PathFile(GlobalEnv.TEMP_DIR));
        FileCacheOps.deleteFile(new PathFile(GlobalEnv.DATA_CACHE_DIR));
        FileCacheOps.deleteFile(new PathFile(GlobalEnv.WORK_CACHE_DIR));

        FileManagerFacade.removeDirectory(GlobalEnv.CACHE_DIR);
        FileManagerFacade.removeDirectory(GlobalEnv.TEMP_DIR);
    }

    public static void resetPlaybackData() {
        Context context = AppState.getContext();
        FileCacheOps.putInt(context, GlobalEnv.CACHE_SETTING_KEY, 0);

        SdCardCacheManager.getInstance().clearByMask(65535);
        // Each holder is built from its type's path, with the type as status, then handed to
        // removeHolder; the ringtone and ringtone-listen types are handled the same way.
        FileHolder localFileHolder = new FileHolder();
        localFileHolder.setPath(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getPath());
        localFileHolder.setStatus(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getType());
        FileManagerFacade.removeHolder(localFileHolder);
        localFileHolder = new FileHolder();
        localFileHolder.setPath(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getPath());
        localFileHolder.setStatus(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getType());
        FileManagerFacade.removeHolder(localFileHolder);

        FileCacheOps.putInt(context, GlobalEnv.CACHE_STATE_KEY, 0);
        FileManagerFacade.resetTaskCount(0L);
        FileManagerFacade.resetKeyValue(GlobalEnv.TASK_COUNT_KEY, 0L);
        FileManagerFacade.resetKeyValue(GlobalEnv.TASK_TOTAL_KEY, 0L);

        //clear listen data
        KGSong currSong = PlaybackServiceUtil.getCurrentSong();
        // When no song is current, the id is -1. For a current song with id 42, 42 is passed with
        // the listen type to deleteHoldersExcept below.
        long songId = currSong != null ? currSong.getSongId() : -1;

        FileHolderDao.deleteHoldersExcept(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), songId);

        //clear cache data
        FileManagerFacade.clearByType(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType(), 0);

        FileCacheOps.deleteFile(new PathFile(GlobalEnv.LISTEN_CACHE_DIR));
    }

    public static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            // The state event is posted only after an actual release, carrying false and this
            // class's name.
            DataCollector.getCollector().postStateEvent(StateEvent.createWakeLockState(false, PlaybackResetHelper.class.getName()));
        }
    }

}
