/*
 * Collects labelled song-play samples, keeps per-song audio metadata in a local cache, and drives
 * full training, incremental updating and batch prediction of the classification model held by
 * ModelPredictManager. handleNewSample stores each sample and then takes one of two paths. On a
 * device in the sample bucket with a ready model, it batches ten samples for an incremental
 * update; otherwise it decides whether to refresh metadata and train from scratch. predict fetches
 * missing metadata, labels a batch of songs and parks each label in pendingClassify and
 * insertTimeMap. When a later handleNewSample arrives for a predicted song, the parked label is
 * reported and, with a ready model, stored as a prediction record. The accumulated records
 * periodically feed accuracy and distribution reports. Both pipelines run on RxJava's io scheduler
 * and share this singleton's maps and cache list.
 */
package com.zaltatro.rallatia;

import app.stats.EasyTraceReporter;
import app.cluster.ClusterLog;
import app.cluster.dao.ClassificationDao;
import app.cluster.dao.PredictRecordDao;
import app.context2.AppState;
import app.predict.PredictModelInfo;
import app.predict.PredictRecord;
import predictdata.PredictBatch;
import rallatia.RallaTiaEntrance;
import app.predict2.RallaTiaSample;
import sample.store.MusicSampleStore;
import rallatia.model.ModelPredictManager;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.cluster.sustaincluster.SustainClusterController;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

import predictmodel.ModelResult;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RallaTiaModelController {
    /**
     * Fixed when the class loads: the device id taken as hex, reduced mod 10000, must land in
     * buckets 0..5000. That is 5001 of the 10000 buckets. It selects the incremental-update path
     * in handleNewSample and is sent as a 1/0 flag in every prediction event.
     */
    public static final boolean inSample = isInSampleBucket(5000);
    /**
     * Overwritten by every isInSampleBucket call, so it holds whichever threshold was evaluated
     * last.
     */
    private static Boolean abTestResult;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RallaTiaModelController instance;
    /**
     * Classification rows, one per handled sample; the row id returned on insert becomes the
     * classifyId later tied to a prediction record.
     */
    private final ClassificationDao sampleStore = new ClassificationDao();
    private final MusicSampleStore musicSampleCache = new MusicSampleStore();// 缓存样本MP信息
    private final ModelPredictManager predictModel = new ModelPredictManager();
    /**
     * Filled by predict with mixId to predicted label, then consumed and removed by
     * reportSampleClassified when the same song comes back as a labelled sample.
     */
    HashMap<Long, Integer> pendingClassify = new HashMap<>();// 记录待上报的分类数据
    /**
     * Wall-clock time at which predict produced a label for each mixId; copied into the prediction
     * record as its predict time.
     */
    HashMap<Long, Long> insertTimeMap = new HashMap<>();// 预测时间记录
    /**
     * Samples gathered for an incremental update; created lazily, and cleared by
     * buildModelUpdateObservable only after an update actually ran.
     */
    ArrayList<PredictModelInfo> cachedModelSamples = null;
    /**
     * Starts at -1 so the first logAccuracyStats call computes stats at once; after that it counts
     * the calls skipped between runs.
     */
    private int updateCounter = -1;// 定期更新模型计数
    /**
     * Not final because getRecordStore recreates it when it is null.
     */
    private PredictRecordDao recordStore = new PredictRecordDao();

    /**
     * Lazy singleton: the unsynchronized first check avoids locking once created, and the second
     * check inside the lock stops two threads from each building an instance.
     */
    public static RallaTiaModelController getInstance() {
        if (instance == null) {
            synchronized (RallaTiaModelController.class) {
                if (instance == null) {
                    instance = new RallaTiaModelController();
                }
            }
        }
        return instance;
    }

    /**
     * Parses the device id as a base-16 number and keeps its remainder mod 10000. For example, an
     * id of "1F4" is 500, and 500 <= 5000 gives true. A null or non-hex id throws inside the try
     * and yields false, so such devices always fall outside the bucket.
     */
    public static boolean isInSampleBucket(int threshold) {
        String yourDeviceId = CommonSettingPrefs.getInstance().getDeviceId();
        try {
            BigInteger resultSingle = new BigInteger(yourDeviceId, 16);
            BigInteger bigNum = resultSingle.mod(BigInteger.valueOf(10000));
            abTestResult = bigNum.intValue() <= threshold;
        } catch (Exception e) {
            abTestResult = false;
        }
        return abTestResult;
    }

    /**
     * Default-model stats run before current-model stats; a throwable from either stops the rest.
     * It is logged, and on the gray channel also sent to crash reporting, so statistics can never
     * break the caller.
     */
    private void reportPredictStatistics() {
        try {
            reportDefaultModelStatistics();
            reportCurrentModelStatistics();
        } catch (Throwable e) {
            if (SystemUtils.isGrayChannel()) {
                KGUncaughtHandler.sendCrashToBugTree(e);
            }
            DebugLog.logThrowableError(e);
        }
    }

    /**
     * Builds one prediction record joining the label predicted earlier with the label the user's
     * sample carried, plus the model's sample count, train time and feature version. It runs on
     * TaskExecutor and swallows every throwable after logging it.
     */
    private void insertPredictRecord(Integer clusterLabel, PredictRequest track, ModelResult model,
                                     long classifyId) {
        // 预测结果记录插入
        try {
            PredictRecord record = new PredictRecord();
            record.setPredictLabel(clusterLabel);
            record.setRealLabel(track.classify);
            // Stores 1 when the earlier prediction equals the cluster label of the incoming sample
            // and 0 otherwise; the correct-prediction counts used by the statistics reports are
            // built from this field.
            record.setPredictResult(clusterLabel == track.clusterLabel ? 1 : 0);
            record.setMixId(track.mixId);
            record.setModelSampleCount(model.getSampleCount());
            record.setModelTrainTime(model.getTrainTime());
            record.setModelFeatureVersion(model.getFeatureVersion());
            record.setClassSampleTbId(classifyId);
            record.setPredictPlace(track.clusterLabel);
            // Absent when predict never recorded a time for this song; the record then keeps its
            // default predict time.
            Long aLong = insertTimeMap.get(track.mixId);
            if (aLong != null) {
                record.setPredictTime(aLong);
            }
            getRecordStore().insertPredictRecord(record);
            ClusterLog.tagged("RallaTiaModel", "predictRecord insert:" + record);
        } catch (Throwable e) {
            DebugLog.logThrowableError(e);
            if (SystemUtils.isGrayChannel()) {
                KGUncaughtHandler.sendCrashToBugTree(e);
            }
        }
    }

    /**
     * Gates every event sent through reportEvent: true when the entrance's A/B test is open,
     * otherwise whatever the sustain-cluster controller reports.
     */
    public static boolean isPredictEnabled() {
        ClusterLog.tagged("RallaTiaModel", "pick SystemUtils.isGrayPackage():" + SystemUtils.isGrayChannel());
        if (RallaTiaEntrance.getInstance().isAbtestOpen()) {
            ClusterLog.tagged("RallaTiaModel", "Music_Predict AbtestOpen");
            return true;
        }
        return SustainClusterController.getInstance().isEnabled();
    }

    /**
     * Asks the callback for song details in chunks of at most 50 samples. A list of 120 is sent as
     * 50, 50 and 20. Each returned batch is merged into the whole list and written to the cache,
     * so the samples passed in end up marked ready in place.
     */
    private void requestAndUpdateSamples(IOnRequestAudioCallback requestCallback, ArrayList<RallaTiaSample> sampleList) {
        if (sampleList.size() > 50) {
            List<List<RallaTiaSample>> totalList = partitionList(sampleList, 50);
            for (List<RallaTiaSample> predictSamples : totalList) {
                List<KGSong> songList = requestCallback.requestSongs(predictSamples);
                appendSongSamples(songList, sampleList);
            }
        } else {
            List<KGSong> songList = requestCallback.requestSongs(sampleList);
            appendSongSamples(songList, sampleList);
        }
    }

    /**
     * Fires only when predict labelled this mixId earlier and a model exists. It sends event 5
     * with the sample's cluster label, the predicted label and the real class. It then removes the
     * pending entry so the same prediction is not reported twice by the same sample.
     */
    private void reportSampleClassified(PredictRequest track, long classifyId) {
        // 记录上报分类个数
        Integer clusterLabel = pendingClassify.get(track.mixId);
        if (clusterLabel == null) {
            return;
        }
        ModelResult currentModel = predictModel.getModel();
        if (currentModel == null) {
            return;
        }
        reportEvent(new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT).setSvar1("5")
                .setIvar1(String.valueOf(track.clusterLabel)).setIvar2(String.valueOf(track.mixId))
                .setIvar3(String.valueOf(clusterLabel)).setIvar4(String.valueOf(track.classify))
                .setIvar5(track.playSource).setIvar6(inSample ? "1" : "0")
                .setSvar2(String.valueOf(currentModel.getSampleCount()))
                .setAbsSvar3(String.valueOf(currentModel.getTrainTime()))
                .setSvar4(currentModel.getLabelCounts().toString()));
        pendingClassify.remove(track.mixId);

        // The trace event above is sent even without a ready model; only the database record is
        // skipped.
        if (!isEnabled()) {
            return;
        }

        // The record insert goes to a background executor, so handleNewSample's subscriber does
        // not wait on the database.
        TaskExecutor.execute(() -> insertPredictRecord(clusterLabel, track, currentModel,
                classifyId));
    }

    /**
     * Reports the prediction distribution for the current model's train time once more than 10 new
     * records exist since the last report.
     */
    private void reportCurrentModelStatistics() {
        if (!isEnabled()) {
            return;
        }
        long trainTime = getPredictModel().getModel().getTrainTime();
        int reCount = getRecordStore().countPredictions(trainTime);
        int lastReCount = SpUtils.getDefault().getInt("MUSIC_CURRENT_MODEL_PREDICT_RECORD_COUNT", 0);
        // A stored count above the live count means the records now belong to a different train
        // time. Restarting from zero makes the first batch count fully; with 6 live records and 40
        // stored, the gap becomes 6, not -34.
        if (lastReCount > reCount) lastReCount = 0;
        int gap = reCount - lastReCount;
        ClusterLog.tagged("RallaTiaModel", "checkSendPredictRecordStatics: recordCount：" + reCount + " lastRecordCount:" + lastReCount + " interval:" + gap);
        // Example: 25 records now and 12 last reported gives a gap of 13. The report is sent and
        // 25 is saved as the new baseline; with 22 records the gap of 10 would wait.
        if (gap > 10) { // 新增10以上发送
            SpUtils.getDefault().putInt("MUSIC_CURRENT_MODEL_PREDICT_RECORD_COUNT", reCount);
            // Three aggregate queries, all keyed by the same train time: real class counts,
            // correct predictions per label and predictions per label.
            SparseArray<Integer> array = getRecordStore().countRealLabels(trainTime);
            // 上报预测分布
            SparseArray<Integer> predictLabels = getRecordStore().countCorrectPredictions(trainTime);
            SparseArray<Integer> labels = getRecordStore().countPredictedLabels(trainTime);
            // Labels 0 to 4 are read one by one; a label with no records yields null and is sent
            // as 0.
            Integer I0 = labels.get(0);
            Integer I1 = labels.get(1);
            Integer I2 = labels.get(2);
            Integer I3 = labels.get(3);
            Integer I4 = labels.get(4);
            Integer i0 = predictLabels.get(0);
            Integer i1 = predictLabels.get(1);
            Integer i2 = predictLabels.get(2);
            Integer i3 = predictLabels.get(3);
            Integer i4 = predictLabels.get(4);
            reportEvent(new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT).setSvar1("8")
                    .setIvar1(String.valueOf(I0 != null ? I0 : 0))
                    .setIvar2(String.valueOf(I1 != null ? I1 : 0))
                    .setIvar3(String.valueOf(I2 != null ? I2 : 0))
                    .setIvar4(String.valueOf(I3 != null ? I3 : 0))
                    .setIvar5(String.valueOf(I4 != null ? I4 : 0))
                    .setIvar6(String.valueOf(i0 != null ? i0 : 0))
                    .setIvar7(String.valueOf(i1 != null ? i1 : 0))
                    .setIvar8(String.valueOf(i2 != null ? i2 : 0))
                    .setIvar9(String.valueOf(i3 != null ? i3 : 0))
                    .setIvar10(String.valueOf(i4 != null ? i4 : 0))
                    .setIvar11(inSample ? "1" : "0")
                    .setSvar2(String.valueOf(ModelType.CURRENT_MODEL))
                    .setAbsSvar3(String.valueOf(trainTime))
                    .setSvar4(array.toString()));
        }
    }

    /**
     * Same scheme as the current-model report but keyed on train time 0. It uses its own
     * preference key and a threshold of 25 new records, and sends the number of distinct train
     * times found in place of a train time.
     */
    private void reportDefaultModelStatistics() {
        int count = getRecordStore().countPredictions(ModelType.DEFAULT_MODEL_TRAIN_TS);
        int lastReCount = SpUtils.getDefault().getInt("Music_Predict_Record_Count", 0);
        if (lastReCount > count) lastReCount = 0;
        int gap = count - lastReCount;
        ClusterLog.tagged("RallaTiaModel", "checkSendPredictRecordStatics: recordCount" + count + " lastRecordCount:" + lastReCount + " interval:" + gap);
        if (gap > 25) { // 新增25以上发送
            SpUtils.getDefault().putInt("Music_Predict_Record_Count", count);
            long lastTime = ModelType.DEFAULT_MODEL_TRAIN_TS;
            SparseArray<Integer> array = getRecordStore().countRealLabels(lastTime);
            // 上报预测分布
            SparseArray<Integer> predictLabels = getRecordStore().countCorrectPredictions(lastTime);
            SparseArray<Integer> labels = getRecordStore().countPredictedLabels(lastTime);
            Integer I0 = labels.get(0);
            Integer I1 = labels.get(1);
            Integer I2 = labels.get(2);
            Integer I3 = labels.get(3);
            Integer I4 = labels.get(4);
            Integer i0 = predictLabels.get(0);
            Integer i1 = predictLabels.get(1);
            Integer i2 = predictLabels.get(2);
            Integer i3 = predictLabels.get(3);
            Integer i4 = predictLabels.get(4);
            // Counts distinct model train times among the records for this baseline; it is
            // reported in the slot the current-model report uses for its train time.
            int modelTime = getRecordStore().countDistinctTrainTimes(lastTime);
            reportEvent(new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT).setSvar1("7")
                    .setIvar1(String.valueOf(I0 != null ? I0 : 0))
                    .setIvar2(String.valueOf(I1 != null ? I1 : 0))
                    .setIvar3(String.valueOf(I2 != null ? I2 : 0))
                    .setIvar4(String.valueOf(I3 != null ? I3 : 0))
                    .setIvar5(String.valueOf(I4 != null ? I4 : 0))
                    .setIvar6(String.valueOf(i0 != null ? i0 : 0))
                    .setIvar7(String.valueOf(i1 != null ? i1 : 0))
                    .setIvar8(String.valueOf(i2 != null ? i2 : 0))
                    .setIvar9(String.valueOf(i3 != null ? i3 : 0))
                    .setIvar10(String.valueOf(i4 != null ? i4 : 0))
                    .setIvar11(inSample ? "1" : "0")
                    .setSvar2(String.valueOf(2))
                    .setAbsSvar3(String.valueOf(modelTime))
                    .setSvar4(array.toString()));
        }
    }

    /**
     * Sends event 1 for every incoming sample: cluster label, mixId, class, insertion time, source
     * flag, play source and minutes since the previous classification of the same song.
     */
    private void reportNewSample(PredictRequest track, PredictModelInfo info, long classifyId) {
        // 样本信息记录统计
        reportEvent(new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT).setSvar1("1").setIvar1(String.valueOf(track.clusterLabel))
                .setIvar2(String.valueOf(track.mixId))
                .setIvar3(String.valueOf(track.classify))
                .setIvar4(String.valueOf(classifyId)).setIvar5(String.valueOf(track.sourceFlag))
                .setIvar6(String.valueOf(track.playSource))
                .setIvar7(String.valueOf(info.getTrainTime())));
        ClusterLog.tagged("RallaTiaModel", "聚类label:" + track.clusterLabel + "\r\n 分类:" + track.classify + "\r\n mixID:" + track.mixId + "\r\n 入库时间:" + classifyId + "\r\n 播放来源:" + track.playSource);
    }

    // 将列表按 groupSize 分组
    public static <T> List<List<T>> partitionList(List<T> list, int groupSize) {
        int size = list.size();
        int offset = groupSize - 1;
        int groupCount = (size + offset) / groupSize;
        List<List<T>> groups = new ArrayList<>();
        for (int group = 0; group < groupCount; group++) {
            List<T> subList = new ArrayList<>();
            int next;
            for (int index = 0; index < size; index = next) {
                next = index + 1;
                if ((next + offset) / groupSize == group + 1) {
                    subList.add(list.get(index));
                }
                if (next == next * groupSize) {
                    break;
                }
            }
            groups.add(subList);
        }
        return groups;
    }

    /**
     * Incremental-update pipeline over the cached samples. First it picks out the entries whose
     * audio metadata is missing, then it fetches and matches that metadata. Last it feeds the
     * completed entries to ModelPredictManager.updateModel and reports the new and updated label
     * counts.
     */
    private Observable<?> buildModelUpdateObservable(IOnRequestAudioCallback requestCallback,
                                                     ArrayList<PredictModelInfo> modelInfos) {
        return Observable.just(modelInfos).map(new Func1<ArrayList<PredictModelInfo>, ArrayList<RallaTiaSample>>() {
            @Override
            public ArrayList<RallaTiaSample> call(ArrayList<PredictModelInfo> infos) {
                // 收集信息未补全的样本
                ArrayList<RallaTiaSample> samples = new ArrayList<>();
                // An entry without a sample reference gets a fresh sample built from its sample
                // time, which handleNewSample set to the song's mixId. Entries already marked
                // ready are skipped, so only incomplete ones are fetched.
                for (PredictModelInfo info : modelInfos) {
                    RallaTiaSample sample = info.getModelRef();
                    if (sample == null) {
                        samples.add(new RallaTiaSample(info.getSampleTime()));
                        continue;
                    }
                    if (!sample.infoReady) {
                        samples.add(sample);
                    }
                }
                return samples;
            }
        }).map(new Func1<ArrayList<RallaTiaSample>, ArrayList<PredictModelInfo>>() {
            @Override
            public ArrayList<PredictModelInfo> call(ArrayList<RallaTiaSample> samples) {
                // The fetch fills the collected samples in place. findUpdatedInfo then keeps only
                // the entries whose sample is now ready, so entries that were complete before this
                // pass are not in readyInfos.
                requestAndUpdateSamples(requestCallback, samples);
                ArrayList<PredictModelInfo> readyInfos = new ArrayList<>();
                for (RallaTiaSample sample : samples) {
                    PredictModelInfo info = findUpdatedInfo(modelInfos, sample);
                    if (info != null) {
                        readyInfos.add(info);
                    }
                }
                return readyInfos;
            }
        }).switchMap(new Func1<ArrayList<PredictModelInfo>, Observable<?>>() {
            @Override
            public Observable<?> call(ArrayList<PredictModelInfo> readyInfos) {
                ClusterLog.tagged("RallaTiaModel", "taskModelUpdate: data size:" + readyInfos.size());
                int size = readyInfos.size();
                int result = 1;
                // With nothing ready the cache list is left untouched. It keeps growing and every
                // further sample retries the update.
                if (size > 0) {
                    long startTime = System.currentTimeMillis();
                    // The latest value is the newest insertion wall-clock time among the entries,
                    // since handleNewSample stores that time in the mixId field.
                    HashMap<Integer, Integer> updateCounts = predictModel.updateModel(readyInfos,
                            getLatestSampleTime(readyInfos));
                    long costTime = System.currentTimeMillis() - startTime;
                    ModelResult model = predictModel.getModel();
                    // Clears the shared cachedModelSamples list itself, because modelInfos is that
                    // list, so the next update starts a fresh batch of ten.
                    modelInfos.clear();
                    if (model != null && updateCounts != null) {
                        HashMap<Integer, Integer> modelCounts = model.getLabelCounts();
                        Integer M0 = modelCounts.get(0);
                        Integer M1 = modelCounts.get(1);
                        Integer M2 = modelCounts.get(2);
                        Integer M3 = modelCounts.get(3);
                        Integer M4 = modelCounts.get(4);
                        Integer u0 = updateCounts.get(0);
                        Integer u1 = updateCounts.get(1);
                        Integer u2 = updateCounts.get(2);
                        Integer u3 = updateCounts.get(3);
                        Integer u4 = updateCounts.get(4);
                        reportEvent(new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT).setSvar1("9")
                                .setIvar1(String.valueOf(M0 != null ? M0 : 0))
                                .setIvar2(String.valueOf(M1 != null ? M1 : 0))
                                .setIvar3(String.valueOf(M2 != null ? M2 : 0))
                                .setIvar4(String.valueOf(M3 != null ? M3 : 0))
                                .setIvar5(String.valueOf(M4 != null ? M4 : 0))
                                .setIvar6(String.valueOf(u0 != null ? u0 : 0))
                                .setIvar7(String.valueOf(u1 != null ? u1 : 0))
                                .setIvar8(String.valueOf(u2 != null ? u2 : 0))
                                .setIvar9(String.valueOf(u3 != null ? u3 : 0))
                                .setIvar10(String.valueOf(u4 != null ? u4 : 0))
                                .setIvar11(String.valueOf(model.getTrainTime()))
                                .setSvar2(String.valueOf(costTime))
                                .setSvar4(String.valueOf(2)));
                    }
                }
                // Always 1, which handleNewSample's finish callback receives as the outcome of an
                // incremental update.
                return Observable.just(result);
            }
        });
    }

    /**
     * Full training. The per-class sample limit is the average class count over all stored
     * classifications, capped at 1000. The model is trained on the top samples per class up to
     * that limit, and event 2 reports the counts and timings. Returns -1 when no classifications
     * exist and 2 otherwise, even if no samples came back.
     */
    private Observable<?> trainModel(long lastUpdateTime) {
        // A since-time of 0 counts every stored classification, unlike needTrainModel, which
        // counts only rows newer than the last training.
        SparseArray<Integer> classifyCounts = sampleStore.countByClassLabel(0L);
        String lastDate = DateUtils2.formatDate(lastUpdateTime);
        ClusterLog.tagged("RallaTiaModel", "briveLinModel:" + classifyCounts + " lastDate:" + lastDate);
        int size = classifyCounts.size();
        if (size == 0) {
            ClusterLog.tagged("RallaTiaModel", "briveLinModel: return");
            return Observable.just(-1);
        }
        int total = 0;
        for (int index = 0; index < size; index++) {
            Integer count = classifyCounts.get(classifyCounts.keyAt(index));
            if (count != null) {
                total += count;
            }
        }
        // Example: class counts 300, 500 and 100 give 900 / 3 = 300 per class; a class average of
        // 2400 would be capped at 1000. Integer division rounds down.
        int avgCount = Math.min(total / size, 1000);
        long startTime = System.currentTimeMillis();
        List<PredictModelInfo> samples;
        // Devices on API 29 or lower use the join-based query; newer ones use the other query
        // variant.
        if (Build.VERSION.SDK_INT <= 29) {
            samples = getInstance().getSampleStore().listTopPerClassByJoin(avgCount, true, 0L);
        } else {
            samples = getInstance().getSampleStore().listTopPerClass(avgCount, true, 0L);
        }
        if (samples.size() != 0) {
            // Treats the last sample's mixId field, which holds its insertion time, as the newest
            // data point the model was trained on.
            long lastTime = samples.get(samples.size() - 1).getMixId();
            ModelResult model = predictModel.trainModel(samples, lastTime);
            long costTime = System.currentTimeMillis() - startTime;
            ClusterLog.tagged("RallaTiaModel",
                    "briveLinModel count : " + samples.size() + " queryAndTrainTime:" + costTime + " avgValue:" + avgCount);
            ClusterLog.info("briveLinModel count : " + samples.size() + " queryAndTrainTime:" + costTime + " avgValue:" + avgCount);
            if (model != null) {
                HashMap<Integer, Integer> modelCounts = model.getLabelCounts();
                Integer M0 = modelCounts.get(0);
                Integer M1 = modelCounts.get(1);
                Integer M2 = modelCounts.get(2);
                Integer M3 = modelCounts.get(3);
                Integer M4 = modelCounts.get(4);
                Integer c0 = classifyCounts.get(0);
                Integer c1 = classifyCounts.get(1);
                Integer c2 = classifyCounts.get(2);
                Integer c3 = classifyCounts.get(3);
                Integer c4 = classifyCounts.get(4);
                reportEvent(new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT).setSvar1("2")
                        .setIvar1(String.valueOf(M0 != null ? M0 : 0))
                        .setIvar2(String.valueOf(M1 != null ? M1 : 0))
                        .setIvar3(String.valueOf(M2 != null ? M2 : 0))
                        .setIvar4(String.valueOf(M3 != null ? M3 : 0))
                        .setIvar5(String.valueOf(M4 != null ? M4 : 0))
                        .setIvar6(String.valueOf(c0 != null ? c0 : 0))
                        .setIvar7(String.valueOf(c1 != null ? c1 : 0))
                        .setIvar8(String.valueOf(c2 != null ? c2 : 0))
                        .setIvar9(String.valueOf(c3 != null ? c3 : 0))
                        .setIvar10(String.valueOf(c4 != null ? c4 : 0))
                        .setIvar11(String.valueOf(model.getTrainTime()))
                        .setIvar12(String.valueOf(avgCount))
                        .setSvar2(String.valueOf(costTime))
                        .setAbsSvar3(String.valueOf(total))
                        .setSvar4(String.valueOf(model.getFeatureVersion())));
            }
        }
        return Observable.just(2);
    }

    /**
     * Fills in metadata for every cached sample that is not yet ready, then trains only if the
     * fill succeeded and training was requested. Any throwable from the fetch is logged and skips
     * training; the result is then 1.
     */
    private Observable<?> updateSamplesAndTrain(IOnRequestAudioCallback requestCallback, boolean needTrain,
                                                long lastUpdateTime) {
        ArrayList<RallaTiaSample> samples = musicSampleCache.findNotReady();
        ClusterLog.tagged("RallaTiaModel", "taskUpdateMusicSample start");
        boolean updated;
        try {
            requestAndUpdateSamples(requestCallback, samples);
            updated = true;
        } catch (Throwable e) {
            ClusterLog.tagged("RallaTiaModel", Log.getStackTraceString(e));
            updated = false;
        }
        ClusterLog.tagged("RallaTiaModel", "taskUpdateMusicSample end");
        if (updated && needTrain) {
            return trainModel(lastUpdateTime);
        }
        return Observable.just(1);
    }

    /**
     * Pairs a filled sample with the entry whose sample time equals its mixId and attaches the
     * sample to that entry; returns null for samples still not ready or with no matching entry.
     */
    private PredictModelInfo findUpdatedInfo(ArrayList<PredictModelInfo> modelInfos, RallaTiaSample sample) {
        if (!sample.infoReady) {
            return null;
        }
        for (PredictModelInfo info : modelInfos) {
            if (info.getSampleTime() == sample.mixId) {
                info.setModelRef(sample);
                return info;
            }
        }
        return null;
    }

    /**
     * Every trace event from this controller is funnelled through here, so isPredictEnabled
     * decides whether any of them leave the device.
     */
    public static void reportEvent(BaseTraceTask task) {
        if (isPredictEnabled()) {
            EasyTraceReporter.report(task);
        }
    }

    /**
     * Runs on the first call, then on every 11th. The counter goes -1, run, 0, 1 ... 10, run. Each
     * run pulls per-class prediction/success pairs from the record store and hands them to the
     * model as sample ranges. It logs per-class accuracy only when report logging is on.
     */
    private void logAccuracyStats() {
        int counter = updateCounter;
        if (counter < 10 && counter != -1) {
            counter++;
            updateCounter = counter;
            return;
        }
        int index = 0;
        updateCounter = 0;
        SparseArray<Pair<Integer, Integer>> accuracy = recordStore.getPredictStats(50);
        predictModel.setSampleRanges(accuracy);
        if (DebugLog.getReportLogEnabled()) {
            StringBuilder builder = new StringBuilder();
            for (; index < accuracy.size(); index++) {
                int classify = accuracy.keyAt(index);
                builder.append("分类:");
                builder.append(classify);
                builder.append("\r\n");
                Pair<Integer, Integer> pair = accuracy.get(classify);
                // Float division, so a class with zero predictions logs NaN or Infinity instead of
                // throwing.
                float rate = (float) pair.second.intValue() / pair.first.intValue();
                builder.append("预测数量:");
                builder.append(pair.first);
                builder.append(" 预测成功:");
                builder.append(pair.second);
                builder.append(" 准确率:");
                builder.append(rate);
                builder.append("\r\n");
            }
            ClusterLog.tagged("RallaTiaModel", builder.toString());
        }
    }

    /**
     * Decides whether a full retrain is due, using only classifications added since the last
     * training time. Class 4 does not count toward the four classes needed, class 0 must have at
     * least one row, and every class present must reach the per-class minimum.
     */
    private boolean needTrainModel() {
        long lastTrainTime = getPredictModel().getTrainTimestamp();
        SparseArray<Integer> classifyCounts = sampleStore.countByClassLabel(lastTrainTime);
        ClusterLog.tagged("RallaTiaModel", "checkNeedTrainModel:" + classifyCounts);
        int size = classifyCounts.size();
        // 除分类4外至少需要4个分类
        boolean enoughClasses = (classifyCounts.get(4) != null ? size - 1 : size) >= 4;
        Integer classify0Count = classifyCounts.get(0);
        if (enoughClasses && classify0Count != null && classify0Count != 0) {
            boolean firstTrain = lastTrainTime == 0L;
            for (int index = 0; index < size; index++) {
                // On the first training (timestamp 0) each class needs 10 rows. Later the bar
                // comes from getMinClassSampleCount. Example: counts 12, 15, 11, 10 and 2 on a
                // first train fail because class 4 has only 2.
                if (classifyCounts.get(classifyCounts.keyAt(index)) < (firstTrain ? 10 : getMinClassSampleCount())) {
                    return false;
                }
            }
            return true;
        }
        ClusterLog.tagged("RallaTiaModel", "classify0Count:" + classify0Count);
        return false;
    }

    /**
     * Moves the database-heavy statistics queries off the subscriber's thread.
     */
    private void reportAsync() {
        TaskExecutor.execute(() -> reportPredictStatistics());
    }

    /**
     * Fills or creates a sample for each returned song and appends it to the list. A sample id of
     * -1 marks rows not yet in the cache; those are inserted, and all others go through one batch
     * update.
     */
    private void appendSongSamples(List<KGSong> songs, ArrayList<RallaTiaSample> samples) {
        for (KGSong song : songs) {
            samples.add(fillSample(song, findSample(song.getMixId(), samples)));
        }
        ArrayList<RallaTiaSample> storedSamples = new ArrayList<>();
        ArrayList<RallaTiaSample> newSamples = new ArrayList<>();
        for (RallaTiaSample sample : samples) {
            if (sample.sampleId == -1L) {
                newSamples.add(sample);
                continue;
            }
            storedSamples.add(sample);
        }
        musicSampleCache.updateAll(storedSamples);
        for (RallaTiaSample sample : newSamples) {
            musicSampleCache.insert(sample);
        }
    }

    /**
     * Copies the song's metadata onto the given sample, or onto a new one when none exists. It
     * stamps the time the info became ready, and null tag, genre, language or style lists become
     * empty strings. Any throwable, such as a publish date that fails to parse as yyyy-MM-dd, is
     * logged and yields null.
     */
    private RallaTiaSample fillSample(KGSong song, RallaTiaSample sample) {
        try {
            if (sample == null) {
                sample = new RallaTiaSample();
            }
            sample.mixId = song.getMixId();
            sample.infoReady = true;
            sample.songType = song.getSongType();
            sample.duration = song.getDuration();
            sample.infoReadyTime = System.currentTimeMillis();
            sample.publishTime = DateUtils2.toTimestamp(DateUtils2.parseDate(song.getPublishDate(), "yyyy-MM-dd"));
            sample.bitrate = song.getBitrate();
            sample.tags = song.getTagList() == null ? "" : song.getTagList().toString();
            sample.genres = song.getGenreList() == null ? "" : song.getGenreList().toString();
            sample.languages = song.getLanguageList() == null ? "" : song.getLanguageList().toString();
            sample.styles = song.getStyleList() != null ? song.getStyleList().toString() : "";
            return sample;
        } catch (Throwable e) {
            ClusterLog.tagged("RallaTiaModel", Log.getStackTraceString(e));
            return null;
        }
    }

    // 按模型样本数确定每个分类所需的最少样本数
    private Integer getMinClassSampleCount() {
        // The bar rises with the current model's size: a model trained on 800 samples needs 10 new
        // rows per class before retraining, one on 1600 needs 20.
        int sampleCount = getPredictModel().getModel().getSampleCount();
        if (sampleCount < 300) {
            return 3;
        }
        if (sampleCount < 500) {
            return 5;
        }
        if (sampleCount < 1000) {
            return 10;
        }
        if (sampleCount < 1500) {
            return 15;
        }
        return 20;
    }

    /**
     * Returns 0 for an empty list; otherwise the largest mixId field, which for entries from
     * handleNewSample is their insertion time.
     */
    private long getLatestSampleTime(ArrayList<PredictModelInfo> modelInfos) {
        long latest = 0L;
        for (PredictModelInfo info : modelInfos) {
            long time = info.getMixId();
            if (time > latest) {
                latest = time;
            }
        }
        return latest;
    }

    /**
     * Linear scan by mixId; the first match wins, and null means the song has no sample yet.
     */
    private RallaTiaSample findSample(long mixId, ArrayList<RallaTiaSample> samples) {
        for (RallaTiaSample sample : samples) {
            if (sample.mixId == mixId) {
                return sample;
            }
        }
        return null;
    }

    public ModelPredictManager getPredictModel() {
        return predictModel;
    }

    /**
     * Uses the default time zone. DAY_OF_WEEK runs from 1 (Sunday) to 7 and HOUR_OF_DAY from 0 to
     * 23, so a Tuesday at 14:30 gives (3, 14). Both values become model features.
     */
    public Pair<Integer, Integer> getWeekdayHourPair(long sample) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(sample);
        int weekday = instance.get(Calendar.DAY_OF_WEEK);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        return new Pair<>(weekday, hour);
    }

    /**
     * Main entry for a labelled sample, run on the io scheduler. It records the sample and links
     * its audio metadata, then picks one of two update paths. The finish callback gets 0 when
     * nothing ran, 1 for an update or a metadata-only refresh, 2 after training, and -1 on error
     * or when training found no data.
     */
    public void handleNewSample(long mixId, int classify, int clusterLabel, String playSource,
                                int sourceFlag, INewSampleCallback finishCallback,
                                IOnRequestAudioCallback requestFillCallback) {
        ClusterLog.tagged("RallaTiaModel", "handleNewSample mixID：" + mixId + " classify：" + classify + " clusterLabel：" + clusterLabel + " playSource：" + playSource);
        // A one-element array so the anonymous stage can hand the inserted row id to the
        // subscriber.
        long[] sample = {-1};
        // 收集新的样本，特征缓存记录
        PredictRequest predictRequest = new PredictRequest(mixId, classify, clusterLabel,
                playSource, sourceFlag);
        Observable.just(predictRequest).observeOn(Schedulers.io())
                .map(new Func1<PredictRequest, PredictModelInfo>() {
                    @Override
                    public PredictModelInfo call(PredictRequest track) {
                        RallaTiaSample item = new RallaTiaSample();
                        item.mixId = mixId;
                        PredictModelInfo predictModelInfo = new PredictModelInfo();
                        // Field mapping used throughout this class: sample time holds the song
                        // mixId, status holds the class, model version the cluster label, model
                        // name the play source and mixId the insertion wall-clock time.
                        predictModelInfo.setSampleTime(mixId);
                        predictModelInfo.setSampleStatus(classify);
                        predictModelInfo.setModelVersion(clusterLabel);
                        predictModelInfo.setModelName(playSource);
                        long currentTime = System.currentTimeMillis();
                        predictModelInfo.setMixId(currentTime);
                        Pair<Integer, Integer> weekdayHourPair =
                                getWeekdayHourPair(currentTime);
                        // Weekday and hour of insertion are stored in the feature-count and
                        // sample-label fields.
                        predictModelInfo.setFeatureCount(weekdayHourPair.first);
                        predictModelInfo.setSampleLabel(weekdayHourPair.second);
                        predictModelInfo.setModelRef(item);
                        PredictModelInfo modelInfo =
                                sampleStore.findByMixId(mixId);
                        // A previous classification of the same song sets the train-time field to
                        // whole minutes since it was stored; 150000 ms ago gives 2.
                        if (modelInfo != null) {
                            predictModelInfo.setTrainTime(
                                    (currentTime - modelInfo.getMixId()) / 60000);
                        }
                        reportNewSample(track, predictModelInfo, currentTime);
                        return predictModelInfo;
                    }
                }).switchMap(new Func1<PredictModelInfo, Observable<?>>() {
                    @Override
                    public Observable<?> call(PredictModelInfo modelInfo) {
                        // Insert happens before metadata lookup so the row id exists for
                        // reportSampleClassified in the subscriber.
                        sample[0] = sampleStore.insertClassification(modelInfo);
                        // 获取缓存的音频mp特征信息
                        RallaTiaSample sampleBean = musicSampleCache.findByMixId(mixId);
                        // An unseen song gets a placeholder sample, not yet ready, cached for a
                        // later metadata fetch; a known song reuses the cached sample.
                        if (sampleBean == null) {
                            final RallaTiaSample refBean = modelInfo.getModelRef();
                            refBean.recordTime = System.currentTimeMillis();
                            musicSampleCache.insert(refBean);
                        } else {
                            modelInfo.setModelRef(sampleBean);
                        }
                        // 是否触发模型更新
                        if (inSample && RallaTiaModelController.this.isEnabled()) {
                            if (cachedModelSamples == null) {
                                cachedModelSamples = new ArrayList<>();
                            }
                            cachedModelSamples.add(modelInfo);
                            ClusterLog.tagged("RallaTiaModel", "modelUpdate updateCacheListSize:" + cachedModelSamples.size());
                            if (cachedModelSamples.size() >= 10) {
                                return buildModelUpdateObservable(requestFillCallback,
                                        cachedModelSamples);
                            }
                        } else {
                            // Full-training path: training is skipped while the last update is
                            // under 10 minutes old. With report logging on that window is zero, so
                            // the check always runs.
                            int cnt = musicSampleCache.countNotReady();
                            long updateTime = predictModel.getUpdateTimestamp();
                            long gap = System.currentTimeMillis() - updateTime;
                            boolean trainModel = (gap > 0 && gap <= (DebugLog.getReportLogEnabled() ? 0 : 600000))
                                    ? false
                                    : needTrainModel();
                            ClusterLog.tagged("RallaTiaModel", "needTrain:" + trainModel);
                            // Thirty-five or more samples still lacking metadata trigger a fetch
                            // even when no training is due.
                            if (cnt >= 35 || trainModel) {
                                return updateSamplesAndTrain(requestFillCallback, trainModel,
                                        updateTime);
                            }
                        }
                        return Observable.just(0);
                    }
                }).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        if (finishCallback != null) {
                            // Maps any non-Integer result to 0 before handing it to the callback.
                            int result = obj instanceof Integer ? (int) obj : 0;
                            finishCallback.onSampleHandled(result);
                        }
                        reportSampleClassified(predictRequest, sample[0]);
                        logAccuracyStats();
                        reportAsync();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (finishCallback != null) {
                            finishCallback.onSampleHandled(-1);
                        }
                        ClusterLog.tagged("RallaTiaModel", "err:" + Log.getStackTraceString(throwable));
                        // Debug builds rethrow so pipeline errors surface during development;
                        // other builds only log.
                        if (AppState.debugBuild) {
                            throw new RuntimeException("throwable BuildedByAS", throwable);
                        }
                    }
                });
    }

    /**
     * Equivalent to the model being ready; it gates incremental updates, prediction records and
     * current-model statistics.
     */
    public boolean isEnabled() {
        return predictModel.isModelReady();
    }

    /**
     * Labels a batch of songs on the io scheduler and returns mixId to label through the callback.
     * An unready model answers immediately with an empty map. If the pipeline throws, the error is
     * only logged and the callback is never called.
     */
    public void predict(ArrayList<SongPredictItem> predictItems, IPredictCallback predictCallback,
                        IOnRequestAudioCallback requestCallback) {
        if (!getPredictModel().isModelReady()) {
            predictCallback.onPredicted(new HashMap<>());
            return;
        }
        // Marks songs whose metadata had to be fetched for this prediction; the flag goes into
        // each event 4.
        HashMap<Long, Boolean> requestTags = new HashMap<>();
        long startTime = System.currentTimeMillis();
        ClusterLog.tagged("RallaTiaModel", "predict start");
        Observable.just(predictItems)
                .observeOn(Schedulers.io())
                .map(new Func1<ArrayList<SongPredictItem>, ArrayList<PredictModelInfo>>() {
                    @Override
                    public ArrayList<PredictModelInfo> call(ArrayList<SongPredictItem> items) {
                        ArrayList<PredictModelInfo> modelInfos = new ArrayList<>();
                        ArrayList<RallaTiaSample> unknownSamples = new ArrayList<>();
                        for (SongPredictItem item : items) {
                            // Items without a positive mixId are dropped and get no label.
                            if (item.mixId <= 0) {
                                continue;
                            }
                            PredictModelInfo sample =
                                    sampleStore.findByMixId(item.mixId);
                            if (sample != null) {
                                long mixId = sample.getMixId();
                                // Minutes since the song's last stored classification, or -1 (the
                                // field's default) when it has none.
                                item.intervalMinutes = (System.currentTimeMillis() - mixId) / 60000;
                            }
                            long insertTime = System.currentTimeMillis();
                            Pair<Integer, Integer> pair = getWeekdayHourPair(insertTime);
                            PredictModelInfo modelInfo = new PredictModelInfo();
                            modelInfo.setModelVersion(item.classify);
                            modelInfo.setFeatureCount(pair.first);
                            modelInfo.setSampleLabel(pair.second);
                            modelInfo.setTrainTime(item.intervalMinutes);
                            modelInfo.setSampleTime(item.mixId);
                            RallaTiaSample sampleBean =
                                    musicSampleCache.findByMixId(item.mixId);
                            // A missing or incomplete cache entry is replaced by a fresh sample
                            // for fetching. Keeping the cached sample id, or -1 when there is
                            // none, decides later whether appendSongSamples updates or inserts it.
                            if (sampleBean == null || !sampleBean.isInfoReady()) {
                                RallaTiaSample newSample = new RallaTiaSample(item.mixId);
                                if (sampleBean == null) {
                                    newSample.setSampleId(-1L);
                                } else {
                                    newSample.setSampleId(sampleBean.sampleId);
                                }
                                unknownSamples.add(newSample);
                                modelInfo.setModelRef(newSample);
                            } else {
                                modelInfo.setModelRef(sampleBean);
                            }
                            modelInfos.add(modelInfo);
                        }
                        // Fetches metadata for all unknown songs in chunks of 50 before features
                        // are built, so the batch sees the filled samples.
                        requestAndUpdateSamples(requestCallback, unknownSamples);
                        for (RallaTiaSample bean : unknownSamples) {
                            requestTags.put(bean.mixId, true);
                        }
                        return modelInfos;
                    }
                })
                .map(new Func1<ArrayList<PredictModelInfo>, HashMap<Long, Integer>>() {

                    @Override
                    public HashMap<Long, Integer> call(ArrayList<PredictModelInfo> modelInfos) {
                        PredictBatch predictBatch =
                                PredictBatch.create(modelInfos, modelInfos.size());
                        int[] clusterLabels = predictModel.predictLabels(predictBatch.features);
                        HashMap<Long, Integer> results = new HashMap<>();
                        // If the model returns a label count different from the input count, no
                        // labels are matched and the callback gets an empty map.
                        if (modelInfos.size() == clusterLabels.length) {
                            for (int j = 0; j < clusterLabels.length; j++) {
                                RallaTiaSample bean = modelInfos.get(j).getModelRef();
                                if (bean != null) {
                                    ClusterLog.tagged("RallaTiaModel", "rallaTia res: " + clusterLabels[j] + " bean:" + bean.toString());

                                }
                                // Results are keyed by sample time, which holds the song's mixId.
                                results.put(modelInfos.get(j).getSampleTime(), clusterLabels[j]);
                            }
                        }
                        return results;
                    }
                }).subscribe(new Action1<HashMap<Long, Integer>>() {
                    @Override
                    public void call(HashMap<Long, Integer> labels) {
                        long costTime = System.currentTimeMillis() - startTime;
                        if (predictCallback != null) {
                            predictCallback.onPredicted(labels);
                        }
                        for (SongPredictItem track : predictItems) {
                            Integer label = labels.get(track.getMixId());
                            if (label != null) {
                                Boolean requestTag = requestTags.get(track.getMixId());
                                reportEvent(new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT).setSvar1("4")
                                        .setIvar1(String.valueOf(track.classify))
                                        .setIvar2(String.valueOf(track.mixId))
                                        .setIvar3(String.valueOf(label))
                                        .setIvar4(String.valueOf(requestTag != null))
                                        .setIvar5(track.playSource)
                                        .setIvar6(inSample ? "1" : "0")
                                        .setSvar2(String.valueOf(costTime))
                                        .setAbsSvar3(
                                                String.valueOf(getPredictModel().getUpdateTimestamp())));
                            }
                        }
                        // Parks every label with its prediction time so a later handleNewSample
                        // for the same song can report and store the outcome.
                        pendingClassify.putAll(labels);
                        for (Long mixId : labels.keySet()) {
                            insertTimeMap.put(mixId, System.currentTimeMillis());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.logThrowableError(throwable);
                    }
                });
    }

    /**
     * Recreates the DAO if the field was cleared, so callers always get a non-null store.
     */
    public PredictRecordDao getRecordStore() {
        if (recordStore == null) {
            recordStore = new PredictRecordDao();
        }
        return recordStore;
    }

    public ClassificationDao getSampleStore() {
        return sampleStore;
    }

    /**
     * Arguments of one handleNewSample call, carried through the pipeline and reused by the
     * reporting steps.
     */
    static class PredictRequest {
        long mixId;
        int classify;
        int clusterLabel;
        String playSource;
        int sourceFlag;

        /**
         * The section argument is stored as sourceFlag.
         */
        public PredictRequest(long sample, int classify, int clusterLabel, String playSource,
                              int section) {
            this.mixId = sample;
            this.classify = classify;
            this.clusterLabel = clusterLabel;
            this.playSource = playSource;
            this.sourceFlag = section;
        }
    }

    /**
     * DEFAULT_MODEL_TRAIN_TS is the train-time baseline for default-model statistics;
     * CURRENT_MODEL is sent as the model id in current-model reports.
     */
    private interface ModelType {
        // 以最后一次训练的时间为基准统计上报
        long DEFAULT_MODEL_TRAIN_TS = 0;
        int CURRENT_MODEL = 2;// 当前模型ID
    }

    /**
     * Receives handleNewSample's outcome code: 0, 1, 2 or -1.
     */
    public interface INewSampleCallback {
        void onSampleHandled(int errorCode);
    }

    /**
     * Called synchronously on an io thread with at most 50 samples per call; must return the song
     * details whose mixIds match the samples.
     */
    public interface IOnRequestAudioCallback {
        List<KGSong> requestSongs(List<RallaTiaSample> sampleIds);
    }

    /**
     * Receives the mixId to predicted label map, which is empty when no prediction was possible.
     */
    public interface IPredictCallback {
        void onPredicted(HashMap<Long, Integer> hp);
    }

    /**
     * One song to label. intervalMinutes starts at -1 and predict sets it when the song has an
     * earlier classification.
     */
    public static class SongPredictItem {
        long mixId;
        int classify;
        String playSource;
        String sampleTag;
        long intervalMinutes = -1;
        long insertTime = -1;

        public SongPredictItem(long mixId, int classify, String playSource) {
            this.mixId = mixId;
            this.classify = classify;
            this.playSource = playSource;
        }

        public long getMixId() {
            return mixId;
        }

        public String getSampleTag() {
            return sampleTag;
        }

        public void setSampleTag(String sampleTag) {
            this.sampleTag = sampleTag;
        }
    }
}
