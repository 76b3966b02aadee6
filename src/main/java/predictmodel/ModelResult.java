/*
 * fit finds each feature's mean and population standard deviation, then trains a softmax weight
 * matrix by full-batch gradient descent, with L2 applied to every weight except the bias. update
 * adds weight rows for any new labels and runs a shorter training on the new samples, reusing the
 * stored mean and scale. predict standardises a row the same way and returns the label with the
 * highest probability. All of these share mean, scale and weights, so a fitted or deserialised
 * model must exist before update or predict is called.
 */
package predictmodel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The music classification model ModelPredictManager trains, updates, predicts with and stores:
 * a multinomial logistic regression over standardised features (labels 0..classCount-1), with the
 * bookkeeping the manager keeps beside it (format, sample count, per-class counts, times).
 */
public class ModelResult implements Serializable {
    /**
     * A fixed stream id lets a stored model still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * fit runs 200 passes over all rows; update runs 20, starting from the weights already held.
     */
    private static final int EPOCHS = 200;
    private static final int UPDATE_EPOCHS = 20;
    /**
     * Each step subtracts 0.1 times the mean gradient plus 1e-4 times the weight.
     */
    private static final double LEARNING_RATE = 0.1;
    private static final double L2 = 1e-4;

    private int featureCount;
    private int classCount;
    private double[] mean;
    private double[] scale;
    /** weights[class][feature], the last column is the bias */
    private double[][] weights;

    /**
     * Bookkeeping only: the training and prediction code never reads these fields.
     */
    private int format;
    private int sampleCount;
    private long updateTime;
    private long extRecordTimeEnd;
    private HashMap<Integer, Integer> sampleCountDistribute = new HashMap<>();

    /** Fits a model from all samples: features x[i] with label y[i]. */
    public static ModelResult fit(double[][] x, int[] y) {
        ModelResult model = new ModelResult();
        // With no rows there are no features, so the model holds only bias weights.
        model.featureCount = x.length > 0 ? x[0].length : 0;
        // There are always at least two classes, even when every label is 0. For example, labels
        // [0, 3, 1] give 4 classes.
        model.classCount = Math.max(2, maxLabel(y) + 1);
        model.mean = new double[model.featureCount];
        model.scale = new double[model.featureCount];
        for (int j = 0; j < model.featureCount; j++) {
            double sum = 0;
            for (double[] row : x) sum += row[j];
            double m = x.length > 0 ? sum / x.length : 0;
            double var = 0;
            for (double[] row : x) var += (row[j] - m) * (row[j] - m);
            // Population deviation: a column holding 1 and 3 has mean 2 and variance (1+1)/2 = 1,
            // so sd is 1.
            double sd = x.length > 0 ? Math.sqrt(var / x.length) : 0;
            model.mean[j] = m;
            // A constant column gets scale 1 instead of 0, so it standardises to 0 and never
            // divides by zero.
            model.scale[j] = sd > 0 ? sd : 1;
        }
        // Weights start at zero, so every class is equally likely before training.
        model.weights = new double[model.classCount][model.featureCount + 1];
        model.train(x, y, EPOCHS);
        return model;
    }

    /** Updates the model with new samples (new labels widen the classes). */
    public void update(double[][] x, int[] y) {
        int k = maxLabel(y) + 1;
        if (k > classCount) {
            double[][] grown = new double[k][featureCount + 1];
            // Rows for the existing classes are reused as they are; new rows start at zero.
            for (int c = 0; c < classCount; c++) grown[c] = weights[c];
            weights = grown;
            classCount = k;
        }
        // mean and scale are not recomputed, so the new samples are standardised with the
        // statistics from the first fit.
        train(x, y, UPDATE_EPOCHS);
    }

    /** The most probable label of each row. */
    public int[] predict(double[][] x) {
        int[] labels = new int[x.length];
        for (int i = 0; i < x.length; i++) {
            labels[i] = predict(x[i]);
        }
        return labels;
    }

    public int predict(double[] x) {
        double[] p = probabilities(standardise(x));
        int best = 0;
        // The comparison is strict, so ties go to the lowest label.
        for (int c = 1; c < p.length; c++) {
            if (p[c] > p[best]) best = c;
        }
        return best;
    }

    private void train(double[][] x, int[] y, int epochs) {
        int n = x.length;
        // Empty input leaves the weights unchanged.
        if (n == 0) return;
        double[][] z = new double[n][];
        for (int i = 0; i < n; i++) z[i] = standardise(x[i]);
        for (int epoch = 0; epoch < epochs; epoch++) {
            double[][] grad = new double[classCount][featureCount + 1];
            for (int i = 0; i < n; i++) {
                double[] p = probabilities(z[i]);
                for (int c = 0; c < classCount; c++) {
                    // This is the softmax probability minus the one-hot target: p = [0.2, 0.8]
                    // with y = 0 gives err = [-0.8, 0.8].
                    double err = p[c] - (y[i] == c ? 1 : 0);
                    for (int j = 0; j < featureCount; j++) grad[c][j] += err * z[i][j];
                    grad[c][featureCount] += err;
                }
            }
            for (int c = 0; c < classCount; c++) {
                for (int j = 0; j <= featureCount; j++) {
                    // The bias column (j == featureCount) is not regularised.
                    double reg = j < featureCount ? L2 * weights[c][j] : 0;
                    weights[c][j] -= LEARNING_RATE * (grad[c][j] / n + reg);
                }
            }
        }
    }

    private double[] standardise(double[] x) {
        double[] z = new double[featureCount];
        // A shorter row leaves its missing features at 0, which is the mean; extra entries in a
        // longer row are ignored.
        for (int j = 0; j < featureCount && j < x.length; j++) {
            z[j] = (x[j] - mean[j]) / scale[j];
        }
        return z;
    }

    private double[] probabilities(double[] z) {
        double[] s = new double[classCount];
        // The highest score is subtracted before exp, so the largest term is 1 and nothing
        // overflows. Scores [1000, 1001] become [e^-1, 1], giving probabilities of about 0.27 and
        // 0.73.
        double max = Double.NEGATIVE_INFINITY;
        for (int c = 0; c < classCount; c++) {
            double v = weights[c][featureCount];
            for (int j = 0; j < featureCount; j++) v += weights[c][j] * z[j];
            s[c] = v;
            max = Math.max(max, v);
        }
        double sum = 0;
        for (int c = 0; c < classCount; c++) {
            s[c] = Math.exp(s[c] - max);
            sum += s[c];
        }
        for (int c = 0; c < classCount; c++) s[c] /= sum;
        return s;
    }

    private static int maxLabel(int[] y) {
        // The maximum starts at 0, so an empty array yields 0: fit still gets two classes, and
        // update adds none.
        int max = 0;
        for (int label : y) max = Math.max(max, label);
        return max;
    }

    /** Number of labels the model tells apart. */
    public int getClassCount() {
        return classCount;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getExtRecordTimeEnd() {
        return extRecordTimeEnd;
    }

    public void setExtRecordTimeEnd(long extRecordTimeEnd) {
        this.extRecordTimeEnd = extRecordTimeEnd;
    }

    public HashMap<Integer, Integer> getSampleCountDistribute() {
        return sampleCountDistribute;
    }

    public void setSampleCountDistribute(HashMap<Integer, Integer> sampleCountDistribute) {
        this.sampleCountDistribute = sampleCountDistribute;
    }

    /** End of the sample records the model was trained up to (the manager's train timestamp). */
    public long getTrainTime() {
        // Same field as getExtRecordTimeEnd.
        return extRecordTimeEnd;
    }

    /** Samples per label. */
    public HashMap<Integer, Integer> getLabelCounts() {
        // Returns the model's own map, the same one getSampleCountDistribute returns, so changes
        // made through it change the model.
        return sampleCountDistribute;
    }

    /** The model's feature format. */
    public int getFeatureVersion() {
        // Same field as getFormat.
        return format;
    }

    @Override
    public String toString() {
        // Leaves out weights, mean and scale.
        return "ModelResult{format=" + format + ", classCount=" + classCount + ", sampleCount=" + sampleCount
                + ", updateTime=" + updateTime + ", extRecordTimeEnd=" + extRecordTimeEnd + '}';
    }
}
