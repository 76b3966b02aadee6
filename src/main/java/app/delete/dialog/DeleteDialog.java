/*
 * Shows a confirmation dialog for deleting songs, videos, programs, list entries or whole
 * playlists, then carries out the delete for whichever list opened it. The constructor stores its
 * arguments and calls initListeners, which wires the two option checkboxes and, through
 * updateDialogContent, sets the title, body text and option rows for deleteType. The items to
 * delete are read from GlobalVariableAccess arrays under keys 10056, 10057 and 10058, or from
 * songIds for type 13. A positive click turns the dialog state into a DeleteParams, and
 * startDeleteTask runs a DeleteTask: doDelete and reportDeleteStat run in the background, then
 * onDeleteResult runs on the main thread to show toasts, send broadcasts and dismiss the dialog.
 */
package app.delete.dialog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.IntRange;

import app.apm2.ApmReporter;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.artist.CollectionUtils;
import app.realtime.ConfigManager2;
import app.download6.FileHolderFactory;
import app.download.manager.FileManagerFacade;
import app.user.GlobalVariableAccess;
import historyconfig.HistoryCloudSwitch;
import app.welmetra.WelmeTraDao2;
import historyevent.HistoryDeleteEvent;
import app.config3.WelmeTraSync;
import app.download3.LocalMusicStats;
import app.sands2.SandManager;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.toast.CustomToast;
import app.stats.EasyTraceReporter;
import com.zaltatro.android.app.dialog.DialogActionCallback;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.utils.MvFileUtils;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.localmusic.fingerprinter.AudioFingerPrinterMatchManager;
import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.api.ILBookLocalRadioDelCallback;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.welmetra.HistoryIoTRecord;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.widget.SkinBasicIconCheckbox;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StorageMigrationManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.database.SongDataManager;
import com.zaltatro.framework.database.localprogram.LocalMusicRouter;
import com.zaltatro.framework.database.recyclebin.MyRecycleBinSongDao;
import com.zaltatro.framework.database.utils.MusicInfo;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.mymusic.DownloadSwitches;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.scan.ScanNameParser;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DeleteDialog extends AlertDialogView {
    /**
     * The task started by the latest confirm. startDeleteTask cancels it before starting another,
     * so at most one task is tracked at a time.
     */
    DeleteTask deleteTask;
    /**
     * Defaults to 1 in the constructor, can be changed with setDeleteSource, and is written into
     * most trace tasks in reportDeleteStat.
     */
    private int deleteSource;
    private long playlistId;
    /**
     * Starts at -1. Type 14 reports it as the svar1 value, with 1 used while it is negative.
     * collectDeletableMusics also reads the 10057 array when it equals 15.
     */
    private int position;
    /**
     * Selects the branch in updateDialogContent, onPositiveBtnClick and onDeleteResult. doDelete
     * instead switches on the type copied into DeleteParams, so types 17, 18 and 19 become result
     * type 15 there.
     */
    private int deleteType;
    private String playlistName;
    /**
     * In edit mode the body text shows how many items are selected instead of naming a single
     * song.
     */
    private boolean editMode;
    private String deleteLabel;
    /**
     * Only forwarded as the autocanceleditmode extra of the wait-dialog broadcast after a type 14
     * delete.
     */
    private boolean autoCancelEditMode;
    private TextView titleView;
    /**
     * Optional extras supplied by the caller through setIntent. They feed the video and MV trace
     * data, the body text style, the show_more_text layout and the type 16 device type.
     */
    private Intent intent;
    /**
     * When true, the local-file option stays hidden unless configuration forces it, and types 13
     * and 14 refuse to start a delete.
     */
    private boolean readOnly;
    private SkinBasicIconCheckbox playlistCheckBox;
    private SkinBasicIconCheckbox localCheckBox;
    private TextView localCheckText;
    private TextView playlistCheckText;
    private View localContainer;
    private View playlistContainer;
    private KGProgressDialog progressDialog;
    private DialogActionCallback actionCallback;
    /**
     * File ids used only by type 13, through the constructor that takes ids.
     */
    private long[] songIds;
    /**
     * Used by type 4 only: when it is positive and the song it refers to has type 1, the
     * local-file row is hidden.
     */
    private long songId;
    /**
     * Forwarded as the selectposition extra of the single-playlist delete broadcast in type 6.
     */
    private int selectPosition;
    private String source;
    /**
     * Chooses the single-song title (1) or the delete-all title (above 1). Types 2 and 8 also use
     * it to decide whether result.data carries the first song.
     */
    private int songCount;
    /**
     * Supplies the musics and tip text for type 18 and receives onDeleted after types 15, 17, 18
     * and 19. When it is set, those types skip the toast and the dialog dismiss.
     */
    private ILBookLocalRadioDelCallback radioDelCallback;

    /**
     * Builds the dialog without explicit ids and without a radio callback.
     */
    public DeleteDialog(Activity context, String playlistName, long playlistId, long songId, boolean editMode, int deleteType
            , int selectPosition, int songCount, boolean readOnly, DialogActionCallback actionCallback) {
        this(context, playlistName, playlistId, songId, editMode, deleteType, selectPosition, songCount, readOnly, actionCallback, null);
    }

    /**
     * Adds explicit ids, used by type 13, but no radio callback.
     */
    public DeleteDialog(Activity context, String playlistName, long playlistId, long songId, boolean editMode, int deleteType
            , int selectPosition, int songCount, boolean readOnly, DialogActionCallback actionCallback, long[] ids) {
        this(context, playlistName, playlistId, songId, editMode, deleteType, selectPosition, songCount, readOnly, actionCallback, null, ids);
    }

    /**
     * Main constructor. The defaults and every setter run before initListeners because
     * initListeners reads deleteType, editMode, songCount, readOnly, playlistName and
     * radioDelCallback to build the body. For example, if setDeleteType ran afterwards,
     * updateDialogContent would see 0, take its default branch, and leave the dialog without a
     * body text.
     */
    public DeleteDialog(Activity context, String playlistName, long playlistId, long songId, boolean editMode, int deleteType
            , int selectPosition, int songCount, boolean readOnly, DialogActionCallback actionCallback, ILBookLocalRadioDelCallback radioDelCallback, long[] ids) {
        super(context);
        progressDialog = null;
        this.position = -1;
        this.songCount = 0;
        this.deleteSource = 1;
        this.readOnly = readOnly;
        this.actionCallback = actionCallback;
        this.songIds = ids;
        setPlaylistName(playlistName);
        setPlaylistId(playlistId);
        setSongId(songId);
        setEditMode(editMode);
        setDeleteType(deleteType);
        setSelectPosition(selectPosition);
        setSongCount(songCount);
        setRadioDelCallback(radioDelCallback);
        // Needs the views that makeBodyView assigns, such as localCheckBox and titleView, to
        // already exist at this point, because it dereferences them without null checks.
        initListeners();
    }

    /**
     * For id-based deletes such as type 13. The name is empty, the playlist and song ids are -1,
     * and songCount is -1, so neither the single-song nor the all-songs title branch applies.
     */
    public DeleteDialog(Activity context, int deleteType, long[] ids, boolean readOnly, DialogActionCallback actionCallback) {
        this(context, "", -1L, -1L, false, deleteType, -1, -1, readOnly, actionCallback, ids);
    }

    /**
     * Runs on the task's background thread with the result DeleteParams. It emits one
     * WidgetTraceTask per deleted item, and only the first task of a batch carries the total
     * count, tracked through isFirst. A null or empty result, or an unknown type, reports nothing.
     */
    private void reportDeleteStat(DeleteParams params) {
        if (params == null) {
            return;
        }
        boolean isFirst = true;
        switch (params.type) {
            // Local music deletes. musics holds whichever LocalMusic array doDelete stored. With
            // file deletion that is the array returned by deleteAllLocalMusics, which replaces the
            // original selection; without it, it is the records that share the selected file ids.
            case 1:
                if (params.musics != null) {
                    LocalMusic[] localMusics = (LocalMusic[]) params.musics;
                    int length = localMusics.length;
                    if (length > 0) {
                        for (LocalMusic localMusic : localMusics) {
                            WidgetTraceTask task = new WidgetTraceTask(Function2Part1.DELETE_LOCAL_FILE);
                            // The dialog-wide source wins, and each music's own source is used
                            // only when that is empty.
                            task.setFo(TextUtils.isEmpty(this.source) ? localMusic.getSource() : this.source);
                            task.setSh(localMusic.getHashValue());
                            // Falls back to the track name when the display name is empty.
                            task.setSn(TextUtils.isEmpty(localMusic.getDisplayName()) ? localMusic.getTrackName() : localMusic.getDisplayName());
                            task.setSty("音频");
                            task.setSt(String.valueOf(localMusic.getDuration()));
                            task.setSvar1(String.valueOf(0));
                            task.setSvar2(params.deleteFile ? "1" : "0");
                            // The charge flag is reduced to "0" when isNotFlag8 holds, and "1"
                            // otherwise.
                            task.setAbsSvar3(BelriVikUtils.isNotFlag8(localMusic.getCharge()) ? "0" : "1");
                            // Reports -1 as the quality when the music has no attached KGFile.
                            task.setIvar3(String.valueOf(localMusic.getKgFile() == null ? -1 : localMusic.getKgFile().getQualityType()));
                            // Example: three musics produce three tasks, and only the first gets
                            // svar4 "3". The other two leave that field unset.
                            if (isFirst) {
                                task.setSvar4(String.valueOf(length));
                                isFirst = false;
                            }
                            task.setIvar1(String.valueOf(this.deleteSource));
                            task.setIvarr2("单曲");
                            EasyTraceReporter.reportDefault(task);
                        }
                    }
                }
                return;
            // Video download deletes are reported only when files were removed and an intent
            // supplied delete_source_data. That extra is either a single KGFile parcelable or a
            // serializable list of KGFile.
            case 11:
                if (params.deleteFile && this.intent != null) {
                    Parcelable data = this.intent.getParcelableExtra("delete_source_data");
                    if (data instanceof KGFile) {
                        KGFile kGFile = (KGFile) data;
                        WidgetTraceTask task = new WidgetTraceTask(Function2Part1.DELETE_LOCAL_FILE);
                        // The name is built as song name, dash, file display name parsed from the
                        // path. Each part becomes empty when its source is null.
                        String fileName = kGFile.getFilePath() == null ? "" : ScanNameParser.parseDisplayName(kGFile.getFilePath());
                        String songName = kGFile.getSongName() != null ? kGFile.getSongName() : "";
                        task.setFo(this.source);
                        task.setSh(kGFile.getHash());
                        task.setSn(songName + "-" + fileName);
                        task.setSt(String.valueOf(kGFile.getDuration()));
                        task.setSty("视频");
                        task.setSvar1(String.valueOf(2));
                        task.setSvar2("1");
                        task.setSvar4(String.valueOf(1));
                        task.setIvar1(String.valueOf(this.deleteSource));
                        task.setIvarr2("视频");
                        task.setIvar3(String.valueOf(kGFile.getQualityType()));
                        EasyTraceReporter.reportDefault(task);
                        return;
                    } else {
                        Serializable videoData = this.intent.getSerializableExtra("delete_source_data");
                        if (videoData != null) {
                            // A non-KGFile serializable extra is cast to an ArrayList of KGFile.
                            // The count on the first task is the list size.
                            ArrayList<KGFile> files = (ArrayList<KGFile>) videoData;
                            int totalCount = files.size();
                            for (KGFile file : files) {
                                WidgetTraceTask task = new WidgetTraceTask(Function2Part1.DELETE_LOCAL_FILE);
                                task.setFo(this.source);
                                task.setSh(file.getFileHash());
                                task.setSn(file.getSingerName());
                                task.setSt(String.valueOf(file.getDuration()));
                                task.setSty("视频");
                                task.setSvar1(String.valueOf(2));
                                task.setSvar2("1");
                                if (isFirst) {
                                    task.setSvar4(String.valueOf(totalCount));
                                    isFirst = false;
                                }
                                task.setIvar3(String.valueOf(file.getQualityType()));
                                task.setIvar1(String.valueOf(this.deleteSource));
                                task.setIvarr2("视频");
                                EasyTraceReporter.reportDefault(task);
                            }
                            return;
                        }
                        return;
                    }
                }
                return;
            // Download-list audio deletes. musics is only set to an ArrayList when doDelete
            // removed files, which is why nothing is reported unless deleteFile is true. The svar2
            // value below is therefore always "1".
            case 12:
            case 9:
                if (params.deleteFile) {
                    ArrayList<LocalMusic> localMusics = (ArrayList) params.musics;
                    int totalCount = localMusics.size();
                    for (LocalMusic localMusic : localMusics) {
                        WidgetTraceTask task = new WidgetTraceTask(Function2Part1.DELETE_LOCAL_FILE);
                        task.setFo(this.source);
                        task.setSh(localMusic.getHashValue());
                        task.setSn(TextUtils.isEmpty(localMusic.getDisplayName()) ? localMusic.getTrackName() : localMusic.getDisplayName());
                        task.setSt(String.valueOf(localMusic.getDuration()));
                        task.setSty("音频");
                        task.setSvar1(String.valueOf(2));
                        task.setSvar2(params.deleteFile ? "1" : "0");
                        task.setAbsSvar3(BelriVikUtils.isNotFlag8(localMusic.getCharge()) ? "0" : "1");
                        if (isFirst) {
                            task.setSvar4(String.valueOf(totalCount));
                            isFirst = false;
                        }
                        task.setIvar3(String.valueOf(localMusic.getKgFile() == null ? -1 : localMusic.getKgFile().getQualityType()));
                        task.setIvar1(String.valueOf(this.deleteSource));
                        task.setIvarr2("单曲");
                        EasyTraceReporter.reportDefault(task);
                    }
                    return;
                }
                return;
            // MV deletes skip reporting in read-only mode, without an intent, or when no file was
            // removed. The extra may be a single MV or a list of them.
            case 13:
                if (this.readOnly || this.intent == null || !params.deleteFile) {
                    return;
                }
                Serializable videoData = this.intent.getSerializableExtra("delete_source_data");
                if (videoData == null) {
                    return;
                }
                if (videoData instanceof MV) {
                    MV mv = (MV) videoData;
                    WidgetTraceTask task = new WidgetTraceTask(Function2Part1.DELETE_LOCAL_FILE);
                    task.setFo(mv.getSource());
                    task.setSh(mv.getHash());
                    task.setSn(mv.getMvName());
                    task.setSty("视频");
                    task.setSvar1(String.valueOf(1));
                    task.setSvar2("1");
                    task.setSvar4("1");
                    // The single-MV task reports a fixed "1" here, while the list branch reports
                    // deleteSource.
                    task.setIvar1("1");
                    task.setIvarr2("视频");
                    // getQuality is dereferenced directly, so each reported MV needs a non-null
                    // quality.
                    task.setIvar3(String.valueOf(mv.getQuality().getType()));
                    EasyTraceReporter.reportDefault(task);
                    return;
                } else {
                    ArrayList<MV> mvList = (ArrayList<MV>) videoData;
                    for (MV mv : mvList) {
                        WidgetTraceTask task = new WidgetTraceTask(Function2Part1.DELETE_LOCAL_FILE);
                        task.setFo(mv.getSource());
                        task.setSh(mv.getHash());
                        task.setSn(mv.getMvName());
                        task.setSty("视频");
                        task.setSvar1(String.valueOf(1));
                        task.setSvar2("1");
                        if (isFirst) {
                            task.setSvar4(String.valueOf(mvList.size()));
                            isFirst = false;
                        }
                        task.setIvar3(String.valueOf(mv.getQuality().getType()));
                        task.setIvar1(String.valueOf(this.deleteSource));
                        task.setIvarr2("视频");
                        EasyTraceReporter.reportDefault(task);
                    }
                    return;
                }
            // Type 14 musics is the original selection, because deleteLocalMusics stored it in
            // param.musics and doDelete does not overwrite it for this type.
            case 14:
                if (params.deleteFile && params.musics != null) {
                    LocalMusic[] localMusics = (LocalMusic[]) params.musics;
                    int length = localMusics.length;
                    if (length <= 0) {
                        return;
                    }
                    for (LocalMusic localMusic : localMusics) {
                        WidgetTraceTask task = new WidgetTraceTask(Function2Part1.DELETE_LOCAL_FILE);
                        task.setFo(localMusic.getSource());
                        task.setSh(localMusic.getHashValue());
                        task.setSn(TextUtils.isEmpty(localMusic.getDisplayName()) ? localMusic.getTrackName() : localMusic.getDisplayName());
                        task.setSty("音频");
                        task.setSt(String.valueOf(localMusic.getDuration()));
                        // A negative position, including the default -1, is reported as 1.
                        task.setSvar1(String.valueOf(this.position < 0 ? 1 : this.position));
                        task.setSvar2("1");
                        task.setAbsSvar3(BelriVikUtils.isNotFlag8(localMusic.getCharge()) ? "0" : "1");
                        if (isFirst) {
                            task.setSvar4(String.valueOf(length));
                            isFirst = false;
                        }
                        // The deleteSource value is attached only when the intent's
                        // delete_params_ivar2 extra is exactly "单曲".
                        if (this.intent != null && "单曲"
                                .equals(this.intent.getStringExtra(deleteParamsKey))) {
                            task.setIvar1(String.valueOf(this.deleteSource));
                        }
                        task.setIvar3(String.valueOf(localMusic.getKgFile() == null ? -1 : localMusic.getKgFile().getQualityType()));
                        // Reports that same extra, or "歌单" when there is no intent. A missing
                        // extra gives null.
                        task.setIvarr2(this.intent == null ? "歌单" : this.intent.getStringExtra(deleteParamsKey));
                        EasyTraceReporter.reportDefault(task);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Fills titleView and shows or hides the local-file and playlist option rows for deleteType.
     * Most song branches first give every song without a positive id one from getOrCreateSongId.
     * Each branch returns early when its source array is missing, which leaves the layout as
     * makeBodyView created it.
     */
    private void updateDialogContent() {
        switch (deleteType) {
            case 1: {
                // Local music. In edit mode the text shows the count; otherwise it names the first
                // music.
                LocalMusic[] localMusics = (LocalMusic[]) GlobalVariableAccess.getInstance().getParcelableArray(10057);
                if (localMusics != null && localMusics.length >= 1) {
                    if (editMode) {
                        titleView.setText(getContext().getString(R.string.dialog_delete_edit_title, localMusics.length
                                , getContext().getString(R.string.local_music)));
                    } else {
                        if (localMusics[0] != null) {
                            // Name choice for the first music. With no file or an empty path, the
                            // display name is used. With a path but an empty singer or song name,
                            // the path is used. Otherwise the text is "singer - song". Example:
                            // path set but singer empty, so the title shows the path.
                            if (localMusics[0].getKgFile() == null || TextUtils.isEmpty(localMusics[0]
                                    .getKgFile().getFilePath())) {
                                titleView.setText(getContext().getString(R.string.dialog_delete_title
                                        , localMusics[0].getDisplayName()));
                            } else if (TextUtils.isEmpty(localMusics[0].getKgFile().getSingerName()) || TextUtils.isEmpty
                                    (localMusics[0].getKgFile().getSongName())) {
                                titleView.setText(getContext().getString(R.string.dialog_delete_title
                                        , localMusics[0].getKgFile().getFilePath()));
                            } else {
                                titleView.setText(getContext().getString(R.string.dialog_delete_title
                                        , localMusics[0].getKgFile().getSingerName() + " - " + localMusics[0]
                                                .getKgFile().getSongName()));
                            }
                        }
                    }
                    playlistContainer.setVisibility(View.GONE);
                    localCheckText.setText(R.string.dialog_delete_check1);
                    // The row is enabled only with write permission and outside read-only mode.
                    // updateLocalCheckVisibility can still show it when the configuration flag is
                    // on.
                    boolean canAccessLocalFile = KGPermission.hasPermissions(mContext,
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                    updateLocalCheckVisibility(!readOnly && canAccessLocalFile);
                    boolean tipChecked = SettingPrefs.getInstance().isLocalMusicDelFileTipChecked();
                    // This runs after updateLocalCheckVisibility, so the visibility it tests is
                    // final. The box is pre-checked only when the saved preference, the permission
                    // and a visible row all hold.
                    localCheckBox.setChecked(tipChecked && canAccessLocalFile && localContainer
                            .getVisibility() == View.VISIBLE);
                }
                break;
            }
            // The clear-list case sets its own title and then falls through to case 2 for the body
            // text and the hidden rows.
            case 8: {
                KGSong[] songs = this.getSongsToDelete();
                if (songs == null) {
                    return;
                }
                for (int i = 0; i < songs.length; i++) {
                    if (songs[i].getSongId() <= 0) {
                        long songId = SongDataManager.getOrCreateSongId(songs[i]);
                        songs[i].setSongId(songId);
                    }
                }
                setTitle(getContext().getString(R.string.dialog_delete_clear_list));
            }
            // falls through to fill the body like a playlist delete
            case 2: {
                KGSong[] songs = this.getSongsToDelete();
                if (songs == null) {
                    return;
                }
                for (int i = 0; i < songs.length; i++) {
                    if (songs[i].getSongId() <= 0) {
                        long songId = SongDataManager.getOrCreateSongId(songs[i]);
                        songs[i].setSongId(songId);
                    }
                }
                if (editMode) {
                    titleView.setText(getContext().getString(R.string.dialog_delete_edit_title, getSongsToDelete().length, playlistName));
                } else {
                    // songCount 0 or -1 leaves the body text unchanged.
                    if (songCount == 1) {
                        titleView.setText(getContext().getString(R.string.dialog_delete_title, songs[0].getSongName()));
                    } else if (songCount > 1) {
                        titleView.setText(getContext().getString(R.string.dialog_delete_all_title));
                    }
                }
                playlistContainer.setVisibility(View.GONE);
                localContainer.setVisibility(View.GONE);
                break;
            }
            case 3: {
                KGSong[] songs = this.getSongsToDelete();
                if (songs == null) {
                    return;
                }
                for (int i = 0; i < songs.length; i++) {
                    if (songs[i].getSongId() <= 0) {
                        long songId = SongDataManager.getOrCreateSongId(songs[i]);
                        songs[i].setSongId(songId);
                    }
                }
                if (editMode) {
                    titleView.setText(getContext().getString(R.string.dialog_delete_edit_title, getSongsToDelete().length, playlistName));
                } else {
                    if (songCount == 1) {
                        titleView.setText(getContext().getString(R.string.dialog_delete_title, songs[0].getSongName()));
                    } else if (songCount > 1) {
                        titleView.setText(getContext().getString(R.string.dialog_delete_all_title));
                    }
                }
                playlistContainer.setVisibility(View.GONE);
                localContainer.setVisibility(View.GONE);
                break;
            }
            case 4: {
                KGSong[] songs = this.getSongsToDelete();
                if (songs == null) {
                    return;
                }
                for (int i = 0; i < songs.length; i++) {
                    if (songs[i].getSongId() <= 0) {
                        long songId = SongDataManager.getOrCreateSongId(songs[i]);
                        songs[i].setSongId(songId);
                    }
                }
                if (editMode) {
                    titleView.setText(getContext().getString(R.string.dialog_delete_edit_title, getSongsToDelete().length
                            , getContext().getString(R.string.dialog_delete_play_queue)));
                } else {
                    titleView.setText(getContext().getString(R.string.dialog_delete_from_queue_title, songs[0].getSongName()));
                }
                // The first song's playlist id picks the rows. -1 or 0 keeps both rows with the
                // default texts. A positive id names that playlist on the playlist row and hides
                // the local row. Any other negative hides both. Example: id 5 shows "remove from"
                // followed by the name of playlist 5.
                int songListId = songs[0].getPlaylistId();
                if (songListId == -1 || songListId == 0) {
                    playlistCheckText.setText(R.string.dialog_delete_check2);
                    localCheckText.setText(R.string.dialog_delete_check1);
                } else if (songListId > 0) {
                    playlistCheckText.setText(getContext().getString(R.string.dialog_delete_remove_from_somelist
                            , KGPlayListDao.getPlaylistById(songListId).getPlaylistName()));
                    localContainer.setVisibility(View.GONE);
                } else {
                    playlistContainer.setVisibility(View.GONE);
                    localContainer.setVisibility(View.GONE);
                }
                // When the dialog was given a song id, a queried song of type 1 hides the local
                // row. If no song is found, the method returns with the rows as set above.
                if (songId > 0) {
                    KGSong song = SongDataManager.querySong(songId, "未知来源");
                    if (song == null) {
                        return;
                    }
                    if (song.getType() == 1) {
                        localContainer.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 7:
            case 10: {
                KGSong[] songs = this.getSongsToDelete();
                if (songs == null) {
                    return;
                }
                for (int i = 0; i < songs.length; i++) {
                    if (songs[i].getSongId() <= 0) {
                        long songId = SongDataManager.getOrCreateSongId(songs[i]);
                        songs[i].setSongId(songId);
                    }
                }
                // The list label differs between type 10 and type 7; the rest of the branch is
                // shared.
                String name = deleteType == 10 ? "试听列表" : "最近播放";
                if (editMode) {
                    titleView.setText(getContext().getString(R.string.dialog_delete_edit_title, getSongsToDelete().length, name));
                } else {
                    titleView.setText(getContext().getString(R.string.dialog_delete_from_queue_title, songs[0].getSongName()));
                }
                playlistContainer.setVisibility(View.GONE);
                localContainer.setVisibility(View.GONE);
                break;
            }
            // Video downloads. Outside edit mode the body names the first task's file. A missing
            // file returns early and leaves the default body text, while the title is already set.
            case 11: {
                this.setTitle("删除视频");
                DownloadTask[] items = (DownloadTask[]) GlobalVariableAccess.getInstance()
                        .getParcelableArray(10058);
                if (items == null) {
                    return;
                }
                if (editMode) {
                    titleView.setText(getContext().getString(R.string.dialog_delete_edit_mv_title, items.length, "下载管理"));
                } else {
                    KGFile kGFile = FileManagerFacade.getKGFile(items[0].getFileId());
                    if (kGFile == null) {
                        return;
                    }
                    titleView.setText(getContext().getString(R.string.dialog_delete_mv_title, MvFileUtils.getFileDisplayName(kGFile)));
                }
                playlistContainer.setVisibility(View.GONE);
                localCheckText.setText("同时删除视频文件");
                break;
            }
            case 9:
            case 12: {
                // Download audio. The body shows the file path of the first task, or the count in
                // edit mode.
                DownloadTask[] items = (DownloadTask[]) GlobalVariableAccess.getInstance().getParcelableArray(10058);
                if (items == null) {
                    return;
                }
                if (editMode) {
                    titleView.setText(getContext().getString(R.string.dialog_delete_edit_title, items.length, "下载管理"));
                } else {
                    KGFile kGFile = FileManagerFacade.getKGFile(items[0].getFileId());
                    if (kGFile == null) {
                        return;
                    }
                    titleView.setText(getContext().getString(R.string.dialog_delete_title, kGFile.getFilePath()));
                }
                playlistContainer.setVisibility(View.GONE);
                localCheckText.setText(R.string.dialog_delete_check1);
                boolean tipChecked = SettingPrefs.getInstance().isLocalMusicDelFileTipChecked();
                // Same as checking when the preference is on and the local row is visible.
                // Example: preference true and row visible gives checked; a hidden row always
                // gives unchecked.
                localCheckBox.setChecked(!(!tipChecked || localContainer.getVisibility() != View.VISIBLE));
                break;
            }
            // The box starts unchecked and only the row visibility is updated. The body text is
            // expected to come from setBodyText or setBodyTextWithMore.
            case 13:
            case 14:
                localCheckBox.setChecked(false);
                updateLocalCheckVisibility(!readOnly);
                break;
            case 15:
            // Program deletes use a fixed tip and hide both rows. The 10057 array only has to be
            // non-empty.
            case 17: {
                LocalMusic[] localMusics = (LocalMusic[]) GlobalVariableAccess.getInstance().getParcelableArray(10057);
                if (localMusics == null || localMusics.length < 1) {
                    return;
                }
                setTitle(R.string.dialog_delete_program_delete_confirm);
                titleView.setText(R.string.dialog_program_delete_tips_single);
                localContainer.setVisibility(View.GONE);
                playlistContainer.setVisibility(View.GONE);
                break;
            }
            case 16: {
                KGSong[] playList = this.getSongsToDelete();
                if (playList == null) {
                    return;
                }
                for (int i = 0; i < playList.length; i++) {
                    if (playList[i].getSongId() <= 0) {
                        long songId = SongDataManager.getOrCreateSongId(playList[i]);
                        playList[i].setSongId(songId);
                    }
                }
                // The count appears only when several songs are selected in edit mode. Otherwise
                // the single-song question is shown.
                if (this.editMode && playList.length > 1) {
                    titleView.setText("确定移除" + playList.length + "首歌吗？");
                } else {
                    titleView.setText("确定移除该歌曲吗？");
                }
                playlistContainer.setVisibility(View.GONE);
                localContainer.setVisibility(View.GONE);
                break;
            }
            case 18:
                // Without the callback, the dialog keeps the generic title set by initListeners
                // and has no body text.
                if (radioDelCallback == null) {
                    return;
                }
                setTitle(R.string.dialog_delete_program_delete_confirm);
                titleView.setText(radioDelCallback.getDeleteTips());
                localContainer.setVisibility(View.GONE);
                playlistContainer.setVisibility(View.GONE);
                break;
            case 19: {
                LocalMusic[] localMusics = (LocalMusic[]) GlobalVariableAccess.getInstance().getParcelableArray(10057);
                if (!CollectionUtils.isNotEmpty(localMusics)) {
                    return;
                }

                setTitle(R.string.dialog_delete_program_delete_confirm);
                // Shows the number of selected programs through the count format string.
                titleView.setText(getContext().getString(R.string.dialog_program_delete_tips_count_format, localMusics.length));
                localContainer.setVisibility(View.GONE);
                playlistContainer.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the LocalMusic list that canDeleteLocalFiles checks. Type 1, or a position of 15,
     * uses the 10057 array as is. Types 9, 11 and 12 map each DownloadTask to its record by song
     * and file id, attaching the file when the record has none. Tasks with no record are left out.
     * Other types, or any exception, give null.
     */
    private LocalMusic[] collectDeletableMusics() {
        LocalMusic[] localMusics = null;
        try {
            if (this.deleteType == 1 || this.position == 15) {
                Parcelable[] temp = GlobalVariableAccess.getInstance().getParcelableArray(10057);
                if (temp instanceof LocalMusic[]) {
                    localMusics = (LocalMusic[]) temp;
                }
            } else if (this.deleteType == 9
                    || this.deleteType == 12
                    || this.deleteType == 11) {
                Parcelable[] temp = GlobalVariableAccess.getInstance().getParcelableArray(10058);
                if (temp instanceof DownloadTask[]) {
                    DownloadTask[] tasks = (DownloadTask[]) temp;
                    ArrayList<LocalMusic> musics = new ArrayList<LocalMusic>();
                    for (DownloadTask task : tasks) {
                        if (task != null) {
                            LocalMusic localMusic = LocalMusicDao.getMusicBySongAndFile(task.getSongId(), task.getFileId());
                            if (localMusic != null) {
                                if (localMusic.getKgFile() == null) {
                                    localMusic.setKgFile(FileManagerFacade.getKGFile(task.getFileId()));
                                }
                                musics.add(localMusic);
                            }
                        }
                    }
                    localMusics = musics.toArray(new LocalMusic[0]);
                }
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }

        return localMusics;
    }

    /**
     * Chooses the toast after a file delete that reported a nonzero extraStatus. A single
     * LocalMusic gives the blocked toast. An array stops at its first non-null element and shows
     * one toast: full failure when extraStatus is -1, partial failure otherwise. An array of only
     * nulls, or no data at all, shows the success toast instead.
     */
    private void notifyDeleteFailure(DeleteParams param) {
        LocalMusic localMusic = null;
        LocalMusic[] localMusics = null;
        if (param.data != null && param.data instanceof LocalMusic) {
            localMusic = (LocalMusic) param.data;
        } else if (param.data != null && param.data instanceof LocalMusic[]) {
            localMusics = (LocalMusic[]) param.data;
        }
        if (localMusic != null) {
            showErrorToast("因系统权限受限，无法删除歌曲文件");
        } else if (localMusics != null) {
            int length = localMusics.length;
            for (int i = 0; i < length; i++) {
                if (localMusics[i] == null) {
                    continue;
                }
                if (param.extraStatus == -1) {
                    showErrorToast("因系统权限受限，无法删除歌曲文件");
                } else {
                    showErrorToast("因系统权限受限，部分歌曲文件无法删除");
                }
                return;
            }
            showToast("歌曲文件已删除", true);
        } else {
            showToast("歌曲文件已删除", true);
        }
    }

    /**
     * Creates the progress dialog on first use and reuses it afterwards. It can be cancelled with
     * back but not by touching outside. A failure to show it is only printed.
     */
    private void showWaitingDialog() {
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(getContext());
        }
        progressDialog.setLoadingText(getContext().getString(R.string.waiting));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both outcomes of the Rx step continue into startDeleteTask. If the map step threw before
     * setting the type, type stays 0 and doDelete's default branch does nothing.
     */
    private void onDeleteSuccess(DeleteParams param, Void aVoid) {
        startDeleteTask(param);
    }

    private void onDeleteError(DeleteParams param, Throwable throwable) {
        startDeleteTask(param);
    }

    /**
     * Ignores null. A running task is cancelled without interrupting it and its progress dialog is
     * dismissed. A new DeleteTask is created on each call because a single AsyncTask instance can
     * run only once.
     */
    private void startDeleteTask(DeleteParams param) {
        if (param == null) {
            return;
        }
        if (deleteTask != null) {
            deleteTask.cancel(false);
            dismissProgress();
        }
        LMFileLog.l("DeleteLocalMusic", "DialogDelete removeAndSendMsg");
        deleteTask = new DeleteTask();
        deleteTask.execute(param);
    }


    /**
     * Used both as the request built by onPositiveBtnClick and as the result filled by doDelete.
     * On requests, type is deleteType, and extraStatus carries the playlist checkbox for type 4 (1
     * checked, 2 not). On results, extraStatus holds the locked-job count for types 1 and 15,
     * deleteFile tells whether files were removed, data carries what onDeleteResult needs, and
     * musics carries what reportDeleteStat reports.
     */
    class DeleteParams {
        int type;
        // request: 1 deletes the file as well, 2 keeps it; result: number of deleted records
        int status;
        int extraStatus;
        boolean deleteFile;
        Object data;
        Object musics;
    }

    /**
     * onPreExecute runs on the main thread, records the start time and shows the waiting dialog.
     * doInBackground deletes and reports. onPostExecute handles the result on the main thread and
     * then dismisses the progress dialog.
     */
    class DeleteTask extends AsyncTask<DeleteParams, Integer, DeleteParams> {
        private long startTime = 0;

        @Override
        protected DeleteParams doInBackground(DeleteParams... deleteParamsArr) {
            DeleteParams result = new DeleteParams();
            // The delete runs only when the task is not cancelled and exactly one request was
            // passed. Otherwise the result keeps type 0 and status 0, and onDeleteResult still
            // runs its deleteType branch on that empty result.
            if (!isCancelled() && deleteParamsArr != null && deleteParamsArr.length == 1) {
                long s1 = SystemClock.elapsedRealtime();
                doDelete(deleteParamsArr[0], result);
                LMFileLog.l("DeleteLocalMusic", "onBackThreadDelete totalTime=" + (SystemClock.elapsedRealtime() - s1));
            }
            long s2 = SystemClock.elapsedRealtime();
            // The trace is taken from the result, not the request, so it reflects what doDelete
            // actually set.
            reportDeleteStat(result);
            LMFileLog.l("DeleteLocalMusic", "doTraceDeleteBi totalTime=" + (SystemClock.elapsedRealtime() - s2));
            return result;
        }

        @Override
        protected void onPreExecute() {
            startTime = SystemClock.elapsedRealtime();
            showWaitingDialog();
        }

        @Override
        protected void onPostExecute(DeleteParams deleteParams) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("DeleteTask-onPostExecute");
            }
            long s = SystemClock.elapsedRealtime();
            onDeleteResult(deleteParams);
            LMFileLog.l("DeleteLocalMusic", "onMainThreadDeletOver totalTime=" + (SystemClock.elapsedRealtime() - s));
            dismissProgress();
            LMFileLog.l("DeleteLocalMusic", "DeleteTask remove totalTime=" + (SystemClock.elapsedRealtime() - startTime));
        }
    }

    /**
     * When the SHOW_LOCAL_DELETE_OPTION setting is on (its default), the row is shown regardless
     * of the argument. Otherwise it is shown only when enabled and every collected file passes
     * deleteFileEnable. Hiding the row also unchecks it, so a hidden option cannot ask for file
     * deletion.
     */
    private void updateLocalCheckVisibility(boolean enable) {
        if (localContainer == null) {
            return;
        }
        if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.SHOW_LOCAL_DELETE_OPTION, true)) {
            localContainer.setVisibility(View.VISIBLE);
        } else if (enable && canDeleteLocalFiles()) {
            localContainer.setVisibility(View.VISIBLE);
        } else {
            localContainer.setVisibility(View.GONE);
            localCheckBox.setChecked(false);
        }
    }

    /**
     * All or nothing: one file that cannot be deleted makes the whole answer false. A null or
     * empty collection is false too. Example: with three musics where the second file is missing,
     * the loop stops at the second and returns false.
     */
    private boolean canDeleteLocalFiles() {
        LocalMusic[] localMusics = collectDeletableMusics();
        if (localMusics != null && localMusics.length != 0) {
            for (LocalMusic localMusic : localMusics) {
                if (!deleteFileEnable(localMusic.getFilePath())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void setDeleteLabel(String str) {
        this.deleteLabel = str;
    }

    /**
     * The checks run in order. An empty or nonexistent path is rejected, then missing write
     * permission. Legacy storage allows the delete outright. Otherwise the MediaStore row for the
     * exact path decides.
     */
    private boolean deleteFileEnable(String str) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("DialogDeleteJwh", "deleteFileEnable mainThread=" + (Looper.myLooper() == Looper.getMainLooper()) + " path=" + str + Log.getStackTraceString(new Throwable()));
        }
        if (TextUtils.isEmpty(str) || !FileUtil.isFileExist(str)) {
            return false;
        }
        boolean canAccessLocalFile = KGPermission.hasPermissions(mContext,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!canAccessLocalFile) {
            return false;
        }
        if (StorageMigrationManager.getInstance().isLegacyStorage()) {
            return true;
        }
        Activity activity = this.getActivity();
        if (activity == null) {
            return false;
        }
        try {
            // only files this app put into the media store may be deleted
            Cursor cursor = activity.getContentResolver()
                    .query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.MediaColumns.OWNER_PACKAGE_NAME}, MediaStore.MediaColumns.DATA + "=? ", new String[]{str}, null);
            boolean deleteFileEnable = false;
            // A missing cursor or no matching row leaves the result false. A null owner also fails
            // the comparison.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String ownerPackageName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.OWNER_PACKAGE_NAME));
                    deleteFileEnable = TextUtils.equals(ownerPackageName, activity.getPackageName());
                }
                cursor.close();
            }
            return deleteFileEnable;
        } catch (Exception exception) {
            DebugLog.logThrowable(exception);
            return false;
        }
    }

    /**
     * Prefers the dialog's own context and otherwise falls back to the top activity, which may be
     * null.
     */
    private Activity getActivity() {
        return this.mContext instanceof Activity ? (Activity) this.mContext : ActivityHolder.getInstance().getTopActivity();
    }

    /**
     * The callback supplies the musics, so the global 10057 array is not read.
     */
    private LocalMusic[] deleteRadioMusics(DeleteParams deleteParams, ILBookLocalRadioDelCallback delCallback) {
        return deleteLocalMusics(deleteParams, delCallback.getDeleteMusics(), true);
    }

    /**
     * Passing null with isFromArgs false makes deleteLocalMusics read the 10057 array.
     */
    private LocalMusic[] deleteAllLocalMusics(DeleteParams param) {
        return deleteLocalMusics(param, null, false);
    }

    /**
     * Removes the given local music records and their files. It finds the records to delete,
     * attaches files in one batch for types 1 and 15, drops them from SandManager, counts locked
     * jobs, deletes download tasks, runs the file job on every record sharing a selected path,
     * deletes the records, notifies and removes playback tracks. It returns the records sharing
     * the deleted file ids, possibly an empty array, or null only when there is no input.
     */
    private LocalMusic[] deleteLocalMusics(DeleteParams param, LocalMusic[] localMusics, boolean isFromArgs) {
        // doDelete sets result.type to 15 for types 15, 17, 18 and 19 before calling, so all of
        // them are handled as radio here, while type 14 is not.
        boolean isRadio = param.type == 15;

        List<LocalMusic> keepMusics = null;
        if (!isFromArgs) {
            Parcelable[] temp = GlobalVariableAccess.getInstance().getParcelableArray(10057);
            if (temp instanceof LocalMusic[]) {
                localMusics = (LocalMusic[]) temp;
            }
        }
        if (localMusics == null) {
            return null;
        }
        // Sets musics to the input and deleteFile to true before any deletion. Type 1 later
        // overwrites musics with the returned array; type 14 keeps the input.
        param.musics = localMusics;
        param.deleteFile = true;
        ArrayList<LocalMusic> temp = new ArrayList<LocalMusic>();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < localMusics.length; i++) {
            LocalMusic localMusic = localMusics[i];
            if (localMusic != null) {
                if (!TextUtils.isEmpty(localMusic.getFilePath())) {
                    paths.add(localMusics[i].getFilePath());
                }
            }
        }
        // The records that will be removed come from the router, which may differ from the
        // selection passed in.
        List<LocalMusic> deletedList = LocalMusicRouter.queryMusics(localMusics, isRadio);
        if (deletedList != null) {
            if (param.type == 1 || param.type == 15) {
                // fileIds stays aligned with deletedList and uses -1 for null entries, so the
                // batch file lookup skips them.
                long[] fileIds = new long[deletedList.size()];
                ArrayList<Long> fileIdList = new ArrayList<Long>();
                for (int i = 0; i < deletedList.size(); i++) {
                    LocalMusic temp_music = deletedList.get(i);
                    if (temp_music != null) {
                        fileIds[i] = temp_music.getFileId();
                        fileIdList.add(temp_music.getFileId());
                    } else {
                        fileIds[i] = -1L;
                    }
                }
                // Records sharing the deleted file ids are fetched before the deletion and
                // returned to the caller at the end.
                keepMusics = LocalMusicDao.getMusicsByFileIds(fileIdList);
                final KGFile[] files = KGFileDao.findByIdsArray(fileIds);
                final Map<Long, KGFile> fileMap = new HashMap<Long, KGFile>();
                for (KGFile file : files) {
                    if (file != null) {
                        fileMap.put(file.getFileId(), file);
                    }
                }
                for (int i = 0; i < deletedList.size(); i++) {
                    LocalMusic temp_music = deletedList.get(i);
                    if (temp_music != null && fileMap.containsKey(temp_music.getFileId())) {
                        KGFile kgFile = fileMap.get(temp_music.getFileId());
                        if (kgFile != null) {
                            temp_music.setKgFile(kgFile);
                        }
                    }
                }
                if (keepMusics != null) {
                    for (LocalMusic localMusic : keepMusics) {
                        if (fileMap.containsKey(localMusic.getFileId())) {
                            KGFile kgFile = fileMap.get(localMusic.getFileId());
                            if (kgFile != null) {
                                localMusic.setKgFile(kgFile);
                            }
                        }
                    }
                }
            }
            // One deleted record is stored as data. Several are stored as an array only for types
            // 1 and 15, so a multi-record type 14 leaves data null and onDeleteResult takes its
            // broadcast branch.
            if (deletedList.size() == 1) {
                param.data = deletedList.get(0);
            } else if (param.type == 1 || param.type == 15) {
                param.data = deletedList.toArray(new LocalMusic[deletedList.size()]);
            }
        }
        if (deletedList != null) {
            int deleteCount = deletedList.size();
            // These file ids feed the locked-job count; null entries stay 0 here.
            long[] fileIds = new long[deleteCount];
            ArrayList<Long> ids = new ArrayList<Long>();
            for (int j = 0; j < deleteCount; j++) {
                LocalMusic localMusic = deletedList.get(j);
                if (localMusic != null) {
                    temp.add(localMusic);
                    fileIds[j] = localMusic.getFileId();
                    ids.add(localMusic.getId());
                }
            }
            Long[] idsArray = ids.toArray(new Long[ids.size()]);
            long[] ids_array_long = new long[idsArray.length];
            int i = 0;
            for (long j : idsArray) {
                ids_array_long[i++] = j;
            }
            SandManager.getInstance().removeIds(ids_array_long);
            // Counts jobs with flag 1 for the deleted files. Only types 1 and 15 keep it in
            // extraStatus, where a nonzero value makes onDeleteResult call notifyDeleteFailure.
            int lockCount = FileManagerFacade.countJobsByIds(fileIds, 1);
            if (param.type == 1 || param.type == 15) {
                param.extraStatus = lockCount;
            }
            // The download-task deletion uses flag 2 for radio deletes and 0 otherwise.
            DownloadTaskDao.batchDeleteLocalMusic(deletedList, isRadio ? 2 : 0);
        }
        // Every file record whose path matches a selected path gets job flag 7, including records
        // that were not in the selection.
        if (paths.size() > 0) {
            List<KGFile> kgFileList = KGFileDao.listByFilePaths(paths);
            if (kgFileList != null) {
                for (KGFile kgFile : kgFileList) {
                    LMFileLog.l("DeleteLocalMusic", "while deleting local music with " + "file delete: foud other file records with same path, we will also delte it " + " " + kgFile.getFileId() + ", " + kgFile.getFilePath());
                    FileManagerFacade.checkJobWithFlag(kgFile.getFileId(), 7, true);
                    LMFileLog.l("DeleteLocalMusic", "deleteFile finish=" + kgFile.getFilePath());
                }
            }
        }
        LMFileLog.l("DeleteLocalMusic", "deleteLocalMusic start");
        // The status is the router's result; onDeleteResult treats any value above 0 as success.
        param.status = LocalMusicRouter.deleteMusics(localMusics, isRadio);
        LMFileLog.l("DeleteLocalMusic", "deleteLocalMusic end");
        // The broadcast carries only the first music's file id, even when several were deleted.
        if (localMusics.length > 0 && localMusics[0] != null) {
            if (param.status > 0) {
                Intent intent = new KGIntent("com.zaltatro.android.delete_audio_over").putExtra("_id", localMusics[0]
                        .getFileId());
                BroadcastUtils.sendBroadcast(LocalMusicRouter.putAudioTypeExtra(intent, isRadio));
            }
        }
        if (temp.size() > 0) {
            // Every record actually deleted is also removed from playback by file id.
            long[] ids = new long[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i) != null) {
                    ids[i] = temp.get(i).getFileId();
                }
            }
            LMFileLog.l("DeleteLocalMusic", "removeTrackById start");
            PlaybackServiceUtil.removeTracksById(ids);
            LMFileLog.l("DeleteLocalMusic", "removeTrackById end Ids=" + Arrays.toString(ids));
        }
        // Returns an empty array rather than null when the lookup found nothing.
        LocalMusic[] currKeepMusicArr = new LocalMusic[keepMusics != null ? keepMusics.size() : 0];
        if (keepMusics != null && !keepMusics.isEmpty()) {
            keepMusics.toArray(currKeepMusicArr);
        }
        return currKeepMusicArr;
    }

    public void showErrorToast(String str) {
        ToastUtil.showToast(AppState.getContext(), str);
    }

    /**
     * An IllegalArgumentException from dismiss is caught and printed, so a progress dialog whose
     * window is gone does not crash the result handling.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Any int is accepted. Only values below 0 (reported as 1) and 15 (read by
     * collectDeletableMusics) are handled specially.
     */
    public void setPosition(@IntRange(from = Integer.MIN_VALUE) int position) {
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setAutoCancelEditMode(boolean autoCancelEditMode) {
        this.autoCancelEditMode = autoCancelEditMode;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Intent extra key read by the type 14 trace, both to decide whether deleteSource is attached
     * and as the reported list name.
     */
    public static String deleteParamsKey = "delete_params_ivar2";

    /**
     * Returns null when the 10056 entry is missing, holds another type, or is empty. Callers can
     * therefore index element 0 after a single null check.
     */
    KGSong[] getSongsToDelete() {
        Parcelable[] temp = GlobalVariableAccess.getInstance().getParcelableArray(10056);
        return (temp instanceof KGSong[]) && temp.length > 0 ? (KGSong[]) temp : null;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    /**
     * Checking the local-file box also checks the playlist box; unchecking it leaves the playlist
     * box as it is. A tap anywhere on the local row toggles the box. Types 5 and 6 get fixed texts
     * with both rows hidden, and every other type goes through updateDialogContent.
     */
    public void initListeners() {
        localCheckBox.setChecked(false);
        localCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    playlistCheckBox.setChecked(true);
                }
            }
        });
        localContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (localCheckBox.isChecked()) {
                    localCheckBox.setChecked(false);
                } else {
                    localCheckBox.setChecked(true);
                }
            }
        });
        if (this.deleteType == 5) {
            setTitle(getContext().getString(R.string.dialog_delete_clear_playlist));
            titleView.setText(getContext().getString(R.string.dialog_clear_list_question));
            playlistContainer.setVisibility(View.GONE);
            localContainer.setVisibility(View.GONE);
        } else if (this.deleteType == 6) {
            setTitle(getContext().getString(R.string.menu_delete_list));
            titleView.setText(getContext().getString(R.string.dialog_remove_local_playlist_question, playlistName));
            playlistContainer.setVisibility(View.GONE);
            localContainer.setVisibility(View.GONE);
        } else {
            setTitle(getContext().getString(R.string.dialog_delete_delete_song));
            updateDialogContent();
        }
        // Falls back to "删除" when no label was set. The value is only stored.
        this.setDeleteLabel(TextUtils.isEmpty(deleteLabel) ? "删除" : deleteLabel);
    }

    /**
     * True selects the success icon and false the failure icon. The toast uses the application
     * context, so it works after the dialog is gone.
     */
    public void showToast(String str, boolean z) {
        CustomToast.makeIconToast(AppState.getContext(), z ? R.drawable.common_toast_succeed : R.drawable.common_toast_fail, str, 0).show();
    }

    /**
     * Runs on the background thread. It reads the request's type, status and extraStatus and
     * writes the outcome into result. An early return leaves result at type 0, status 0 and data
     * null, which the later handling treats as failure or as nothing to report.
     */
    public void doDelete(DeleteParams param, DeleteParams result) {
        // Playlist id passed by case 10; the else branch there would switch it to 2.
        int listType = 3;
        LocalMusic playingMusic = null;
        LocalMusic[] localMusics = null;
        boolean success = true;
        switch (param.type) {
            case 1: {
                // Local music. Each selected path is logged, and each music is saved to the
                // recycle bin asynchronously before anything is deleted.
                if (GlobalVariableAccess.getInstance().getParcelableArray(10057) instanceof LocalMusic[]) {
                    localMusics = (LocalMusic[]) GlobalVariableAccess.getInstance().getParcelableArray(10057);
                }
                if (localMusics == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("删除本地文件===>start").append("  同时删除歌曲文件：").append(param.status == 1).append(" \n");
                for (LocalMusic music : localMusics) {
                    if (music != null) {
                        if (!TextUtils.isEmpty(music.getFilePath())) {
                            sb.append(music.getFilePath()).append(" \n");
                        }
                        MyRecycleBinSongDao.instance.saveMusicAsync(music, MyRecycleBinSongDao.MyRecycledSong.Source.Companion.getLocalSource());
                    }
                }
                LMFileLog.l("LocalLost", sb.append("删除本地文件===>end").toString());
                List<LocalMusic> finalCorrectSongs = new ArrayList<LocalMusic>();
                result.type = 1;
                // Status 1 deletes the records together with their files. The returned array
                // becomes musics for the trace.
                if (param.status == 1) {
                    result.deleteFile = true;
                    result.musics = deleteAllLocalMusics(result);
                } else {
                    // Without file deletion, only database records are removed. Songs whose name
                    // correction status is 2 are restored first, records are re-read with
                    // getByMusics, and the records sharing their file ids become musics with files
                    // attached.
                    ArrayList<LocalMusic> temp = new ArrayList<LocalMusic>();
                    PriribexUtilsCommon.startTiming("zhpu_circle1");
                    long[] fileIds = new long[localMusics.length];
                    for (int i2 = 0; i2 < localMusics.length; i2++) {
                        LocalMusic music = localMusics[i2];
                        if (music != null) {
                            fileIds[i2] = music.getFileId();
                            if (music.getCorrectNameStatus() == 2) {
                                finalCorrectSongs.add(music);
                            }
                        }
                    }
                    List<LocalMusic> allMusics = LocalMusicDao.getByMusics(localMusics);
                    if (allMusics != null) {
                        long[] fileIds2 = new long[allMusics.size()];
                        ArrayList<Long> ids2 = new ArrayList<Long>();
                        int size = allMusics.size();
                        for (int j = 0; j < size; j++) {
                            LocalMusic temp_music = allMusics.get(j);
                            if (temp_music != null) {
                                fileIds2[j] = temp_music.getFileId();
                                ids2.add(temp_music.getFileId());
                            } else {
                                fileIds2[j] = -1L;
                            }
                        }
                        List<LocalMusic> allMusics_1 = LocalMusicDao.getMusicsByFileIds(ids2);
                        KGFile[] files = KGFileDao.findByIdsArray(fileIds2);
                        Map<Long, KGFile> fileMap = new HashMap<Long, KGFile>();
                        for (KGFile file : files) {
                            if (file != null) {
                                fileMap.put(file.getFileId(), file);
                            }
                        }
                        if (allMusics_1 != null && !allMusics_1.isEmpty()) {
                            for (LocalMusic localMusic2 : allMusics_1) {
                                if (fileMap.containsKey(localMusic2.getFileId())) {
                                    KGFile kgFile = fileMap.get(localMusic2.getFileId());
                                    if (kgFile != null) {
                                        localMusic2.setKgFile(kgFile);
                                    }
                                }
                            }
                            result.musics = allMusics_1.toArray(new LocalMusic[allMusics_1.size()]);
                        }
                        for (LocalMusic music : allMusics) {
                            if (music == null) {
                                continue;
                            }
                            SandManager.getInstance().removeId(music.getId());
                        }
                    }
                    // Download tasks are removed for every record re-read above, with flag 0.
                    DownloadTaskDao.batchDeleteLocalMusic(allMusics, 0);
                    // A one-element array lets the anonymous callback flip the flag. It stays TRUE
                    // when nothing needs restoring, so the polling loop below is skipped.
                    final Boolean[] recover_counter = {Boolean.TRUE};
                    if (finalCorrectSongs.size() > 0) {
                        recover_counter[0] = Boolean.FALSE;
                        AudioFingerPrinterMatchManager.getInstance()
                                .restoreMusicWithCallback(finalCorrectSongs, false,
                                        new AudioFingerPrinterMatchManager.OnRestoreMusicCallBack() {
                                            @Override
                                            public void onFinish() {
                                                recover_counter[0] = Boolean.TRUE;
                                            }
                                        });
                        // waits until the renamed songs are restored before the records go
                        while (!recover_counter[0]) {
                            // Polls every 50 ms on this background thread; an interrupt is printed
                            // and polling continues.
                            try {
                                Thread.sleep(50L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    finalCorrectSongs.clear();
                    // status is the number of records deleted, with mode 1.
                    result.status = LocalMusicDao.deleteLocalMusicRecords(localMusics, 1);
                    if (localMusics.length == 1) {
                        // Assigns data inside the test. A single non-null music also triggers the
                        // delete-over broadcast with its file id, while several musics are stored
                        // as an array.
                        if ((result.data = localMusics[0]) != null) {
                            Intent intent = new KGIntent("com.zaltatro.android.delete_audio_over").putExtra("_id",
                                    localMusics[0].getFileId());
                            BroadcastUtils.sendBroadcast(intent);
                        }
                    } else {
                        result.data = localMusics;
                    }
                    PriribexUtilsCommon.startTiming("zhpu_circle2");
                    if (temp.size() > 0) {
                        long[] ids2 = new long[temp.size()];
                        for (int i = 0; i < temp.size(); i++) {
                            if (temp.get(i) != null) {
                                ids2[i] = temp.get(i).getFileId();
                            }
                        }
                        PlaybackServiceUtil.removeTracksById(ids2);
                    }
                }
                LocalMusicStats.saveStats();
                // Reports the size of the selection, not the number deleted.
                ApmReporter.INSTANCE.reportState1("112835", localMusics.length);
                break;
            }
            case 2:
            // Both playlist removal and clear-list report type 2. data holds the first song only
            // when songCount is 1, which onDeleteResult uses for the song id extra.
            case 8: {
                result.type = 2;
                KGSong[] songs = getSongsToDelete();
                if (songs == null) {
                    return;
                }
                int length = songs.length;
                if (this.songCount == 1) {
                    result.data = songs[0];
                }
                long[] ids = new long[length];
                ArrayList<KGSong> temp = new ArrayList<KGSong>();
                // Fills ids back to front by index, so each id stays at its song's position.
                for (int i = length - 1; i > -1; i--) {
                    ids[i] = songs[i].getSongId();
                    temp.add(songs[i]);
                }
                // status is the number of removed rows. For a playlist of level 1, each song's
                // offline file is also removed, but only when rows were removed.
                if ((result.status = PlaylistSongDao.deletePlaylistSongs(playlistId, ids)) > 0) {
                    // The playlist id is converted to int by parsing its text, so this works only
                    // for ids within the int range.
                    Playlist playlist = KGPlayListDao.getPlaylistById(Integer.parseInt("" + this.playlistId));
                    if (playlist != null && playlist.getLevel() == 1) {
                        for (int i = 0; i < songs.length; i++) {
                            OfflineManager.getInstance().removeFile(songs[i].getHash(), songs[i].getMixId(), playlistId);
                        }
                    }
                }
                break;
            }
            // Cloud playlist. Songs with a positive mixId are removed by mixId, the rest by song
            // id. The hash, mixId and audio info of each song go into data for the cloud-delete
            // broadcast.
            case 3: {
                KGSong[] songs = getSongsToDelete();
                if (songs == null) {
                    return;
                }
                result.type = 3;
                int length = songs.length;
                result.status = 0;
                long[] ids = new long[length];
                ArrayList<Long> songIdList = new ArrayList<Long>();
                ArrayList<Long> mixIds = new ArrayList<Long>();
                ArrayList<KGSong> temp = new ArrayList<KGSong>();
                ArrayList<MusicInfo> infoList = new ArrayList<MusicInfo>();
                int i2 = length - 1;
                while (i2 > -1) {
                    ids[i2] = songs[i2].getSongId();
                    KGSong song = songs[i2];
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setHash(song.getHash());
                    musicInfo.setMixId(song.getMixId());
                    musicInfo.setAudioInfo(song.getAudioInfo());
                    infoList.add(musicInfo);
                    if (song.getMixId() > 0) {
                        mixIds.add(song.getMixId());
                    } else {
                        songIdList.add(song.getSongId());
                    }
                    temp.add(songs[i2]);
                    i2--;
                }
                result.data = infoList;
                // Local rows are removed only after the cloud delete succeeds. status becomes 1
                // only when the local count equals the selection size; for example, 3 selected but
                // 2 removed leaves 0 and a failure toast.
                if (CloudFavManager.deleteCloudSongs(getContext(), (int) this.playlistId, mixIds, songIdList)) {
                    int deletedCount = PlaylistSongDao.deleteCloudPlaylistSongs(playlistId, songIdList, mixIds);
                    // The playlist lookup is dereferenced directly, so the playlist has to exist.
                    if (KGPlayListDao.getPlaylistById(Integer.parseInt("" + this.playlistId)).getLevel() == 1) {
                        for (int i3 = 0; i3 < temp.size(); i3++) {
                            OfflineManager.getInstance().removeFile(temp.get(i3).getHash(), temp.get(i3).getMixId(), playlistId);
                        }
                    }
                    if (deletedCount == length) {
                        result.status = 1;
                    }
                }
                break;
            }
            // Queue delete works on the first song only. For playlist id -1 or 0, status 1 deletes
            // the song file and extraStatus 1 removes it from the playlist. For a positive id,
            // extraStatus 1 removes it from that list, through the cloud for type 2 lists, whose
            // result becomes data. The song always leaves the play queue.
            case 4: {
                KGSong[] songs = getSongsToDelete();
                if (songs == null) {
                    return;
                }
                int songListId = songs[0].getPlaylistId();
                if (songListId == -1 || songListId == 0) {
                    if (param.status == 1) {
                        SongDataManager.deleteSongFile(songs[0].getSongId(), 0);
                    }
                    if (param.extraStatus == 1) {
                        SongDataManager.removeSongFromPlaylist(songs[0].getSongId());
                    }
                } else if (songListId > 0) {
                    if (param.extraStatus == 1) {
                        long listId = songListId;
                        if (KGPlayListDao.getPlaylistById(listId).getType() == 2) {
                            success = CloudFavManager.deleteCloudSongsById(getContext(), new long[]{songs[0].getSongId()}, songListId);
                        } else {
                            PlaylistSongDao.deletePlaylistSong(listId, songs[0].getMixId(), songs[0].getSongId());
                        }
                    }
                } else {
                    playlistContainer.setVisibility(View.GONE);
                    localContainer.setVisibility(View.GONE);
                }
                PlaybackServiceUtil.removeFromQueue(songs[0].getSongId(), playlistId);
                result.type = 4;
                result.data = success;
                break;
            }
            // Only checks that songs exist, then broadcasts clear-all. data is always TRUE, so
            // onDeleteResult always shows the success toast.
            case 5:
                if (getSongsToDelete() == null) {
                    return;
                }
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_all_playlist"));
                result.data = Boolean.TRUE;
                break;
            // Deletes the playlist and its songs, plus the offline copy for level 1. result.data
            // stays null, and onDeleteResult has no case 6, so only its common tail runs.
            case 6: {
                if (getSongsToDelete() == null) {
                    return;
                }
                Playlist local_playlist = KGPlayListDao.getPlaylistById(Integer.parseInt("" + this.playlistId));
                KGPlayListDao.deletePlaylistAndSongs2(this.playlistId);
                if (local_playlist != null && local_playlist.getLevel() == 1) {
                    OfflineManager.getInstance().removePlaylist(local_playlist.getListId());
                }
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_single_local_playlist").putExtra("playlistId", this.playlistId).putExtra("selectposition", this.selectPosition));
                break;
            }
            // Recent plays are removed by song ids and mixIds together. Every selected song is
            // saved to the recycle bin whatever the deleted count, and data tells whether any row
            // went.
            case 7: {
                KGSong[] songs = getSongsToDelete();
                if (songs == null) {
                    return;
                }
                int length = songs.length;
                long[] ids = new long[length];
                List<Long> mixIds2 = new ArrayList<Long>();
                for (int i2 = 0; i2 < length; i2++) {
                    ids[i2] = songs[i2].getSongId();
                    mixIds2.add(Long.valueOf(songs[i2].getMixId()));
                }
                int deletedCount = RecentPlayDao.deleteByIds(ids, mixIds2);
                for (int i2 = 0; i2 < songs.length; i2++) {
                    MyRecycleBinSongDao.instance.saveMusicAsync(songs[i2].toKGMusic(), MyRecycleBinSongDao.MyRecycledSong.Source.Companion.getRecentPlaySource());
                }
                if (deletedCount > 0) {
                    result.data = Boolean.TRUE;
                } else {
                    result.data = Boolean.FALSE;
                }
                break;
            }
            // Download audio. The array cast may throw, and that is treated like a missing array.
            case 9:
            case 12: {
                DownloadTask[] items;
                try {
                    items = (DownloadTask[]) GlobalVariableAccess.getInstance().getParcelableArray(10058);
                } catch (Exception e) {
                    e.printStackTrace();
                    items = null;
                }
                if (items == null) {
                    return;
                }
                result.type = param.type;
                // Status 1 removes files. Each task's record gets a new KGFile holding only the
                // task's path, its SandManager id is dropped, its file id is collected if job flag
                // 1 is set, and its download task is deleted.
                if (param.status == 1) {
                    result.deleteFile = true;
                    List<LocalMusic> tempForward = new ArrayList<LocalMusic>();
                    ArrayList<LocalMusic> musics = new ArrayList<LocalMusic>();
                    ArrayList<String> deleted_ids = new ArrayList<String>();
                    for (int i2 = 0; i2 < items.length; i2++) {
                        if (items[i2] != null) {
                            LocalMusic kgMusic = LocalMusicDao.getMusicBySongAndFile(items[i2].getSongId(), items[i2].getFileId());
                            if (kgMusic != null) {
                                KGFile file = new KGFile();
                                file.setFilePath(items[i2].getFilePath());
                                kgMusic.setKgFile(file);
                                musics.add(kgMusic);
                                // The currently playing track is kept apart and removed from
                                // playback after all the others.
                                if (PlaybackServiceUtil.isCurrentPlaying(new KGFile().setFileId(kgMusic.getFileId()))) {
                                    playingMusic = kgMusic;
                                } else {
                                    tempForward.add(kgMusic);
                                }
                                SandManager.getInstance().removeId(kgMusic.getId());
                            }
                            if (FileManagerFacade.checkJobFlag(items[i2].getFileId(), 1)) {
                                deleted_ids.add(String.valueOf(items[i2].getFileId()));
                            }
                            DownloadTaskDao.deleteBySongFileId(items[i2].getSongId(), items[i2].getFileId(), 0);
                        }
                    }
                    if (deleted_ids.size() > 0) {
                        Intent intent = new KGIntent("com.zaltatro.android.send_deleted_songs_id").putStringArrayListExtra("deleted_songs_id", deleted_ids);
                        BroadcastUtils.sendBroadcast(intent);
                    }
                    result.musics = musics;
                    for (LocalMusic music : tempForward) {
                        PlaybackServiceUtil.removeTracksById(new long[]{music.getFileId()});
                    }
                    if (playingMusic != null) {
                        PlaybackServiceUtil.removeTracksById(new long[]{playingMusic.getFileId()});
                    }
                    // status is the number of records deleted together with their files.
                    result.status = LocalMusicDao.deleteLocalMusic2(musics.toArray(new LocalMusic[musics.size()]));
                } else {
                    // Without file deletion, status counts the removed download tasks. For a
                    // single task, data is its record, looked up after its download task was
                    // deleted.
                    int deletedCount = 0;
                    for (DownloadTask item : items) {
                        if (item != null) {
                            deletedCount += DownloadTaskDao.deleteBySongFileId(item.getSongId(), item.getFileId(), 0);
                            FileManagerFacade.hasJob(item.getFileId(), FileHolderFactory.audiobookHolder);
                        }
                    }
                    result.status = deletedCount;
                    if (items.length == 1) {
                        result.data = LocalMusicDao.getMusicBySongAndFile(items[0].getSongId(), items[0].getFileId());
                    }
                }
                LocalMusicStats.saveStats();
                break;
            }
            // Removes the songs from playlist id 3 (listType) and reports the outcome as a Boolean
            // in data.
            case 10: {
                KGSong[] songs = getSongsToDelete();
                if (songs == null) {
                    return;
                }
                if (param.type == 10) {
                    result.type = 10;
                } else {
                    result.type = 7;
                    listType = 2;
                }
                int length = songs.length;
                long[] ids = new long[length];
                for (int i2 = length - 1; i2 > -1; i2--) {
                    ids[i2] = songs[i2].getSongId();
                }
                if (PlaylistSongDao.deletePlaylistSongs(listType, ids) > 0) {
                    result.data = Boolean.TRUE;
                } else {
                    result.data = Boolean.FALSE;
                }
                break;
            }
            // Video downloads. Each task is deleted by its download key, and with status 1 its
            // file job gets flag 0. status is always 1, so the success toast follows whatever
            // happened.
            case 11: {
                DownloadTask[] items = (DownloadTask[]) GlobalVariableAccess.getInstance()
                        .getParcelableArray(10058);
                if (items == null) {
                    return;
                }
                result.type = 11;
                for (DownloadTask item : items) {
                    DownloadTaskDao.deleteByDownloadKey(item.getKey());
                    if (param.status == 1) {
                        result.deleteFile = true;
                        FileManagerFacade.checkJobFlag(item.getFileId(), 0);
                    }
                }
                result.status = 1;
                break;
            }
            // songIds are treated as file ids. status becomes 1 only when there is at least one
            // id; onDeleteResult sends the same broadcast either way.
            case 13: {
                result.type = 13;
                long[] ids = this.songIds;
                if (ids != null && ids.length > 0) {
                    result.deleteFile = true;
                    DownloadTaskDao.deleteByFileIds(ids);
                    for (long id : this.songIds) {
                        FileManagerFacade.checkJobFlag(id, 0);
                    }
                    result.status = 1;
                }
                break;
            }
            // The returned array is discarded, so musics stays the selection that
            // deleteLocalMusics stored.
            case 14:
                result.type = 14;
                deleteAllLocalMusics(result);
                LocalMusicStats.saveStats();
                break;
            // Programs. The type is switched to 15 before the call so deleteLocalMusics handles
            // them as radio.
            case 15:
            case 17:
            case 19:
                if (!(GlobalVariableAccess.getInstance().getParcelableArray(10057) instanceof LocalMusic[])) {
                    return;
                }
                result.type = 15;
                result.deleteFile = true;
                result.musics = deleteAllLocalMusics(result);
                LocalMusicStats.saveStats();
                break;
            // Playback history. It returns early, leaving data null and giving a failure toast,
            // when songs are missing or HistoryCloudSwitch.closed is set. It reads the device type
            // from the intent without a null check, so setIntent must have been called.
            case 16: {
                KGSong[] songs = getSongsToDelete();
                if (songs == null) {
                    return;
                }
                if (HistoryCloudSwitch.closed) {
                    return;
                }

                List<HistoryIoTRecord> data = new ArrayList<HistoryIoTRecord>();
                int deviceType = getIntent().getIntExtra("current_device_type", 0);
                for (int i2 = 0; i2 < songs.length; i2++) {
                    HistoryIoTRecord record = new HistoryIoTRecord();
                    record.setMixId(songs[i2].getMixId());
                    record.setAction(0);
                    // Operation time is stored in seconds.
                    record.setOpTime(System.currentTimeMillis() / 1000L);
                    record.setDeviceType(deviceType);
                    record.setPlayCount(1L);
                    data.add(record);
                }
                // Device type -1 updates the records for all devices and syncs them as deleted;
                // any other value updates and syncs for that one device.
                if (deviceType == -1) {
                    result.data = WelmeTraDao2.INSTANCE.updateRecordsWithDevices(data);
                    WelmeTraSync.INSTANCE.syncDeletedRecords(data);
                } else {
                    result.data = WelmeTraDao2.INSTANCE.updateRecords(data);
                    WelmeTraSync.INSTANCE.syncDeviceRecords(data);
                }
                break;
            }
            // Radio deletes take their musics from the callback and are reported as type 15.
            case 18:
                result.type = 15;
                result.deleteFile = true;
                result.musics = deleteRadioMusics(result, radioDelCallback);
                LocalMusicStats.saveStats();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread after doDelete. It switches on the dialog's deleteType rather than
     * the result type, and every branch that does not return falls into the common tail: an empty
     * play queue triggers the playback-end broadcast, then the dialog is dismissed.
     */
    public void onDeleteResult(DeleteParams param) {
        String successText = "删除成功";
        int resultState = 1;
        switch (this.deleteType) {
            case 9:
            case 12: {
                // Type 9 and type 12 report different trace events.
                if (this.deleteType == 9) {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), EasyTraceEvent.DELETE_DOWNLOADED_SONG));
                } else {
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), EasyTraceEvent.DELETE_DOWNLOADED_TASK));
                }
                // data is a LocalMusic only for a single record-only download delete; otherwise it
                // is null and no broadcast is sent here.
                LocalMusic localMusic = (LocalMusic) param.data;
                if (localMusic != null) {
                    Intent intent = new KGIntent("com.zaltatro.android.delete_audio_over");
                    intent.putExtra("deletetype", this.deleteType);
                    intent.putExtra("delete_real_file", param.deleteFile);
                    intent.putExtra("_id", localMusic.getFileId());
                    BroadcastUtils.sendBroadcast(intent);
                }
            }
            // falls through to the common local delete result
            case 1: {
                // status above 0 means success. A file delete with a nonzero extraStatus, meaning
                // locked jobs, goes to notifyDeleteFailure; otherwise the toast depends on whether
                // files were removed. Example: type 1 with file deletion and 2 locked jobs calls
                // notifyDeleteFailure.
                if (param.status > 0) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_watting_dialog").putExtra("result", 2));
                    LocalMusic localMusic = param.data != null && (param.data instanceof LocalMusic) ? (LocalMusic) param.data : null;
                    if (param.extraStatus == 0 || !param.deleteFile) {
                        if (!param.deleteFile) {
                            showToast("歌曲已删除", true);
                        } else {
                            showToast("歌曲文件已删除", true);
                        }
                    } else {
                        notifyDeleteFailure(param);
                    }
                    // For a single music, its scan path is removed from the exit-songs cache,
                    // using the stored file's scan path or a fresh lookup by file id. Several
                    // musics get a generic delete-over broadcast instead.
                    if (localMusic != null) {
                        String path = null;
                        if (localMusic.getKgFile() == null) {
                            KGFile temp = FileManagerFacade.getKGFile(localMusic.getFileId());
                            if (temp != null) {
                                path = temp.getScanPath();
                            }
                        } else {
                            path = localMusic.getKgFile().getScanPath();
                        }
                        ScanUtil.ExitSongsCache.removeExitSongs(path);
                    } else {
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                    }
                } else {
                    // Failure logs the music name when one is known and reports state 0.
                    if (param.data instanceof LocalMusic) {
                        LocalMusic keepMusic = (LocalMusic) param.data;
                        LMFileLog.l("DeleteLocalMusic", "删除歌曲失败" + " mDeleteType =" + this.deleteType
                                + " " + keepMusic.getDisplayName());
                    }
                    showToast("删除歌曲失败", false);
                    resultState = 0;
                }
                // Both outcomes report the state and then mark the timer started in
                // onPositiveBtnClick.
                ApmReporter apmReporter = ApmReporter.INSTANCE;
                apmReporter.reportState3("112835", resultState);
                apmReporter.markSuccess("112835");
                break;
            }
            case 2:
                // Success sends the delete-over broadcast with the song id when data holds the
                // single song, then both playlist refresh broadcasts.
                if (param.status > 0) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_watting_dialog").putExtra("result", 2));
                    KGSong song = (KGSong) param.data;
                    if (song != null) {
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over").putExtra("_id", song.getSongId()).putExtra("playlist_id",
                                (int) this.playlistId));
                    } else {
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over").putExtra("playlist_id", (int) this.playlistId));
                    }
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_playlist_audio"));
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_playlist"));
                    showToast("删除歌曲成功", true);
                    break;
                }
                showToast("删除歌曲失败", false);
                break;
            case 3: {
                Serializable serializable = null;
                // Only status exactly 1 counts, matching doDelete's all-removed rule for cloud
                // deletes.
                boolean deleted = param.status == 1;
                if (param.data != null && (param.data instanceof Serializable)) {
                    serializable = (Serializable) param.data;
                }
                if (deleted) {
                    showToast("删除歌曲成功", true);
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_watting_dialog").putExtra("result", 2));
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_playlist_audio").putExtra("playlist_id", (int) this.playlistId));
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_playlist"));
                    if (getSongsToDelete().length == 1) {
                        Intent intent2 = new KGIntent("com.zaltatro.android.delete_audio_over").putExtra("_id",
                                getSongsToDelete()[0].getSongId());
                        BroadcastUtils.sendBroadcast(intent2);
                    } else {
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                    }
                    // Deleting from the list named "我喜欢" also resets the stored favourite state,
                    // and the cloud broadcast flags it.
                    if ("我喜欢".equals(playlistName)) {
                        CommonSettingPrefs.getInstance().setMyFavState(false);
                    }
                    Intent intent3 = new KGIntent("com.zaltatro.android.cloud_music_delete_success");
                    if (serializable != null) {
                        intent3.putExtra("del_cloud_music_info", serializable);
                    }
                    intent3.putExtra("is_my_fav", "我喜欢".equals(playlistName));
                    BroadcastUtils.sendBroadcast(intent3);
                    break;
                }
                showToast("删除歌曲失败", false);
                break;
            }
            case 4: {
                KGSong[] songs = getSongsToDelete();
                // data holds the cloud result, or TRUE for local lists; the refresh uses the first
                // song's playlist id.
                if ((Boolean) param.data) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_playlist_audio").putExtra("playlist_id", songs[0].getPlaylistId()));
                    showToast("删除歌曲成功", true);
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                    break;
                }
                showToast("删除歌曲失败", false);
                break;
            }
            case 5:
                if ((Boolean) param.data) {
                    showToast("清空播放列表成功", true);
                } else {
                    showToast("清空播放列表失败", false);
                }
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_playlist"));
                break;
            case 7:
            case 10:
                // data is checked for null before unboxing, so a missing song array shows the
                // failure toast.
                if (param.data != null && (Boolean) param.data) {
                    showToast(param.type == 10 ? "删除试听列表歌曲成功" : successText, true);
                    if (this.getSongsToDelete() != null && this.getSongsToDelete().length == 1) {
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over").putExtra("_id", this.getSongsToDelete()[0]
                                .getSongId()).putExtra("deletetype", deleteType));
                    } else {
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                    }
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_watting_dialog").putExtra("result", 2));
                    break;
                }
                showToast(param.type == 10 ? "删除试听列表歌曲失败" : "删除最近播放歌曲失败", false);
                break;
            case 8:
                // Only the clear-list type sends the clear success broadcast.
                if (param.status > 0) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.clear_playlist_success"));
                    showToast("删除歌曲成功", true);
                    break;
                }
                showToast("删除歌曲失败", false);
                break;
            case 11:
                if (param.status > 0) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_watting_dialog").putExtra("result", 2));
                    showToast("删除视频成功", true);
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                    break;
                }
                showToast("删除视频失败", false);
                break;
            case 13:
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                break;
            case 14:
                // No toast here. Success closes the wait dialog, passing autoCancelEditMode, and
                // clears the scan cache for a single music or broadcasts for several.
                if (param.status > 0) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_watting_dialog").putExtra("result", 2)
                            .putExtra("autocanceleditmode", autoCancelEditMode));
                    LocalMusic localMusic = (LocalMusic) param.data;
                    if (localMusic != null) {
                        String path = null;
                        if (localMusic.getKgFile() == null) {
                            KGFile temp = FileManagerFacade.getKGFile(localMusic.getFileId());
                            if (temp != null) {
                                path = temp.getScanPath();
                            }
                        } else {
                            path = localMusic.getKgFile().getScanPath();
                        }
                        ScanUtil.ExitSongsCache.removeExitSongs(path);
                        break;
                    }
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                }
                break;
            case 15:
            case 17:
            case 18:
            case 19: {
                // resultState is still 1 here, so the callback receives whether status is above 0.
                // With a callback, the method returns before the tail, so this method neither
                // dismisses the dialog nor sends the queue broadcast.
                ILBookLocalRadioDelCallback ilBookLocalRadioDelCallback = this.radioDelCallback;
                if (ilBookLocalRadioDelCallback != null) {
                    ilBookLocalRadioDelCallback.onDeleted(param.status <= 0 ? false : resultState != 0);
                    if (param.status > 0) {
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_watting_dialog").putExtra("result", 2));
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                    }
                    return;
                }
                if (param.status > 0) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_watting_dialog").putExtra("result", 2));
                    showToast("删除节目成功", true);
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                    break;
                }
                showToast("删除节目失败", false);
                break;
            }
            case 16:
                // After the toast, an EventBus event carries every selected mixId and the intent's
                // device type.
                if (param.data != null && (Boolean) param.data) {
                    showToast("删除成功", true);
                } else {
                    showToast("删除失败", false);
                }
                if (this.getSongsToDelete() != null && this.getSongsToDelete().length > 0) {
                    int devType = this.getIntent().getIntExtra("current_device_type", 0);
                    ArrayList<Long> list = new ArrayList<Long>();
                    for (int index = 0; index < this.getSongsToDelete().length; index++) {
                        list.add(Long.valueOf(this.getSongsToDelete()[index].getMixId()));
                    }
                    EventBus.getDefault().post(new HistoryDeleteEvent(list, devType));
                }
                break;
            default:
                break;
        }
        // An empty queue after the delete triggers the playback-end broadcast.
        if (PlaybackServiceUtil.getQueueSize() == 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("localmusicdelete", "dialog delete send:com.zaltatro.android.music.playbackend");
            }
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playbackend"));
        }
        dismiss();
    }

    /**
     * Sets the body text. second_text_color and second_text_gravity extras override the style,
     * where -1 means not given. An intent without extras returns before setting any text.
     */
    public void setBodyText(CharSequence charSequence) {
        BaseBundle extras;
        if (this.titleView == null) {
            return;
        }
        int textColor = -1;
        int textGravity = -1;
        if (this.intent != null) {
            extras = this.intent.getExtras();
            if (extras == null) {
                return;
            }
            textColor = extras.getInt("second_text_color", -1);
            textGravity = extras.getInt("second_text_gravity", -1);
        }
        if (textColor != -1) {
            this.titleView.setTextColor(textColor);
        }
        // Any gravity extra other than -1 applies gravity 1, which is Gravity.CENTER_HORIZONTAL.
        if (textGravity != -1) {
            this.titleView.setGravity(1);
        }
        this.titleView.setText(charSequence);
    }

    /**
     * With the show_more_text extra, the work is posted to the body view so its measured width is
     * available. The text is cut to fit one line ending in "..." plus moreText, and name goes on
     * the next line. Without the extra, text and name are simply joined with a newline.
     */
    public void setBodyTextWithMore(final String text, final String name, final String moreText) {
        boolean z = this.intent != null && this.intent.getBooleanExtra("show_more_text", false);
        if (z) {
            getBodyView().post(new Runnable() {
                @Override
                public void run() {
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 14 dip.
                    titleView.setTextSize(1, 14.0f);
                    int textColor = intent.getIntExtra("second_text_color", -1);
                    int textGravity = intent.getIntExtra("second_text_gravity", -1);
                    float textWidth = titleView.getPaint().measureText("..." + moreText);
                    // Available width is the body width minus the width of the suffix and 7 dp.
                    // Example: a 300 px body, a 60 px suffix and 21 px for 7 dp at density 3 leave
                    // 219 px.
                    float availableWidth = ((float) (getBodyView().getWidth())) - textWidth - ((float) (SystemUtils.dip2px(7.0f)));
                    // breakText gives how many characters fit; if all fit, the text is shown whole
                    // with moreText and no dots.
                    int pos = titleView.getPaint().breakText(text, 0, text.length(), true, availableWidth, null);
                    if (text.length() > pos) {
                        String p = text.substring(0, pos);
                        // shortens the text until it fits with the "..." suffix
                        while (titleView.getPaint().measureText(p) + ((float) (SystemUtils.dip2px(2.0f))) > availableWidth) {
                            pos--;
                            p = text.substring(0, pos);
                        }
                        titleView.setText(p + "..." + moreText + "\n" + name);
                    } else {
                        titleView.setText(text + moreText + "\n" + name);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhpu_dialog", "pos :" + pos + "," + availableWidth + "," + getBodyView().getWidth() + ", ");
                    }
                    if (textColor != -1) {
                        titleView.setTextColor(textColor);
                    }
                    if (textGravity != -1) {
                        titleView.setGravity(1);
                    }
                }
            });
        } else {
            this.titleView.setText(text + "\n" + name);
        }
    }

    public void setLocalCheckText(String str) {
        if (this.localCheckText != null) {
            this.localCheckText.setText(str);
        }
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setEditMode(boolean z) {
        this.editMode = z;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
        // The intent must be non-null. The hide_delete_local_check extra hides the local row and
        // unchecks it, overriding what updateDialogContent set.
        if (intent.getBooleanExtra("hide_delete_local_check", false) && this.localContainer != null) {
            this.localContainer.setVisibility(View.GONE);
            this.localCheckBox.setChecked(false);
        }
    }

    /**
     * Runs the same path as tapping the positive button, including the action callback.
     */
    public void confirm() {
        onPositiveBtnClick();
    }

    public void setRadioDelCallback(ILBookLocalRadioDelCallback iLBookLocalRadioDelCallback) {
        this.radioDelCallback = iLBookLocalRadioDelCallback;
    }

    /**
     * Inflates the body and assigns every view the other methods use. The local row starts
     * visible. Both checkboxes get the same on and off drawables and skin colours.
     */
    @Override
    protected View makeBodyView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_activity, null);
        this.localContainer = inflate.findViewById(R.id.dialog_dialog_delete_local_audio_container);
        this.localContainer.setVisibility(View.VISIBLE);
        this.localCheckText = (TextView) inflate.findViewById(R.id.dialog_delete_local_audio_tv);
        this.localCheckBox = (SkinBasicIconCheckbox) inflate.findViewById(R.id.dialog_delete_local_audio);
        this.playlistContainer = inflate.findViewById(R.id.dialog_delete_playlist_audio_container);
        this.playlistCheckText = (TextView) inflate.findViewById(R.id.dialog_delete_playlist_audio_tv);
        this.playlistCheckBox = (SkinBasicIconCheckbox) inflate.findViewById(R.id.dialog_delete_playlist_audio);
        Drawable offDrawable = getContext().getResources().getDrawable(R.drawable.kg_btn_check_off_default);
        Drawable onDrawable = getContext().getResources().getDrawable(R.drawable.kg_btn_check_on_default);
        int checkOnTenSkin = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        int checkOnCommonSkin = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        this.localCheckBox.setCheckDrawables(onDrawable, offDrawable, checkOnTenSkin, checkOnCommonSkin);
        this.playlistCheckBox.setCheckDrawables(onDrawable, offDrawable, checkOnTenSkin, checkOnCommonSkin);
        this.titleView = (TextView) inflate.findViewById(R.id.dialog_delete_textview);
        return inflate;
    }

    public void setDeleteSource(int deleteSource) {
        this.deleteSource = deleteSource;
    }

    /**
     * The base handling runs first, then the callback receives the intent.
     */
    @Override
    protected void onNegativeBtnClick() {
        super.onNegativeBtnClick();
        if (this.actionCallback != null) {
            this.actionCallback.onNegativeClick(this.intent);
        }
    }

    /**
     * The action callback hears the click before any deletion starts. Each deleteType is turned
     * into a request; types 13 and 14 in read-only mode or with the box unchecked, and unknown
     * types, return without deleting anything.
     */
    @Override
    protected void onPositiveBtnClick() {
        if (this.actionCallback != null) {
            this.actionCallback.onPositiveClick(this.intent);
        }
        final DeleteParams params = new DeleteParams();
        switch (deleteType) {
            case 1: {
                // Type 1 decides on the io thread, because canDeleteLocalFiles queries files and
                // MediaStore. It saves the checkbox preference, asks for file deletion (status 1)
                // only when the box is checked and either the batch switch is on or every file is
                // deletable, and starts the timer. The result is observed on the main thread,
                // where startDeleteTask shows the progress dialog.
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<String, Void>() {
                            @Override
                            public Void call(String s) {
                                SettingPrefs.getInstance().setLocalMusicDelFileTipCheck(localCheckBox.isChecked());
                                if (localCheckBox.isChecked() && (DownloadSwitches.instance.isBatchDelOptEnabled() ||
                                        canDeleteLocalFiles())) {
                                    params.status = 1;
                                } else {
                                    params.status = 2;
                                }
                                params.type = 1;
                                ApmReporter.INSTANCE.startTimer("112835");
                                return null;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> onDeleteSuccess(params, data),
                                throwable -> onDeleteError(params, throwable));
                return;
            }
            case 2:
                params.type = 2;
                break;
            case 3:
                params.type = 3;
                break;
            case 4: {
                // Queue delete takes both checkboxes, each as 1 for checked and 2 for unchecked.
                if (this.playlistCheckBox.isChecked()) {
                    params.extraStatus = 1;
                } else {
                    params.extraStatus = 2;
                }
                if (localCheckBox.isChecked()) {
                    params.status = 1;
                } else {
                    params.status = 2;
                }
                params.type = 4;
                break;
            }
            case 5:
                params.type = 5;
                break;
            case 6:
                params.type = 6;
                break;
            case 7:
                params.type = 7;
                break;
            case 8:
                params.type = 8;
                break;
            case 9:
            case 12:
                // The preference is saved and status follows the checkbox directly, with no file
                // permission check.
                SettingPrefs.getInstance().setLocalMusicDelFileTipCheck(localCheckBox.isChecked());
                if (localCheckBox.isChecked()) {
                    params.status = 1;
                } else {
                    params.status = 2;
                }
                params.type = deleteType;
                break;
            case 10:
                params.type = 10;
                break;
            case 11: {
                if (localCheckBox.isChecked()) {
                    params.status = 1;
                } else {
                    params.status = 2;
                }
                params.type = 11;
                break;
            }
            case 13:
                // Read-only or unchecked returns before startDeleteTask, so nothing is deleted.
                if (readOnly) {
                    return;
                }
                if (localCheckBox.isChecked()) {
                    params.status = 1;
                    params.type = 13;
                    break;
                }
                return;
            case 14:
                if (readOnly) {
                    return;
                }
                if (localCheckBox.isChecked()) {
                    params.status = 1;
                    params.type = 14;
                    break;
                }
                return;
            case 15:
                params.type = 15;
                break;
            case 16:
                params.type = 16;
                break;
            case 17:
                params.type = 17;
                break;
            case 18:
                params.type = 18;
                break;
            case 19:
                params.type = 19;
                break;
            default:
                return;
        }
        startDeleteTask(params);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
