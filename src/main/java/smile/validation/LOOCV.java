/*
 * Scores a classifier by leave-one-out: for each of the n samples the trainer builds a model from
 * the other n-1, and that model predicts the held-out sample. The trainer therefore runs n times,
 * and the result is the share of right predictions together with the number of distinct labels.
 */
package smile.validation;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

import modelmetrics.ModelMetrics;
import predictmodel.ModelResult;

/**
 * Leave-one-out cross validation: each sample in turn is predicted by a model trained on all the
 * others.
 */
public class LOOCV {
    public static ModelMetrics classification(double[][] x, int[] y, BiFunction<double[][], int[], ModelResult> trainer) {
        int n = x.length;
        int correct = 0;
        for (int i = 0; i < n; i++) {
            double[][] trainX = new double[n - 1][];
            int[] trainY = new int[n - 1];
            // j walks every sample and k only the kept ones; for n = 4 and i = 1, trainX gets rows
            // 0, 2, 3 as the same row arrays, not copies.
            for (int j = 0, k = 0; j < n; j++) {
                if (j == i) continue;
                trainX[k] = x[j];
                trainY[k] = y[j];
                k++;
            }
            ModelResult model = trainer.apply(trainX, trainY);
            if (model.predict(x[i]) == y[i]) {
                correct++;
            }
        }
        Set<Integer> classes = new HashSet<>();
        for (int label : y) classes.add(label);
        // An empty input gives accuracy 0 instead of dividing by zero.
        return new ModelMetrics(n > 0 ? (double) correct / n : 0, classes.size());
    }
}
