package predictdata;

import app.predict.PredictModelInfo;
import app.predict2.RallaTiaSample;

import java.util.List;

/**
 * The model's input built from sample rows: one feature row per sample (weekday, hour, minutes
 * since the song was last classified, and the song's tag, years and bpm when its info is held)
 * and its class label.
 */
public class PredictBatch {
    public static final int FEATURE_COUNT = 6;

    public final double[][] features;
    public final int[] labels;

    private PredictBatch(double[][] features, int[] labels) {
        this.features = features;
        this.labels = labels;
    }

    /** Takes the first count samples. */
    public static PredictBatch create(List<PredictModelInfo> samples, int count) {
        int n = Math.min(count, samples.size());
        double[][] features = new double[n][FEATURE_COUNT];
        int[] labels = new int[n];
        for (int i = 0; i < n; i++) {
            PredictModelInfo info = samples.get(i);
            double[] row = features[i];
            row[0] = info.getFeatureCount();  // weekday
            row[1] = info.getSampleLabel();   // hour
            row[2] = info.getTrainTime();     // minutes since last classified
            RallaTiaSample sample = info.getModelRef();
            if (sample != null) {
                row[3] = sample.musicTag;
                row[4] = sample.years;
                row[5] = sample.bpm;
            }
            labels[i] = info.getSampleStatus(); // class label
        }
        return new PredictBatch(features, labels);
    }
}
