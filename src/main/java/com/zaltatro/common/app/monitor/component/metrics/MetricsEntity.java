package com.zaltatro.common.app.monitor.component.metrics;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.List;

import app.monitor9.CountPair;

/**
 * The frame metrics of one finished trace, sent to the monitor process (IMonitor.reportMetrics)
 * and kept on a jank record (CompInfo): the trace's two counters and how many frames it recorded.
 */
public class MetricsEntity implements Parcelable {

    private int firstCounter;
    private int secondCounter;
    private int frameCount;

    public MetricsEntity() {
    }

    protected MetricsEntity(Parcel in) {
        firstCounter = in.readInt();
        secondCounter = in.readInt();
        frameCount = in.readInt();
    }

    /** From a finished trace: its counter difference and the frames recorded during it. */
    public static MetricsEntity fromPair(Pair<CountPair, ? extends List<?>> pair) {
        MetricsEntity entity = new MetricsEntity();
        if (pair != null) {
            if (pair.first != null) {
                entity.firstCounter = pair.first.firstCounter;
                entity.secondCounter = pair.first.secondCounter;
            }
            entity.frameCount = pair.second == null ? 0 : pair.second.size();
        }
        return entity;
    }

    public int getFirstCounter() {
        return firstCounter;
    }

    public int getSecondCounter() {
        return secondCounter;
    }

    public int getFrameCount() {
        return frameCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firstCounter);
        dest.writeInt(secondCounter);
        dest.writeInt(frameCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MetricsEntity> CREATOR = new Creator<MetricsEntity>() {
        @Override
        public MetricsEntity createFromParcel(Parcel in) {
            return new MetricsEntity(in);
        }

        @Override
        public MetricsEntity[] newArray(int size) {
            return new MetricsEntity[size];
        }
    };
}
