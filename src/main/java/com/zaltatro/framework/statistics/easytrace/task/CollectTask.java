/*
 * Builds and sends BI events for collecting and uncollecting songs and playlists, and is also a
 * trace task that writes collect fields into its key/value list. The static reporters turn
 * MusicActionTaskData or a CylevelCollectTrace into "collect_add"/"collect_remove" Starlink events
 * and pass them to BiReporter.report. The batch and cancel reporters run on TaskExecutor's
 * executor and return early when the model carries a collect trace, because reportCollectTrace
 * covers that case. Instances fill their key/value list in assembleKeyValueList, after the
 * parent's fields, because the ztc mark is computed from the "fo" entry the parent has already
 * put.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.context2.AppState;
import app.cylevel.BiReporter;
import com.zaltatro.android.app.player.utils.PlayerUtils2;
import com.zaltatro.android.common.entity.IssuanceCardBIInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.recommend.RecActiveCounter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ZTCMarkUtil;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavTraceModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.mymusic.cloudtool.CylevelCollectTrace;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.entity.MusicActionTaskData;
import app.playback2.IssuanceCardFormatter;
import musicsource.MusicSourceType;
import app.stats.EasyTraceReporter;

import java.util.Collections;
import java.util.List;

public class CollectTask extends WidgetTraceTask {
    /**
     * Fixed event description used only by reportCollectResult.
     */
    private static final EasyTraceEvent TASK_INFO = new EasyTraceEvent(12579, "意外收藏","统计","BI意外收藏量");
    private int radioId;
    public String specialId;
    public String cus;


    private String ztcMarkInput;
    private boolean useZtcMark2;
    private IssuanceCardBIInfo issuanceCardInfo;
    private int ivar13Value;
    private String contentExp;

    public CollectTask(Context context, EasyTraceEvent info) {
        super(context, info);
    }

    /**
     * Fallback for when no mix record was found: it looks the song up by taskTime, which is used
     * as the mix id, and attaches ext_info built from that song. When talleRel is non-null it does
     * nothing, because fillExtInfo has already run.
     */
    private static void addExtInfoIfNeeded(StarlinkEvent event, KGTalleRel talleRel, MusicActionTaskData taskData) {
        if (talleRel != null) return;
        KGMusic simpleMusic = KugouSongsDao.findByMixId(taskData.taskTime);
        if (simpleMusic != null) {
            event.putField("ext_info", PlayerUtils2.buildSimpleExtInfo(simpleMusic));
        }
    }

    private static StarlinkEvent createCollectAddEvent(MusicActionTaskData taskData, String playlistName, String ffrom, String source) {
        return buildCollectAddEvent(taskData, playlistName, ffrom, source);
    }

    private static StarlinkEvent createCollectRemoveEvent(MusicActionTaskData taskData, String playlistName) {
        return buildCollectRemoveEvent(taskData, playlistName);
    }

    /**
     * The song fields come from taskData: taskDesc is the name and taskTime is the id. "ex4"
     * carries taskTag only when the mix record is missing or has no alg path, so the two never
     * both supply the algorithm data.
     */
    private static StarlinkEvent buildCollectAddEvent(MusicActionTaskData taskData, String playlistName, String ffrom, String source) {
        StarlinkEvent event = StarlinkEvent.create("collect_add")
                .putField("content_name", taskData.taskDesc)
                .putField("content_id", String.valueOf(taskData.taskTime))
                .putField("content_type", "单曲")
                .putField("type", "单选")
                .putField("text", playlistName)
                .putField("ffrom", ffrom)
                .putField("source", source)
                .putField("fs", "1");
        KGTalleRel talleRel = PlayerUtils2.findMixById(taskData.taskTime);
        if (talleRel != null) {
            PlayerUtils2.fillExtInfo(event, talleRel);
        }
        addExtInfoIfNeeded(event, talleRel, taskData);
        if ((talleRel == null || TextUtils.isEmpty(talleRel.getAlgPath())) && !TextUtils.isEmpty(taskData.taskTag)) {
            event.putField("ex4", taskData.taskTag);
        }
        return event;
    }

    private static StarlinkEvent buildCollectRemoveEvent(MusicActionTaskData taskData, String playlistName) {
        return StarlinkEvent.create("collect_remove")
                .putField("content_name", taskData.taskDesc)
                .putField("content_id", String.valueOf(taskData.taskTime))
                .putField("content_type", "单曲")
                .putField("type", "单选")
                .putField("text", playlistName)
                .putField("fs", "1");
    }

    public String ivar6Value;
    public int ivar7Value;

    public int noticeFlag;
    public String scidAlbumId;
    public String specialIdOverride;

    private MusicActionTask.SelectMode selectType;

    /**
     * Any Throwable, such as a failed cast of the parcelable, counts as "no model" and returns
     * false.
     */
    public static boolean hasCloudMusicModel(Intent intent) {
        try {
            CloudMusicModel model = (CloudMusicModel) IntentExtras.getParcelableExtra(intent, "android.intent.action.cloudmusic.success.model");
            return model != null && model.getCollectTrace() != null;
        } catch (Throwable ignore) {

        }
        return false;
    }

    /**
     * Maps the trace's fields onto a MusicActionTaskData so the shared builders can be reused.
     * autoCollect chooses an add or a remove event. Every Throwable is swallowed so that reporting
     * never breaks the caller.
     */
    public static void reportCollectTrace(CylevelCollectTrace trace, boolean success, String reason) {
        if (trace == null) return;
        try {
            // Nothing is reported when tryConsume returns false.
            if (!trace.tryConsume()) return;

            MusicActionTaskData taskData = new MusicActionTaskData();
            taskData.taskTime = trace.mixId;
            taskData.taskDesc = trace.songName;
            taskData.taskTag = trace.algPath;

            StarlinkEvent event = trace.autoCollect
                    ? buildCollectAddEvent(taskData, trace.playlistFolder, trace.userId, trace.playlistId)
                    : buildCollectRemoveEvent(taskData, trace.playlistFolder);
            // For batch traces, content_type is overwritten from the builder's value, and
            // special_id is set only when an owner is known.
            if (trace.batchCollect) {
                event.putField("content_type", "song");
                if (!TextUtils.isEmpty(trace.playlistOwner)) {
                    event.putField("special_id", trace.playlistOwner);
                }
            }
            // These fields are applied after the builder's, so they win. For example, a failed add
            // ends with fs "0" and the given reason, even though the builder had set fs "1".
            BiReporter.report(BiReporter.BiModule2.COLLECT,
                    event
                            .putField("ffrom", trace.userId)
                            .putField("source", trace.playlistId)
                            .putField("search_id", trace.playlistName)
                            .putField("fs", success ? "1" : "0")
                            .putField("reason", success ? "" : reason));
        } catch (Throwable ignore) {

        }
    }

    /**
     * Mode falls back to Single for one item and Mutil otherwise. For example, a null mode with 3
     * songs gives Mutil. Work runs on the executor thread; context and flag are not read here.
     */
    public static void reportCollectBatch(final Context context, final List<MusicActionTaskData> musicList, final String playlistName, MusicActionTask.SelectMode selectedMode, CloudFavTraceModel model, int flag) {
        if (musicList == null) return;
        if (model != null && model.getCollectTrace() != null) return;
        final MusicActionTask.SelectMode mode = selectedMode == null
                ? (musicList.size() == 1 ? MusicActionTask.SelectMode.Single : MusicActionTask.SelectMode.Mutil)
                : selectedMode;

        TaskExecutor.getExecutor().execute(new Runnable() {
            public void run() {
                if ("单曲".equals(model.getFavType())) {
                    int count = musicList.size();
                    // Only in select-all mode, and only above 500 items: the caller's list is
                    // shuffled in place and the first 500 are reported. So 800 songs selected with
                    // ALl yield 500 random events, while 800 with Mutil yield all 800.
                    if ((mode == MusicActionTask.SelectMode.ALl) && (count > 500)) {
                        Collections.shuffle(musicList);
                        count = 500;
                    }
                    for (int i = 0; i < count; i++) {
                        MusicActionTaskData taskData = musicList.get(i);
                        // A non-empty report source takes precedence over the playlist source
                        // path.
                        String source = TextUtils.isEmpty(model.getReportSource()) ? model.getPlaylistSourcePath() : model.getReportSource();
                        String ffrom = model.getCloudExtra();
                        BiReporter.report(BiReporter.BiModule2.COLLECT, createCollectAddEvent(taskData, model.getDestNameOrEmpty(), ffrom, source));
                    }
                } else {
                    int sourceType = 0;
                    String source = "";
                    // For non-single fav types, the source is the taskUrl of the first item that
                    // has one; later items are not read.
                    if (musicList != null && !musicList.isEmpty()) {
                        for (MusicActionTaskData item : musicList) {
                            if (item != null && !TextUtils.isEmpty(item.taskUrl)) {
                                source = item.taskUrl;
                                if (item.extraNumTwo == 1) {
                                    int itemSourceType = 0;
                                }
                                break;
                            }
                        }
                    }
                    // No event is sent when either the item source or the model's source path
                    // equals this marker string.
                    if ("用户登录第一次同步".equals(source) || "用户登录第一次同步".equals(model.getPlaylistSourcePath())) return;

                    final String algReportedSource = source;
                    // The active count is posted as a separate task with the resolved source,
                    // before the event is built.
                    TaskExecutor.post(new Runnable() {
                        public void run() {
                            RecActiveCounter.countActive(new String(algReportedSource));
                        }
                    });

                    // A single event is sent for the whole playlist or album, whatever the list
                    // size. Ext info and ex4 come from the first item only, following the same
                    // rules as buildCollectAddEvent.
                    StarlinkEvent event = StarlinkEvent.create("collect_add")
                            .putField("content_name", model.getSpecialOrAlbumName())
                            .putField("content_id", model.getGlobalId())
                            .putField("content_type", "special")
                            .putField("type", "单选")
                            .putField("text", model.getDestNameOrEmpty())
                            .putField("source", source);
                    if (musicList != null && !musicList.isEmpty()) {
                        MusicActionTaskData taskData = musicList.get(0);
                        if (taskData != null) {
                            KGTalleRel talleRel = PlayerUtils2.findMixById(taskData.taskTime);
                            if (talleRel != null) {
                                PlayerUtils2.fillExtInfo(event, talleRel);
                            }
                            addExtInfoIfNeeded(event, talleRel, taskData);
                            if ((talleRel == null || TextUtils.isEmpty(talleRel.getAlgPath())) && !TextUtils.isEmpty(taskData.taskTag)) {
                                event.putField("ex4", taskData.taskTag);
                            }
                        }
                    }
                    BiReporter.report(BiReporter.BiModule2.COLLECT, event);
                }
            }
        });
    }

    /**
     * Sends a FunctionTraceTask for TASK_INFO. The count is passed as a string through setSpt.
     */
    public static void reportCollectResult(String collectType, int count, String searchFrom) {
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), TASK_INFO);
        task.setSvar1(collectType);
        task.setSvar2(searchFrom);
        task.setSpt("" + count);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Follows the same flow as reportCollectBatch for removals, but the mode comes from the model.
     * Unlike reportCollectBatch, a null model is dereferenced for the mode when the method is
     * called, not inside the task.
     */
    public static void reportCancelCollect(final Context context, final List<MusicActionTaskData> musicList, CloudFavTraceModel model) {
        if (musicList == null) return;
        if (model != null && model.getCollectTrace() != null) return;
        final MusicActionTask.SelectMode selectedMode = model.getSelectedMode();
        final MusicActionTask.SelectMode mode = (selectedMode != null)
                ? selectedMode
                : (musicList.size() == 1 ? MusicActionTask.SelectMode.Single : MusicActionTask.SelectMode.Mutil);

        TaskExecutor.getExecutor().execute(new Runnable() {
            public void run() {
                if ("单曲".equals(model.getFavType())) {
                    int count = musicList.size();
                    // The select-all cap here is 20. For example, 50 songs selected with ALl give
                    // 20 random remove events.
                    if ((mode == MusicActionTask.SelectMode.ALl) && (count > 20)) {
                        Collections.shuffle(musicList);
                        count = 20;
                    }
                    for (int i = 0; i < count; i++) {
                        StarlinkEvent event = createCollectRemoveEvent(musicList.get(i), model.getDestNameOrEmpty());
                        // The source is set only when a report source exists; otherwise the event
                        // has no "source" field.
                        if (!TextUtils.isEmpty(model.getReportSource())) {
                            event.putField("source", model.getReportSource());
                        }
                        BiReporter.report(BiReporter.BiModule2.COLLECT, event);
                    }
                } else {
                    String source = "";
                    String channelId = "";
                    String exp = "";

                    // Source, channel id and exp are all taken from the same first item that has a
                    // non-empty taskUrl.
                    if (musicList != null && !musicList.isEmpty()) {
                        for (MusicActionTaskData item : musicList) {
                            if (item != null && !TextUtils.isEmpty(item.taskUrl)) {
                                source = item.taskUrl;
                                channelId = item.extraOne;
                                exp = item.extraStrTwo;
                                break;
                            }
                        }
                    }

                    if ("用户登录第一次同步".equals(source) || "用户登录第一次同步".equals(model.getPlaylistSourcePath())) return;

                    // For non-single fav types, a CollectTask with action 13855 is built and
                    // filled from the model and the chosen item.
                    CollectTask collectTask = new CollectTask(
                            AppState.getContext(),
                            new EasyTraceEvent(13855, model.getFavTypeOrEmpty(), "取消收藏", model.getDestNameOrEmpty())
                    );
                    collectTask.setSource(source);
                    collectTask.setIvar1(String.valueOf(model.getCount()));
                    collectTask.setIvar4(model.getSpecialOrAlbumName());
                    collectTask.setAbsSvar5(channelId);
                    collectTask.setContentExp(exp);

                    if ("歌单".equals(model.getFavType())) {
                        // For playlists, the global id is preferred and the playlist id is the
                        // fallback; album ids go to scidAlbumId instead.
                        collectTask.specialId = TextUtils.isEmpty(model.getGlobalId()) ? model.getPlaylistIdOrEmpty() : model.getGlobalId();
                    } else if ("专辑".equals(model.getFavType())) {
                        collectTask.scidAlbumId = model.getAlbumIdOrEmpty();
                    }
                }
            }
        });
    }

    /**
     * Returns a display name only when the list holds exactly one non-null song. A null list, an
     * empty list, several songs or a null entry all return the fixed fallback string.
     */
    public static String getSingleSongName(List<KGMusic> songList) {
        if (songList != null && songList.size() == 1) {
            KGMusic music = songList.get(0);
            if (music != null) {
                return music.getDisplayName();
            }
        }
        return "HalloSelvarel";
    }

    /**
     * The parent's fields are assembled first, because the ztc mark step below reads the "fo"
     * value they include.
     */
    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        // specialIdOverride wins over specialId. The flag chooses whether the id goes under
        // "ztc_mark2" or "special_id".
        if (!TextUtils.isEmpty(specialId) || !TextUtils.isEmpty(specialIdOverride)) {
            if (useZtcMark2) {
                mKeyValueList.put("ztc_mark2", !TextUtils.isEmpty(specialIdOverride) ? specialIdOverride : specialId);
            } else {
                if (!TextUtils.isEmpty(specialIdOverride)) {
                    mKeyValueList.put("special_id", specialIdOverride);
                } else {
                    mKeyValueList.put("special_id", specialId);
                }

            }
        }

        if (!TextUtils.isEmpty(scidAlbumId)) {
            mKeyValueList.put("scid_albumid", scidAlbumId);
        }

        if (!TextUtils.isEmpty(cus)) {
            mKeyValueList.put("cus", cus);
        }

        if (!TextUtils.isEmpty(ivar6Value)) {
            mKeyValueList.put("ivar6", ivar6Value);
        }

        // The selection mode is written as ivar2 only when selectType is set.
        if (selectType != null) {
            switch (selectType) {
                case Single:
                    mKeyValueList.put("ivar2", "单选");
                    break;
                case Mutil:
                    mKeyValueList.put("ivar2", "多选");
                    break;
                case ALl:
                    mKeyValueList.put("ivar2", "全选");
                    break;
            }
        }

        if (noticeFlag == 1) {
            mKeyValueList.put("svar2", "通知栏");
        }
        // ivar7 is always written, so it is 0 when never assigned.
        mKeyValueList.putInt("ivar7", ivar7Value);

        //ztc_mark
        String foValue = mKeyValueList.get("fo");
        // The mark is derived from the stored input together with "fo". A null "fo" entry is
        // passed as null.
        setZtcmark(ZTCMarkUtil.getRealZtcMark2(ztcMarkInput, foValue));

        //content_exp
        setContentExp(contentExp);

        //radioid
        if (radioId > 0 && PlaybackServiceUtil.isRepeatOne()) {
            mKeyValueList.putInt("radioid", radioId);
        }

        if (issuanceCardInfo != null) {
            mKeyValueList.put("ivar10", IssuanceCardFormatter.format(issuanceCardInfo));
        }

        if (ivar13Value > 0) {
            mKeyValueList.putInt("ivar13", ivar13Value);
        }
    }

    @Override
    public String getFo() {
        // Returns the fo field directly.
        return fo;
    }

    @Override
    public CollectTask setSource(String source) {
        super.setSource(source);
        return this;
    }
}
