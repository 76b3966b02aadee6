/*
 * Mutable record describing a prediction model and its sample. It holds version, feature count,
 * label, training and sample times, status, name, a mix id and a RallaTiaSample reference. The
 * fields are package-private, so classes in app.predict can set them directly as well as through
 * the setters. No method validates or derives any value.
 */
package app.predict;

import app.predict2.RallaTiaSample;

public class PredictModelInfo {
    int modelVersion;
    int featureCount;
    int sampleLabel;
    long trainTime;
    long sampleTime;
    int sampleStatus;
    String modelName;
    long mixId;
    /**
     * Stored by reference; getModelRef returns this same object.
     */
    RallaTiaSample modelRef;

    public int getSampleStatus() {
        return sampleStatus;
    }

    public int getModelVersion() {
        return modelVersion;
    }

    public long getMixId() {
        return mixId;
    }

    public int getSampleLabel() {
        return sampleLabel;
    }

    public long getTrainTime() {
        return trainTime;
    }

    public long getSampleTime() {
        return sampleTime;
    }

    public RallaTiaSample getModelRef() {
        return modelRef;
    }

    public String getModelName() {
        return modelName;
    }

    public int getFeatureCount() {
        return featureCount;
    }

    public void setSampleStatus(int sampleStatus) {
        this.sampleStatus = sampleStatus;
    }

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public void setSampleLabel(int sampleLabel) {
        this.sampleLabel = sampleLabel;
    }

    public void setTrainTime(long trainTime) {
        this.trainTime = trainTime;
    }

    public void setSampleTime(long sampleTime) {
        this.sampleTime = sampleTime;
    }

    public void setModelRef(RallaTiaSample modelRef) {
        this.modelRef = modelRef;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setFeatureCount(int featureCount) {
        this.featureCount = featureCount;
    }
}
