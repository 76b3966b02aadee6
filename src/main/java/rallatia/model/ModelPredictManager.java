/*
 * Keeps one classification model in memory, persisted through ModelStore, and trains,
 * incrementally updates, loads and predicts with it. trainModel fits a new model from samples,
 * stamps it with format 2, sample count, times and per-class counts, then saves it; updateModel
 * feeds new samples into the existing model and merges the counts; loadModel restores from storage
 * and accepts only format 2; predictLabels loads lazily on first use. On gray-channel builds with
 * fewer than 100 samples a leave-one-out evaluation runs on a background thread and reports its
 * metrics. Most methods lock this instance so training, loading and prediction do not interleave.
 */
package rallatia.model;

import android.util.Pair;
import android.util.SparseArray;

import app.context2.AppState;
import app.cluster.ClusterLog;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.rallatia.RallaTiaModelController;

import predictmodel.ModelResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import predictdata.ModelStore;
import predictdata.PredictBatch;

import app.predict.PredictModelInfo;

import smile.validation.LOOCV;

import modelmetrics.ModelMetrics;

/**
 * 分类模型训练器
 */
public class ModelPredictManager {

    private static final String LOG_TAG = "ClassificationModelWorker";

    /**
     * Null until a load finds a format 2 model or trainModel runs.
     */
    ModelResult model;
    /**
     * Marks that a load was attempted; it is set even when the load finds nothing, so the lazy
     * paths try only once.
     */
    private boolean modelReady;
    /**
     * Only stored and returned here; no method in this class reads the ranges.
     */
    SparseArray<Pair<Integer, Integer>> sampleRanges = new SparseArray<>();

    /**
     * Backing store for the model; loadModel reads it and saveModel writes it.
     */
    ModelStore<ModelResult> modelStore = new ModelStore<>(AppState.getContext(), "music_predict_model.temp");

    /**
     * 留一法, 异步检测模型情况
     */
    private synchronized void evaluateAsync(PredictBatch poolData, ModelResult model, boolean fromLocalInit) {
        // Missing data or model means no evaluation is scheduled.
        if (model == null || poolData == null)
            return;
        BackgroundExecutor.execute(() -> evaluateLoocv(poolData, model, fromLocalInit));
    }


    /**
     * 留一法评估模型并上报
     */
    private static void evaluateLoocv(PredictBatch classificationTestData, ModelResult model, boolean fromLocalInit) {
        try {
            long startTime = System.currentTimeMillis();
            // Leave-one-out refits a fresh model for each left-out sample through
            // ModelResult::fit, so cost grows with the sample count; both callers schedule it only
            // below 100 samples.
            ModelMetrics metrics = LOOCV.classification(classificationTestData.features, classificationTestData.labels, ModelResult::fit);
            ClusterLog.tagged(LOG_TAG, "metrics" + metrics);
            long useTime = System.currentTimeMillis() - startTime;
            ClusterLog.tagged(LOG_TAG, "---> LOOCV.classification useTime: " + useTime);

            // Svar1 "3" marks this evaluation event, while loadModel reports with "6"; Ivar5 is
            // "0" from both callers here, since both pass fromLocalInit as false.
            RallaTiaModelController.reportEvent(
                    new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT_MODEL)
                            .setSvar1("3")
                            .setIvar1(String.valueOf(model.getSampleCount())) // 模型样本量
                            .setIvar2(String.valueOf(metrics.accuracy))
                            .setIvar3(String.valueOf(metrics.classCount))
                            .setIvar4(String.valueOf(model.getExtRecordTimeEnd()))
                            .setIvar5(fromLocalInit ? "1" : "0")
                            .setSvar2(String.valueOf(useTime))
            );
        } catch (Throwable e) {
            // Catching Throwable keeps a failed background evaluation from crashing the executor
            // thread; it is only logged.
            DebugLog.logThrowableError(e);
        }
    }

    private synchronized void saveModel(ModelResult model) {
        // Called only with the model just trained or updated, after every field on it has been
        // set.
        modelStore.save(model);
        HashMap<Integer, Integer> sampleCountDistribute = new HashMap<>(0);
        if (model != null) {
            sampleCountDistribute = model.getSampleCountDistribute();

        }
        ClusterLog.tagged(LOG_TAG, "saveModel:" + model + " sampleCountDistribute:" + sampleCountDistribute);
    }

    public synchronized ModelResult getModel() {
        return model;
    }

    public synchronized long getTrainTimestamp() {
        // Returns 0 when no model is held, and the same for getUpdateTimestamp.
        return model != null ? model.getExtRecordTimeEnd() : 0;
    }

    public synchronized long getUpdateTimestamp() {
        return model != null ? model.getUpdateTime() : 0;
    }

    public SparseArray<Pair<Integer, Integer>> getSampleRanges() {
        return sampleRanges;
    }

    public boolean isModelReady() {
        // Triggers at most one load through this path, then reports ready only if a model is
        // actually held.
        if (!modelReady) {
            loadModel();
        }
        return getModel() != null;
    }

    public synchronized void loadModel() {
        try {
            long startTime = SystemUtils.currentTimeMillis();
            // Set before loading so a failing or empty store is not retried on every call.
            modelReady = true;
            ModelResult loadedModel = modelStore.load();
            if (loadedModel == null) {
                return;
            }
            // Models in any other format are ignored and the current model field stays as it was.
            if (loadedModel.getFormat() != 2) {
                // 模型数据格式未升级，不可用
                return;
            }
            model = loadedModel;

            HashMap<Integer, Integer> sampleCountDistribute = new HashMap<>(0);
            if (model != null) {
                sampleCountDistribute = model.getSampleCountDistribute();

            }
            long usedTime = SystemUtils.currentTimeMillis() - startTime;
            ClusterLog.tagged(LOG_TAG, "loadModel:" + model + "usedTime:" + usedTime + " SampleCountDistribute:" + sampleCountDistribute);
            if (model != null && sampleCountDistribute != null && sampleCountDistribute.size() > 0) {
                // Only classes 0 to 4 are reported, and a missing class counts as 0; for example
                // {0:12, 2:5} reports 12, 0, 5, 0, 0.
                Integer classSampleCount0 = sampleCountDistribute.get(0);
                Integer classSampleCount1 = sampleCountDistribute.get(1);
                Integer classSampleCount2 = sampleCountDistribute.get(2);
                Integer classSampleCount3 = sampleCountDistribute.get(3);
                Integer classSampleCount4 = sampleCountDistribute.get(4);
                // 样本分类占比类统计上报
                RallaTiaModelController.reportEvent(
                        new FunctionTraceTask(EasyTraceKeys.MUSIC_PREDICT_MODEL)
                                .setSvar1("6")
                                .setIvar1(String.valueOf(classSampleCount0 != null ? classSampleCount0 : 0))
                                .setIvar2(String.valueOf(classSampleCount1 != null ? classSampleCount1 : 0))
                                .setIvar3(String.valueOf(classSampleCount2 != null ? classSampleCount2 : 0))
                                .setIvar4(String.valueOf(classSampleCount3 != null ? classSampleCount3 : 0))
                                .setIvar5(String.valueOf(classSampleCount4 != null ? classSampleCount4 : 0))
                                .setIvar6(String.valueOf(model.getUpdateTime()))
                                .setSvar2(String.valueOf(usedTime))
                                .setAbsSvar3(String.valueOf(model.getSampleCount()))
                                .setSvar4(String.valueOf(model.getFormat()))
                );
            }
        } catch (Throwable e) {
            // Load failures are logged and, on gray-channel builds, also sent as a crash report;
            // the model field keeps its previous value.
            DebugLog.logThrowableError(e);
            if (SystemUtils.isGrayChannel()) {
                KGUncaughtHandler.sendCrashToBugTree(e);
            }
        }
    }

    /**
     * 模型预测标签
     *
     * @param value 待预测特征
     * @return 预测标签
     */
    public synchronized int[] predictLabels(double[][] value) {
        // Lazy first load, the same one isModelReady performs.
        if (!this.modelReady)
            loadModel();
        if (model == null)
            return null;


        double[][] x = value;
        int[] y = model.predict(x);

        // Logging is wrapped so that a problem while printing the pairs never loses the prediction
        // already made.
        try {
            for (int i = 0; i < x.length; i++) {
                ClusterLog.tagged(LOG_TAG, "currentModel predict y:" + y[i] + "  x:" + Arrays.toString(x[i]));
            }
        } catch (Throwable e) {
        }
        return y;
    }

    public void setSampleRanges(SparseArray<Pair<Integer, Integer>> ranges) {
        // A null argument is ignored and the previous ranges are kept.
        if (ranges != null)
            this.sampleRanges = ranges;
    }

    public synchronized ModelResult trainModel(List<PredictModelInfo> featureSamples, long extRecordTimeEnd) {
        ClusterLog.tagged(LOG_TAG, "start trainModel");
        PredictBatch poolData = PredictBatch.create(featureSamples, featureSamples.size());
        ModelResult classificationModel = ModelResult.fit(poolData.features, poolData.labels);
        classificationModel.setFormat(2); // 设置新模型格式
        classificationModel.setSampleCount(featureSamples.size());
        classificationModel.setUpdateTime(System.currentTimeMillis());
        classificationModel.setExtRecordTimeEnd(extRecordTimeEnd);
        HashMap<Integer, Integer> sampleCountDistribute = new HashMap<>();
        // Counts samples per status; for example statuses [1, 1, 3] give {1:2, 3:1}.
        for (PredictModelInfo sample : featureSamples) {
            int classes = sample.getSampleStatus();
            Integer count = sampleCountDistribute.get(classes);
            if (count == null || count == 0) {
                sampleCountDistribute.put(classes, 1);
            } else {
                sampleCountDistribute.put(classes, count + 1);
            }
        }
        classificationModel.setSampleCountDistribute(sampleCountDistribute);

        // 更新内存模型
        model = classificationModel;
        saveModel(classificationModel);

        ClusterLog.tagged(LOG_TAG, "end trainModel");
        // Evaluation runs only on gray-channel builds, with fewer than 100 samples and at least 4
        // classes.
        if (SystemUtils.isGrayChannel()) {
            if (classificationModel.getSampleCount() < 100) {
                if (classificationModel.getClassCount() >= 4)
                    evaluateAsync(poolData, classificationModel, false);
            }
        }
        return classificationModel;
    }

    // 更新模型
    public synchronized HashMap<Integer, Integer> updateModel(List<PredictModelInfo> poolSamples, long extRecordTimeEnd) {
        // Updating needs an existing model; null here tells callers nothing was updated, unlike an
        // empty map.
        if (model == null) {
            return null;
        }
        HashMap<Integer, Integer> increaseClassificationCount = new HashMap<>();
        try {
            ClusterLog.tagged(LOG_TAG, "start updateModel lastTime:" + DateUtils2.formatUnixSeconds(model.getExtRecordTimeEnd() / 1000, "yyyy-MM-dd HH:mm:ss"));
            HashMap<Integer, Integer> sampleCountDistribute = model.getSampleCountDistribute();
            ClusterLog.tagged(LOG_TAG, "start updateModel sampleCountDistribute:" + sampleCountDistribute);

            PredictBatch poolData = PredictBatch.create(poolSamples, poolSamples.size());
            // The model is changed in place, so a failure after this line leaves partial changes
            // that the catch block tries to undo by reloading.
            model.update(poolData.features, poolData.labels);
            model.setSampleCount(model.getSampleCount() + poolSamples.size()); // 设置样本总数

            // Merges new counts into the totals and tracks the increase on its own; for example
            // totals {0:10} plus statuses [0, 2] give {0:11, 2:1} and an increase of {0:1, 2:1}.
            for (PredictModelInfo sample : poolSamples) {
                int classes = sample.getSampleStatus();
                Integer count = sampleCountDistribute.get(classes);
                if (count == null) {
                    sampleCountDistribute.put(classes, 1);
                } else {
                    sampleCountDistribute.put(classes, count + 1);
                }

                Integer countIncrease = increaseClassificationCount.get(classes);
                if (countIncrease == null) {
                    increaseClassificationCount.put(classes, 1);
                } else {
                    increaseClassificationCount.put(classes, countIncrease + 1);
                }
            }
            model.setSampleCountDistribute(sampleCountDistribute); // 设置各类别样本数量
            model.setExtRecordTimeEnd(extRecordTimeEnd); // 设置更新之后采样记录结束时间
            model.setUpdateTime(System.currentTimeMillis());
            // Unlike trainModel, there is no class-count requirement here.
            if (SystemUtils.isGrayChannel()) {
                if (model.getSampleCount() < 100) {
                    evaluateAsync(poolData, model, false);
                }
            }
            ClusterLog.tagged(LOG_TAG, "end updateModel extRecordTimeEnd:" + DateUtils2.formatUnixSeconds(model.getExtRecordTimeEnd() / 1000, "yyyy-MM-dd HH:mm:ss"));
            ClusterLog.tagged(LOG_TAG, "end updateModel sampleCountDistribute:" + sampleCountDistribute + " increaseSampleCountDistribute:" + increaseClassificationCount);

            saveModel(model);
        } catch (Throwable e) {
            // Reloading restores the last saved model, but loadModel keeps the current object when
            // the store is empty or not format 2; the map returned then holds only the counts made
            // before the failure.
            loadModel();
            DebugLog.logThrowableError(e);
        }

        return increaseClassificationCount;
    }

}
