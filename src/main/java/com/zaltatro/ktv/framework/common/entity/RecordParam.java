/*
 * Mutable set of recording parameters: output path and format, accompaniment and vocal track
 * files, time range, volume ratio, effect settings, harmony settings and mute intervals. It can be
 * passed along as a Parcel. Most fields are public and are also reachable through getters and
 * setters. writeToParcel and the Parcel constructor share one field order that differs from the
 * declaration order. Only the fields they list make the trip; the rest arrive with their
 * initializer values.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 录制参数实体类
 */
public class RecordParam implements Parcelable {

    public String destpath; //录制后保存的路径
    public int formattype = 0; //保存的格式
    public String accompany = null; //伴奏(背景音轨)文件名
    /**
     * Not part of the Parcel data, like volRatio, vst, tuningValue and extEffect, so a copy
     * rebuilt from a Parcel has 0 here and the initializer values in those fields.
     */
    public long streambaseAccompany = 0;
    public long startMs = 0; //伴奏(背景音轨)的起始时间
    public long endMs = 0; //伴奏(背景音轨)的结束时间
    public long startRecordMs = 0; //录制的起始时间
    public String accompany2 = null; //人声(原唱音轨)文件名
    public double volRatio = 1; //伴奏相对人声的音量
    public int vst = 0; //变速效果
    public String tuningValue; //调音表
    public String extEffect; //扩展音效字符串
    public List<Interval> recordMuteIntervals;//需要唱错提醒的区间信息
    public List<Interval> accompany2MuteIntervals;//原唱中需要静音的区间信息

    public int recordType = 0;
    public int harmonyIndex;//和声模式索引
    public String harmonyPath;//和声模式音效文件路径

    public static final Creator<RecordParam> CREATOR = new Creator<RecordParam>() {
        @Override
        public RecordParam createFromParcel(Parcel in) {
            return new RecordParam(in);
        }

        @Override
        public RecordParam[] newArray(int size) {
            return new RecordParam[size];
        }
    };

    public RecordParam() {
    }

    /**
     * Reads in the order writeToParcel writes: path, format, accompany, the three times,
     * accompany2, the accompany2 mute intervals before the record mute intervals, then recordType,
     * harmonyPath and harmonyIndex. Keep both methods in step when adding a field.
     */
    protected RecordParam(Parcel in) {
        destpath = in.readString();
        formattype = in.readInt();
        accompany = in.readString();
        startMs = in.readLong();
        endMs = in.readLong();
        startRecordMs = in.readLong();
        accompany2 = in.readString();
        // Interval.CREATOR rebuilds each element. This list comes before recordMuteIntervals to
        // match writeTypedList below, which is the reverse of the order the fields are declared
        // in.
        accompany2MuteIntervals = in.createTypedArrayList(Interval.CREATOR);
        recordMuteIntervals = in.createTypedArrayList(Interval.CREATOR);
        recordType = in.readInt();
        harmonyPath = in.readString();
        harmonyIndex =in.readInt();
    }

    public String getDestpath() {
        return destpath;
    }

    public void setDestpath(String destpath) {
        this.destpath = destpath;
    }

    public int getFormattype() {
        return formattype;
    }

    public void setFormattype(int formattype) {
        this.formattype = formattype;
    }

    public String getAccompany() {
        return accompany;
    }

    public void setAccompany(String accompany) {
        this.accompany = accompany;
    }

    public long getStreamBaseAccompany() {
        return streambaseAccompany;
    }

    public void setStreamBaseAccompany(long streambaseAccompany) {
        this.streambaseAccompany = streambaseAccompany;
    }

    public long getStartMs() {
        return startMs;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public long getStartRecordMs() {
        return startRecordMs;
    }

    public void setStartRecordMs(long startRecordMs) {
        this.startRecordMs = startRecordMs;
    }

    public String getAccompany2() {
        return accompany2;
    }

    public void setAccompany2(String accompany2) {
        this.accompany2 = accompany2;
    }


    public List<Interval> getRecordMuteIntervals() {
        return recordMuteIntervals;
    }

    public void setRecordMuteIntervals(List<Interval> recordMuteIntervals) {
        this.recordMuteIntervals = recordMuteIntervals;
    }

    public List<Interval> getAccompany2MuteIntervals() {
        return accompany2MuteIntervals;
    }

    public void setAccompany2MuteIntervals(List<Interval> accompany2MuteIntervals) {
        this.accompany2MuteIntervals = accompany2MuteIntervals;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write has a matching read at the same position in the Parcel constructor. Swapping two
     * writes of the same type, such as the two interval lists or the two strings at the end, would
     * quietly exchange their values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destpath);
        dest.writeInt(formattype);
        dest.writeString(accompany);
        dest.writeLong(startMs);
        dest.writeLong(endMs);
        dest.writeLong(startRecordMs);
        dest.writeString(accompany2);
        dest.writeTypedList(accompany2MuteIntervals);
        dest.writeTypedList(recordMuteIntervals);
        dest.writeInt(recordType);
        dest.writeString(harmonyPath);
        dest.writeInt(harmonyIndex);
    }
    
}
