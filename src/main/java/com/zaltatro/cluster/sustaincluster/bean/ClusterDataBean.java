/*
 * Plain data holder for one table row, with one getter and one setter per column and no logic of
 * its own. Nothing is checked or converted, so a field that was never set keeps its Java default:
 * 0 for the numbers, null for the byte array and the two strings.
 */
package com.zaltatro.cluster.sustaincluster.bean;

/**
 * One row of the sustain-cluster table (ClusterDao): the normalized feature data of a sample with its
 * time, model version, cluster label, entry it came from, cluster/predict counts, cluster type and
 * the two int and two string extension columns.
 */
public class ClusterDataBean {
    /**
     * Row id. It stays 0 until setId is called; the bean never assigns or checks it.
     */
    private int id;
    /**
     * Stored by reference: the getter returns the same array that was passed to the setter, so
     * writing into it later also changes the bean.
     */
    private byte[] normalizationData;
    /**
     * Kept as a long, unlike the other numeric columns, so the full range of a millisecond
     * timestamp fits without truncation.
     */
    private long time;
    private int version;
    private int label;
    private int fromEntry;
    private int clusterCount;
    private int predictCount;
    private int clusterType;
    private int intExt1;
    private int intExt2;
    private String strExt1;
    private String strExt2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte[] getNormalizationData() {
        return normalizationData;
    }

    /**
     * Accepts null and does not copy the array.
     */
    public void setNormalizationData(byte[] normalizationData) {
        this.normalizationData = normalizationData;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getFromEntry() {
        return fromEntry;
    }

    public void setFromEntry(int fromEntry) {
        this.fromEntry = fromEntry;
    }

    public int getClusterCount() {
        return clusterCount;
    }

    public void setClusterCount(int clusterCount) {
        this.clusterCount = clusterCount;
    }

    public int getPredictCount() {
        return predictCount;
    }

    public void setPredictCount(int predictCount) {
        this.predictCount = predictCount;
    }

    public int getClusterType() {
        return clusterType;
    }

    public void setClusterType(int clusterType) {
        this.clusterType = clusterType;
    }

    public int getIntExt1() {
        return intExt1;
    }

    public void setIntExt1(int intExt1) {
        this.intExt1 = intExt1;
    }

    public int getIntExt2() {
        return intExt2;
    }

    public void setIntExt2(int intExt2) {
        this.intExt2 = intExt2;
    }

    public String getStrExt1() {
        return strExt1;
    }

    public void setStrExt1(String strExt1) {
        this.strExt1 = strExt1;
    }

    public String getStrExt2() {
        return strExt2;
    }

    public void setStrExt2(String strExt2) {
        this.strExt2 = strExt2;
    }
}
