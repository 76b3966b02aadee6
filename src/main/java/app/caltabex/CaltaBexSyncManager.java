/*
 * Builds upload tasks from UploadInfo requests, starts local-music uploads, and reports click
 * traces for upload selections. createRequest wraps a source and a ReportContext into an
 * UploadInfo, createTask picks the task class by type and binds the info, and dispatchTask routes
 * by the task's sourceType. The enabled flag lets syncLocalMusic upload at most once per manager
 * instance. It is cleared when the config mode rules the upload out or when an upload is started.
 */
package app.caltabex;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import localmusic.LocalMusicUtil;
import caltabex.CloudUploadStats;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import app.stats.EasyTraceReporter;

public class CaltaBexSyncManager {
    private final String logTag = "CaltaBexDataManager";
    /**
     * Set true in the constructor and only ever cleared, after which this instance starts no local
     * sync.
     */
    private boolean enabled;

    public CaltaBexSyncManager() {
        this.enabled = true;
    }

    /**
     * A null song adds nothing. LocalMusic takes its mix id and hash from LocalMusicUtil; other
     * songs use their own getters.
     */
    public static void fillSongInfo(WidgetTraceTask trace, KGMusic music) {
        if (music != null) {
            long mixId;
            String hash;
            if (music instanceof LocalMusic) {
                LocalMusic localMusic = (LocalMusic) music;
                mixId = LocalMusicUtil.getEffectiveMixId(localMusic);
                hash = LocalMusicUtil.getFileHash(localMusic);
            } else {
                mixId = music.getMixId();
                hash = music.getHashValue();
            }

            trace.setCustom("scid_albumid", String.valueOf(mixId));
            trace.setSh(hash);
            trace.setSn(music.getDisplayName());
        }

    }

    /**
     * context must not be null. special_id uses the playlist tag, or the sort index as text when
     * the tag is empty, the same rule as ReportContext.getPlaylistId. Without a playlist neither
     * svar1 nor special_id is set, and a selectMode other than 3 or 2 gets the third label.
     */
    public static void fillPlaylistInfo(WidgetTraceTask trace, ReportContext context) {
        trace.setFo(context.page);
        if (context.playlist != null) {
            trace.setSvar1(context.playlist.getPlaylistName());
            int sortIndex = context.playlist.getSortIndex();
            String tag = context.playlist.getTag();
            trace.setCustom("special_id", TextUtils.isEmpty(tag) ? String.valueOf(sortIndex) : tag);
        }

        int selectMode = context.selectMode;
        String modeLabel;
        if (selectMode == 3) {
            modeLabel = "全选";
        } else if (selectMode == 2) {
            modeLabel = "多选";
        } else {
            modeLabel = "单选";
        }

        trace.setIvarr2(modeLabel);
        trace.setAbsSvar3(getSourceLabel(context));
    }

    /**
     * Sources 1 to 5 each map to a fixed label; any other value yields the empty string, which
     * fillPlaylistInfo still writes.
     */
    public static String getSourceLabel(ReportContext context) {
        int source = context.source;
        String label = "";
        if (source != 1) {
            if (source != 2) {
                if (source != 3) {
                    if (source != 4) {
                        if (source == 5) {
                            label = "端外分享/打开";
                        }
                    } else {
                        label = "播放展开菜单";
                    }
                } else {
                    label = "上传到云盘icon";
                }
            } else {
                label = "底栏横条";
            }
        } else {
            label = "歌曲菜单";
        }

        return label;
    }

    private void syncLocalMusic(LocalMusicUploadTask task) {
        // Nothing happens while the manager reports a pending upload; the flag stays set so a
        // later call can try again.
        if (this.enabled && !CaltaBexManager.getInstance().isUploadPending()) {
            int mode = CaltaBexManager.getConfigMode();
            // A mode outside 0, 3 and 4 disables this instance for good without uploading.
            if (mode != 0 && mode != 3 && mode != 4) {
                this.enabled = false;
            } else {
                LocalMusic music = task.getLocalMusic();
                String filePath = task.getFilePath();
                if (music != null && !TextUtils.isEmpty(filePath)) {
                    // Cleared before the upload so it runs at most once; a null song or an empty
                    // path leaves the flag set.
                    this.enabled = false;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.debug("CaltaBexDataManager", "SYN_MUSIC_CLOUD_INFO");
                    }
                    this.uploadLocalMusic(music, filePath);
                    // The upload record is written before syncNow is called.
                    CaltaBexManager.getInstance().syncNow(3);
                }
            }
        }

    }

    /**
     * Records a new entry with retry count 1 and progress -1, falling back to quality 0 when there
     * is no kgFile. It then posts stats with localCount 1 and the song's sid as totalSize;
     * trackCount is not set here.
     */
    private void uploadLocalMusic(LocalMusic music, String filePath) {
        CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
        uploadFile.setRetryCount(1);
        uploadFile.setProgress(-1);
        long sid = music.getSid();
        int quality;
        if (music.getKgFile() != null) {
            quality = music.getKgFile().getQualityType();
        } else {
            quality = 0;
        }

        uploadFile.setFilePath(filePath);
        uploadFile.setQualityType(quality);
        CaltaBexManager.getInstance().updateUploadFile(uploadFile, false);
        CloudUploadStats stats = new CloudUploadStats();
        stats.localCount = 1;
        stats.totalSize = sid;
        EventBus.getDefault().post(stats);
    }

    /**
     * Type 1 casts the source to LocalMusic. Type 2 accepts a CaltaBexUploadFile or a KGMusic,
     * and a source of neither class passes null to CaltaBexAddTask. Any other type returns null.
     */
    public BaseUploadTask createTask(UploadInfo info) {
        BaseUploadTask task;
        // The labelled block lets the type 2 branch break out past the assignment of null.
        build:
        {
            int type = info.type;
            if (type == 1) {
                LocalMusic music = (LocalMusic) info.getSource();
                task = new LocalMusicUploadTask(music, music.getFilePath());
                // Scene 5 sets sourceType to 3. That changes the trace label but still routes to
                // local sync in dispatchTask.
                if (info.scene == 5) {
                    task.sourceType = 3;
                }
            } else {
                if (type == 2) {
                    CaltaBexUploadFile uploadFile = null;
                    Object source = info.getSource();
                    if (source instanceof CaltaBexUploadFile) {
                        uploadFile = (CaltaBexUploadFile) source;
                    } else if (source instanceof KGMusic) {
                        uploadFile = new CaltaBexUploadFile((KGMusic) source, AudioQuality.QUALITY_STANDARD.getType(), info.getExtension());
                    }

                    task = new CaltaBexAddTask(uploadFile);
                    break build;
                }

                task = null;
            }
        }

        if (task != null) {
            // For type 1 bindUploadInfo keeps only the reference, so the task's metadata stays as
            // the task itself set it.
            task.bindUploadInfo(info);
        }

        return task;
    }

    /**
     * A null context leaves the info unflagged with no upload tag. Otherwise the tag is the
     * playlist id, which is the empty string when there is no playlist.
     */
    public UploadInfo createRequest(Object source, int type, ReportContext context) {
        UploadInfo info = new UploadInfo(type, source);
        if (context != null) {
            info.setFlagged(context.fromLocal);
            info.setUploadTag(context.getPlaylistId());
        }

        return info;
    }

    /**
     * Values 1 and 3 assume a LocalMusicUploadTask, and the cast throws otherwise. Value 2 goes to
     * skipTask, and any other value is ignored.
     */
    public void dispatchTask(BaseUploadTask task) {
        int sourceType = task.sourceType;
        if (sourceType != 1 && sourceType != 3) {
            if (sourceType == 2) {
                this.skipTask(task);
            }
        } else {
            this.syncLocalMusic((LocalMusicUploadTask) task);
        }

    }

    private void skipTask(BaseUploadTask task) {
    }

    /**
     * Reports only for a non-null context that is not fromLocal and has autoReport set. The work
     * runs once on the io scheduler, errors there are dropped by the empty handler, and selected
     * must not be null.
     */
    public void reportTrace(final ReportContext context, final List<KGMusic> selected) {
        if (context != null) {
            if (!context.fromLocal) {
                if (context.autoReport) {
                    Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String value) {
                            // Selection is matched by sid, so every song sharing a selected sid is
                            // flagged.
                            HashSet<Long> sids = new HashSet<>();
                            Iterator<KGMusic> selectedIterator = selected.iterator();

                            while (selectedIterator.hasNext()) {
                                sids.add(selectedIterator.next().getSid());
                            }

                            List<KGMusic> songs = context.songs;
                            int selectedCount = selected.size();
                            int songCount = songs.size();
                            boolean first = true;
                            Iterator<KGMusic> songIterator = songs.iterator();

                            while (songIterator.hasNext()) {
                                KGMusic song = songIterator.next();
                                WidgetTraceTask trace = new WidgetTraceTask(EasyTraceKeys.MUSIC_CLOUD_UPLOAD_CLICK);
                                // only the first record carries the "total:selected" counts
                                if (first) {
                                    // Example: 10 songs with 3 selected gives "10:3".
                                    trace.setIvar1(songCount + ":" + selectedCount);
                                    first = false;
                                }

                                String selectedFlag;
                                if (sids.contains(song.getSid())) {
                                    selectedFlag = "1";
                                } else {
                                    selectedFlag = "0";
                                }

                                trace.setIvar3(selectedFlag);
                                CaltaBexSyncManager.fillPlaylistInfo(trace, context);
                                CaltaBexSyncManager.fillSongInfo(trace, song);
                                EasyTraceReporter.reportDefault(trace);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                        }
                    });
                    WidgetTraceTask trace = new WidgetTraceTask(EasyTraceKeys.MUSIC_CLOUD_UPLOAD_CLICK);
                    trace.setFo(context.page);
                }
            }
        }
    }

}
