/*
 * Carries one report record with device, app, event, error, location and environment details, and
 * converts it to and from the tag-numbered format of ProtoReader and ProtoWriter. readFrom and
 * writeTo walk tags 0 through 68 in ascending order with a matching wire type per tag, and newInit
 * supplies blank instances. writeTo leaves platform, netStatus and logLevel out only when they
 * equal their initializer 1, other numbers only when zero, and strings only when null. The four
 * booleans are written every time. A tag or type changed in only one method sends that value to a
 * different tag than the other side uses.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 数据上报消息体（按字段标签序列化，内部使用）。
 */
@SdkMark(code = 58)
public final class ReportInfo2 extends ProtoMessage {

    public String appKey = "";
    public String imei = "";
    public String serial = "";
    public String imsi = "";
    public String mac = "";
    public String androidId = "";
    /**
     * Initialized to 1, and writeTo compares against 1 rather than 0, so platform 0 is written
     * under tag 5 while platform 1 is omitted.
     */
    public int platform = 1;
    public String osVersion = "";
    public int networkType = 0;
    public String carrier = "";
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Booleans have no skip rule: rooted, foreground, isNew and crashed are written by every
     * writeTo call, false included.
     */
    public boolean rooted = false;
    public String model = "";
    public String brand = "";
    public int dpi = 0;
    public String language = "";
    /**
     * Declared short and moved with readShort and writeShort under tag 16, so changing its type
     * also means changing both calls.
     */
    public short versionCode = 0;
    public int sdkVersion = 0;
    public String packageName = "";
    public String appVersion = "";
    public int channel = 0;
    public String buildId = "";
    /**
     * startTime, endTime and durationMs are longs under tags 22 to 24 and, like uploadTime at tag
     * 52, are omitted only when 0.
     */
    public long startTime = 0;
    public long endTime = 0;
    public long durationMs = 0;
    public String eventName = "";
    public String eventId = "";
    public String eventType = "";
    public String pageName = "";
    public String referrer = "";
    public String sessionId = "";
    public String userId = "";
    public String deviceId = "";
    public int errorCode = 0;
    public int errorType = 0;
    public boolean foreground = false;
    public String stackTrace = "";
    public String category = "";
    public String extra = "";
    public boolean isNew = false;
    public boolean crashed = false;
    public String ipAddress = "";
    /**
     * Same rule as platform: netStatus starts at 1 and tag 42 is written only when it differs from
     * 1.
     */
    public int netStatus = 1;
    public String wifiName = "";
    /**
     * Coordinates here are strings, unlike the doubles in ConfigInfo, so they follow the null-only
     * skip rule and an empty latitude is still written under tag 44.
     */
    public String latitude = "";
    public String longitude = "";
    public String city = "";
    public String province = "";
    public String country = "";
    public String district = "";
    public String address = "";
    public String poiName = "";
    public long uploadTime = 0;
    public String userAgent = "";
    public String cpuAbi = "";
    public int batteryLevel = 0;
    public String memoryInfo = "";
    public String diskInfo = "";
    public String proxyHost = "";
    /**
     * Same rule as platform: logLevel starts at 1 and tag 59 is written only when it differs from
     * 1.
     */
    public int logLevel = 1;
    public String tag = "";
    public String payload = "";
    public String signature = "";
    public String checksum = "";
    public String token = "";
    public String cookie = "";
    public String locale = "";
    public String timezone = "";
    public String remark = "";

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final ProtoMessage newInit() {
        // Returns a new instance holding only initializer values, such as platform 1 and empty
        // strings, and not a copy of this instance's fields.
        return new ReportInfo2();
    }

    @Override
    public void readFrom(ProtoReader pr) {
        // Tag 0 is the only read that passes true as the last argument, and writeTo writes appKey
        // with no null check.
        this.appKey = pr.readString(0, true);
        this.imei = pr.readString(1, false);
        this.imsi = pr.readString(2, false);
        this.mac = pr.readString(3, false);
        this.androidId = pr.readString(4, false);
        // Int, short and long reads pass the field's current value in first; on an instance from
        // newInit that is 1 for platform, while readString and readBoolean take no such value.
        this.platform = pr.readInt(this.platform, 5, false);
        this.osVersion = pr.readString(6, false);
        this.networkType = pr.readInt(this.networkType, 7, false);
        this.carrier = pr.readString(8, false);
        this.screenWidth = pr.readInt(this.screenWidth, 9, false);
        this.screenHeight = pr.readInt(this.screenHeight, 10, false);
        // Read with readBoolean under tag 11, matching the unconditional writeBoolean in writeTo.
        this.rooted = pr.readBoolean(11, false);
        this.model = pr.readString(12, false);
        this.brand = pr.readString(13, false);
        this.dpi = pr.readInt(this.dpi, 14, false);
        this.language = pr.readString(15, false);
        this.versionCode = pr.readShort(this.versionCode, 16, false);
        this.sdkVersion = pr.readInt(this.sdkVersion, 17, false);
        this.packageName = pr.readString(18, false);
        this.appVersion = pr.readString(19, false);
        this.channel = pr.readInt(this.channel, 20, false);
        this.buildId = pr.readString(21, false);
        this.startTime = pr.readLong(this.startTime, 22, false);
        this.endTime = pr.readLong(this.endTime, 23, false);
        this.durationMs = pr.readLong(this.durationMs, 24, false);
        this.eventName = pr.readString(25, false);
        this.eventId = pr.readString(26, false);
        this.eventType = pr.readString(27, false);
        this.pageName = pr.readString(28, false);
        this.referrer = pr.readString(29, false);
        this.sessionId = pr.readString(30, false);
        this.userId = pr.readString(31, false);
        this.deviceId = pr.readString(32, false);
        this.errorCode = pr.readInt(this.errorCode, 33, false);
        this.errorType = pr.readInt(this.errorType, 34, false);
        this.foreground = pr.readBoolean(35, false);
        this.stackTrace = pr.readString(36, false);
        this.category = pr.readString(37, false);
        this.extra = pr.readString(38, false);
        this.isNew = pr.readBoolean(39, false);
        this.crashed = pr.readBoolean(40, false);
        this.ipAddress = pr.readString(41, false);
        // netStatus receives its current value, 1 on a fresh instance, just like platform at tag
        // 5.
        this.netStatus = pr.readInt(this.netStatus, 42, false);
        this.wifiName = pr.readString(43, false);
        this.latitude = pr.readString(44, false);
        this.longitude = pr.readString(45, false);
        this.city = pr.readString(46, false);
        this.province = pr.readString(47, false);
        this.country = pr.readString(48, false);
        this.district = pr.readString(49, false);
        this.address = pr.readString(50, false);
        this.poiName = pr.readString(51, false);
        this.uploadTime = pr.readLong(this.uploadTime, 52, false);
        this.userAgent = pr.readString(53, false);
        this.cpuAbi = pr.readString(54, false);
        this.batteryLevel = pr.readInt(this.batteryLevel, 55, false);
        this.memoryInfo = pr.readString(56, false);
        this.diskInfo = pr.readString(57, false);
        this.proxyHost = pr.readString(58, false);
        this.logLevel = pr.readInt(this.logLevel, 59, false);
        this.tag = pr.readString(60, false);
        this.payload = pr.readString(61, false);
        this.signature = pr.readString(62, false);
        this.checksum = pr.readString(63, false);
        this.token = pr.readString(64, false);
        this.cookie = pr.readString(65, false);
        this.locale = pr.readString(66, false);
        this.timezone = pr.readString(67, false);
        this.remark = pr.readString(68, false);
    }

    @Override
    public void writeTo(ProtoWriter pw) {
        // appKey is written unconditionally; every string below is skipped only when null, so an
        // empty string such as the default is still written.
        pw.writeString(this.appKey, 0);
        if (this.imei != null) pw.writeString(this.imei, 1);
        if (this.imsi != null) pw.writeString(this.imsi, 2);
        if (this.mac != null) pw.writeString(this.mac, 3);
        if (this.androidId != null) pw.writeString(this.androidId, 4);
        // Example: platform 1 omits tag 5, and platform 0 or 2 writes it.
        if (1 != this.platform) pw.writeInt(this.platform, 5);
        if (this.osVersion != null) pw.writeString(this.osVersion, 6);
        // Ints with a 0 initializer, such as networkType, are omitted only at 0, so networkType 0
        // never appears in the output.
        if (this.networkType != 0) pw.writeInt(this.networkType, 7);
        if (this.carrier != null) pw.writeString(this.carrier, 8);
        if (this.screenWidth != 0) pw.writeInt(this.screenWidth, 9);
        if (this.screenHeight != 0) pw.writeInt(this.screenHeight, 10);
        // Written whether true or false, so tag 11 is in every output; tags 35, 39 and 40 behave
        // the same way.
        pw.writeBoolean(this.rooted, 11);
        if (this.model != null) pw.writeString(this.model, 12);
        if (this.brand != null) pw.writeString(this.brand, 13);
        if (this.dpi != 0) pw.writeInt(this.dpi, 14);
        if (this.language != null) pw.writeString(this.language, 15);
        // versionCode goes out through writeShort only when nonzero, mirroring readShort on tag
        // 16.
        if (this.versionCode != 0) pw.writeShort(this.versionCode, 16);
        if (this.sdkVersion != 0) pw.writeInt(this.sdkVersion, 17);
        if (this.packageName != null) pw.writeString(this.packageName, 18);
        if (this.appVersion != null) pw.writeString(this.appVersion, 19);
        if (this.channel != 0) pw.writeInt(this.channel, 20);
        if (this.buildId != null) pw.writeString(this.buildId, 21);
        // Longs are skipped only at 0: startTime 0 leaves tag 22 out, and any other value,
        // negative included, is written.
        if (this.startTime != 0) pw.writeLong(this.startTime, 22);
        if (this.endTime != 0) pw.writeLong(this.endTime, 23);
        if (this.durationMs != 0) pw.writeLong(this.durationMs, 24);
        if (this.eventName != null) pw.writeString(this.eventName, 25);
        if (this.eventId != null) pw.writeString(this.eventId, 26);
        if (this.eventType != null) pw.writeString(this.eventType, 27);
        if (this.pageName != null) pw.writeString(this.pageName, 28);
        if (this.referrer != null) pw.writeString(this.referrer, 29);
        if (this.sessionId != null) pw.writeString(this.sessionId, 30);
        if (this.userId != null) pw.writeString(this.userId, 31);
        if (this.deviceId != null) pw.writeString(this.deviceId, 32);
        if (this.errorCode != 0) pw.writeInt(this.errorCode, 33);
        if (this.errorType != 0) pw.writeInt(this.errorType, 34);
        pw.writeBoolean(this.foreground, 35);
        if (this.stackTrace != null) pw.writeString(this.stackTrace, 36);
        if (this.category != null) pw.writeString(this.category, 37);
        if (this.extra != null) pw.writeString(this.extra, 38);
        pw.writeBoolean(this.isNew, 39);
        pw.writeBoolean(this.crashed, 40);
        if (this.ipAddress != null) pw.writeString(this.ipAddress, 41);
        // As with platform, netStatus 1 is left out and netStatus 0 is written under tag 42.
        if (1 != this.netStatus) pw.writeInt(this.netStatus, 42);
        if (this.wifiName != null) pw.writeString(this.wifiName, 43);
        // latitude and longitude are strings, so only null suppresses tags 44 and 45.
        if (this.latitude != null) pw.writeString(this.latitude, 44);
        if (this.longitude != null) pw.writeString(this.longitude, 45);
        if (this.city != null) pw.writeString(this.city, 46);
        if (this.province != null) pw.writeString(this.province, 47);
        if (this.country != null) pw.writeString(this.country, 48);
        if (this.district != null) pw.writeString(this.district, 49);
        if (this.address != null) pw.writeString(this.address, 50);
        if (this.poiName != null) pw.writeString(this.poiName, 51);
        if (this.uploadTime != 0) pw.writeLong(this.uploadTime, 52);
        if (this.userAgent != null) pw.writeString(this.userAgent, 53);
        if (this.cpuAbi != null) pw.writeString(this.cpuAbi, 54);
        if (this.batteryLevel != 0) pw.writeInt(this.batteryLevel, 55);
        if (this.memoryInfo != null) pw.writeString(this.memoryInfo, 56);
        if (this.diskInfo != null) pw.writeString(this.diskInfo, 57);
        if (this.proxyHost != null) pw.writeString(this.proxyHost, 58);
        // logLevel 1 is left out and any other value, 0 included, is written under tag 59.
        if (1 != this.logLevel) pw.writeInt(this.logLevel, 59);
        if (this.tag != null) pw.writeString(this.tag, 60);
        if (this.payload != null) pw.writeString(this.payload, 61);
        if (this.signature != null) pw.writeString(this.signature, 62);
        if (this.checksum != null) pw.writeString(this.checksum, 63);
        if (this.token != null) pw.writeString(this.token, 64);
        if (this.cookie != null) pw.writeString(this.cookie, 65);
        if (this.locale != null) pw.writeString(this.locale, 66);
        if (this.timezone != null) pw.writeString(this.timezone, 67);
        // remark at tag 68 ends both the read and the write sequence.
        if (this.remark != null) pw.writeString(this.remark, 68);
    }
}
