/*
 * Carries a resolved position between processes as a Parcelable: coordinates, address parts, error
 * code and text, location type and satellite count. The sender's writeToParcel flattens the
 * fields. The receiver's CREATOR builds an empty instance and refills it through the
 * package-private static setters in the same order. That order differs from the field order: two
 * doubles, two ints, twelve strings, then the satellite int, so both methods must change together.
 * Within the class, only toString and writeToParcel read the fields back.
 */
package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KGMaplocation implements Parcelable{

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String road;
    private String cityCode;
    private String adCode;
    private String address;
    private String poiName;
    private String street;
    private String streetNum;
    private int errorCode;
    private String errorInfo;
    private int locationType;
    private String locationDetail;
    private int satellites;

    /**
     * Leaves doubles and ints at 0 and strings null, which is the state CREATOR starts from before
     * it fills each field.
     */
    public KGMaplocation(){}

    /**
     * The static setters take the target instance as their first argument, and in this class only
     * CREATOR calls them. They do no checks, so null strings and any numbers are stored as given.
     */
    static void setLatitude(KGMaplocation kgMaplocation, double latitude) {
        kgMaplocation.latitude = latitude;
    }

    static void setLongitude(KGMaplocation kgMaplocation, double longitude) {
        kgMaplocation.longitude = longitude;
    }

    static void setProvince(KGMaplocation kgMaplocation, String province) {
        kgMaplocation.province = province;
    }

    static void setCity(KGMaplocation kgMaplocation, String city) {
        kgMaplocation.city = city;
    }

    static void setDistrict(KGMaplocation kgMaplocation, String district) {
        kgMaplocation.district = district;
    }

    static void setCityCode(KGMaplocation kgMaplocation, String cityCode) {
        kgMaplocation.cityCode = cityCode;
    }

    static void setAdCode(KGMaplocation kgMaplocation, String adCode) {
        kgMaplocation.adCode = adCode;
    }

    static void setRoad(KGMaplocation kgMaplocation, String road) {
        kgMaplocation.road = road;
    }

    static void setStreet(KGMaplocation kgMaplocation, String street) {
        kgMaplocation.street = street;
    }

    static void setAddress(KGMaplocation kgMaplocation, String address) {
        kgMaplocation.address = address;
    }

    static void setPoiName(KGMaplocation kgMaplocation, String poiName) {
        kgMaplocation.poiName = poiName;
    }

    static void setStreetNum(KGMaplocation kgMaplocation, String streetNum) {
        kgMaplocation.streetNum = streetNum;
    }

    static void setErrorCode(KGMaplocation kgMaplocation, int errorCode) {
        kgMaplocation.errorCode = errorCode;
    }

    static void setErrorInfo(KGMaplocation kgMaplocation, String errorInfo) {
        kgMaplocation.errorInfo = errorInfo;
    }

    static void setLocationType(KGMaplocation kgMaplocation, int locationType) {
        kgMaplocation.locationType = locationType;
    }

    static void setLocationDetail(KGMaplocation kgMaplocation, String locationDetail) {
        kgMaplocation.locationDetail = locationDetail;
    }

    static void setSatellites(KGMaplocation kgMaplocation, int satellites) {
        kgMaplocation.satellites = satellites;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Covers all seventeen fields, and null strings print as "null". Only the fields from province
     * to locationDetail are followed by "#". So with latitude 30.5 and longitude 114.3 the text
     * starts "latitude=30.5longitude=114.3province=".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("latitude=" + this.latitude);
        sb.append("longitude=" + this.longitude);
        sb.append("province=" + this.province + "#");
        sb.append("city=" + this.city + "#");
        sb.append("district=" + this.district + "#");
        sb.append("cityCode=" + this.cityCode + "#");
        sb.append("adCode=" + this.adCode + "#");
        sb.append("address=" + this.address + "#");
        sb.append("road=" + this.road + "#");
        sb.append("poiName=" + this.poiName + "#");
        sb.append("street=" + this.street + "#");
        sb.append("streetNum=" + this.streetNum + "#");
        sb.append("errorCode=" + this.errorCode + "#");
        sb.append("errorInfo=" + this.errorInfo + "#");
        sb.append("locationDetail=" + this.locationDetail + "#");
        sb.append("locationType=" + this.locationType);
        sb.append("satellites=" + this.satellites);
        return sb.toString();
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reading a string where an int was written
     * would misalign every later field.
     */
    public static final Creator<KGMaplocation> CREATOR = new Creator<KGMaplocation>() {

        public KGMaplocation createFromParcel(Parcel source) {
            KGMaplocation kgMaplocation = new KGMaplocation();
            setLatitude(kgMaplocation, source.readDouble());
            setLongitude(kgMaplocation, source.readDouble());
            // errorCode and locationType are read before any string because writeToParcel puts
            // both ints right after the coordinates.
            setErrorCode(kgMaplocation, source.readInt());
            setLocationType(kgMaplocation, source.readInt());
            setProvince(kgMaplocation, source.readString());
            setCity(kgMaplocation, source.readString());
            setDistrict(kgMaplocation, source.readString());
            setAddress(kgMaplocation, source.readString());
            setRoad(kgMaplocation, source.readString());
            setCityCode(kgMaplocation, source.readString());
            setAdCode(kgMaplocation, source.readString());
            setPoiName(kgMaplocation, source.readString());
            setStreet(kgMaplocation, source.readString());
            setStreetNum(kgMaplocation, source.readString());
            setErrorInfo(kgMaplocation, source.readString());
            setLocationDetail(kgMaplocation, source.readString());
            // satellites comes last, after the twelve strings, mirroring the final writeInt.
            setSatellites(kgMaplocation, source.readInt());
            return kgMaplocation;
        }

        // Returns an array of nulls of the requested size, as Parcel needs for typed array reads.
        public KGMaplocation[] newArray(int size) {
            return new KGMaplocation[size];
        }
    };

    /**
     * flags is not used, since every field is a primitive or a String.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.errorCode);
        dest.writeInt(this.locationType);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeString(this.road);
        dest.writeString(this.cityCode);
        dest.writeString(this.adCode);
        dest.writeString(this.poiName);
        dest.writeString(this.street);
        dest.writeString(this.streetNum);
        dest.writeString(this.errorInfo);
        dest.writeString(this.locationDetail);
        dest.writeInt(this.satellites);
    }
}
