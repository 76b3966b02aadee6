/*
 * Mutable record of one prediction. It holds the predicted and real labels, the mix and
 * sample-table ids, play time, when and where the prediction ran, and its result. It also records
 * the sample count, training time and feature version of the model that made it. Fields are
 * private and read or written through plain getters and setters, with no checks or derived values.
 */
package app.predict;

public class PredictRecord {
    private int sampleId;
    private int predictLabel;
    private int realLabel;
    private long mixId;
    private long classSampleTbId;
    private int musicPlayTime;
    private long predictTime;
    private int predictPlace;
    private int predictResult;
    private int modelSampleCount;
    private long modelTrainTime;
    private int modelFeatureVersion;

    /**
     * Leaves every numeric field at 0 until the setters are called.
     */
    public PredictRecord() {
    }

    public long getClassSampleTbId() {
        return classSampleTbId;
    }

    public long getMixId() {
        return mixId;
    }

    public int getModelFeatureVersion() {
        return modelFeatureVersion;
    }

    public int getModelSampleCount() {
        return modelSampleCount;
    }

    public long getModelTrainTime() {
        return modelTrainTime;
    }

    public int getMusicPlayTime() {
        return musicPlayTime;
    }

    public int getPredictLabel() {
        return predictLabel;
    }

    public int getPredictPlace() {
        return predictPlace;
    }

    public int getPredictResult() {
        return predictResult;
    }

    public long getPredictTime() {
        return predictTime;
    }

    public int getRealLabel() {
        return realLabel;
    }

    public void setClassSampleTbId(long classSampleTbId) {
        this.classSampleTbId = classSampleTbId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public void setModelFeatureVersion(int modelFeatureVersion) {
        this.modelFeatureVersion = modelFeatureVersion;
    }

    public void setModelSampleCount(int modelSampleCount) {
        this.modelSampleCount = modelSampleCount;
    }

    public void setModelTrainTime(long modelTrainTime) {
        this.modelTrainTime = modelTrainTime;
    }

    public void setPredictLabel(int predictLabel) {
        this.predictLabel = predictLabel;
    }

    public void setPredictPlace(int predictPlace) {
        this.predictPlace = predictPlace;
    }

    public void setPredictResult(int predictResult) {
        this.predictResult = predictResult;
    }

    public void setPredictTime(long predictTime) {
        this.predictTime = predictTime;
    }

    public void setRealLabel(int realLabel) {
        this.realLabel = realLabel;
    }

    @Override
    public String toString() {
        // Prints sampleId under the key "id", then the remaining fields in declaration order,
        // comma-separated inside braces.
        return "PredictRecord{" +
                "id=" + sampleId + ", " +
                "predictLabel=" + predictLabel + ", " +
                "realLabel=" + realLabel + ", " +
                "mixId=" + mixId + ", " +
                "classSampleTbId=" + classSampleTbId + ", " +
                "musicPlayTime=" + musicPlayTime + ", " +
                "predictTime=" + predictTime + ", " +
                "predictPlace=" + predictPlace + ", " +
                "predictResult=" + predictResult + ", " +
                "modelSampleCount=" + modelSampleCount + ", " +
                "modelTrainTime=" + modelTrainTime + ", " +
                "modelFeatureVersion=" + modelFeatureVersion + "}";
    }
}
