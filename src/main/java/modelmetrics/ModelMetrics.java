package modelmetrics;

/**
 * Result of a classification model's evaluation: the share of samples predicted right and how
 * many labels the samples hold.
 */
public class ModelMetrics {
    public final double accuracy;
    public final int classCount;

    public ModelMetrics(double accuracy, int classCount) {
        this.accuracy = accuracy;
        this.classCount = classCount;
    }

    @Override
    public String toString() {
        return "ModelMetrics{accuracy=" + accuracy + ", classCount=" + classCount + '}';
    }
}
