/*
 * Records one location sample: coordinates, accuracy, a signal value, time, speed, provider, an
 * error code and altitude. Callers fill it through the public setters. writeToParcel flattens
 * seven fields, and CREATOR rebuilds a fresh instance through the package-private static setters
 * in the same order. time is not written, so a received copy has it at 0. Only accuracy, latitude,
 * longitude and altitude have getters; the other fields are read only by toString and
 * writeToParcel.
 */
package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RunMaplocation implements Parcelable{

    private double latitude;
    private double longitude;
    /**
     * Has no public setter, so it is set only when CREATOR reads a parcel; an instance built
     * locally keeps 0.
     */
    private int errorCode;
    private float accuracy;
    private int gpsRssi;
    /**
     * Stored as given with no unit check, and left out of the parcel.
     */
    private long time;
    private float speed;
    private String provider;

    public float getAccuracy() {
        return this.accuracy;
    }

    /** The altitude the caller measured (MapUtils.toRunMaplocation), in whole metres; not parcelled. */
    private int altitude;

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public int getAltitude() {
        return this.altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setGpsRssi(int gpsRssi) {
        this.gpsRssi = gpsRssi;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * These overload the public setters by taking the target instance first, and CREATOR uses
     * them. There is none for time or altitude, matching what the parcel carries.
     */
    static void setLatitude(RunMaplocation maplocation, double latitude) {
        maplocation.latitude = latitude;
    }

    static void setLongitude(RunMaplocation maplocation, double longitude) {
        maplocation.longitude = longitude;
    }

    static void setErrorCode(RunMaplocation maplocation, int errorCode) {
        maplocation.errorCode = errorCode;
    }

    static void setAccuracy(RunMaplocation maplocation, float accuracy) {
        maplocation.accuracy = accuracy;
    }

    static void setGpsRssi(RunMaplocation maplocation, int gpsRssi) {
        maplocation.gpsRssi = gpsRssi;
    }

    static void setSpeed(RunMaplocation maplocation, float speed) {
        maplocation.speed = speed;
    }

    static void setProvider(RunMaplocation maplocation, String provider) {
        maplocation.provider = provider;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints coordinates, error code, signal and time, but not accuracy, speed, provider or
     * altitude.
     */
    public String toString() {
        return "RunMaplocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", errorCode=" + errorCode +
                ", GPSRssi=" + gpsRssi +
                ", time=" + time +
                '}';
    }

    /**
     * The read order must match writeToParcel: two doubles, an int, a float, an int, a float, then
     * the provider string.
     */
    public static final Creator<RunMaplocation> CREATOR = new Creator<RunMaplocation>() {
    
        public RunMaplocation createFromParcel(Parcel source) {
    
            RunMaplocation runMaplocation = new RunMaplocation();
            setLatitude(runMaplocation, source.readDouble());
            setLongitude(runMaplocation, source.readDouble());
            setErrorCode(runMaplocation, source.readInt());
            setAccuracy(runMaplocation, source.readFloat());
            setGpsRssi(runMaplocation, source.readInt());
            setSpeed(runMaplocation, source.readFloat());
            setProvider(runMaplocation, source.readString());
            return runMaplocation;
        }
    
        public RunMaplocation[] newArray(int size) {
            return new RunMaplocation[size];
        }
    };

    /**
     * flags is not used, since every field written is a primitive or a String.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.errorCode);
        dest.writeFloat(this.accuracy);
        dest.writeInt(this.gpsRssi);
        dest.writeFloat(this.speed);
        dest.writeString(this.provider);
    }
}
