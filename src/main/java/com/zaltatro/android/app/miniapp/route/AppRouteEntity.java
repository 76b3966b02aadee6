/*
 * Holds one mini app or offline H5 package route as plain fields with getters and setters, and
 * carries it between components as a Parcelable. The Parcel constructor and writeToParcel read and
 * write the same fields in the same order, and both skip options, so an unparcelled copy always
 * has options null. Beyond the accessors, getSeparatePackage finds a sub-package by name, isGame
 * classifies appType, and the no-argument setDownloadEndTime and setQueryEndTime stamp the current
 * time. H5OfflinePkgInstaller also stores routes as JSON through Gson and builds fresh ones with
 * the no-argument constructor.
 */
package com.zaltatro.android.app.miniapp.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.miniapp.engine.download.MiniAppResultEntity;
import com.zaltatro.common.base.INoProguard;

import java.util.List;

/**
 * Where a mini app or offline H5 package is and how it was fetched: its id (pid), version, type
 * (AppContentType), download url and local path, its mini-program card data, and the timings and
 * result of the query and download. Passed to EvvivoWebFragment as the "app_route_data" parcelable.
 */
public class AppRouteEntity implements INoProguard, Parcelable {
    /** mini app / offline package id (project name) */
    private String pid;
    private String id;
    private String version;
    /** package download url */
    private String url;
    /** local path of the unpacked package */
    private String appPath;
    /** page to open instead when the package can't be used */
    private String redirectUrl;
    /**
     * H5OfflinePkgInstaller.updateBuiltinRoute stores "v3" or "v2" here, the link mode the page
     * was opened with.
     */
    private String patternVersion;
    /** hash of the package zip */
    private String fileHash;
    private String sdkVersion;
    private String name;
    private String desc;
    private String icon;
    private String company;
    private String authorNickname;
    private String authorPic;
    private String miniAppType;
    private String miniAppOfficial;
    private String entityName;
    private String shareTitle;
    private String shareSubTitle;
    private String from;
    /** source path of the entry that opened it */
    private String fo;
    private String refer;
    /** an AppContentType */
    private int appType;
    /** http code of the package download */
    private int responseCode;
    private int adMark;
    private long authorId;
    private long entityId;
    /**
     * Start and end stamps of the download and of the version query. The end ones can be set to
     * System.currentTimeMillis() by the no-argument setters below; the start ones are set only
     * through their long setters.
     */
    private long downloadStartTime;
    private long downloadEndTime;
    private long queryStartTime;
    private long queryEndTime;
    /** whether the package is a full one (not a patch) */
    private boolean full;
    private boolean unzip;
    private boolean downloadFail;
    /** whether the package was just downloaded rather than cached */
    private boolean fromDownload;
    /** whether every entry asks for the version first */
    private boolean evvivoSyncUpdate;
    private boolean outerUrl;
    /**
     * Parcelled as a typed list of PreLoadEntity; a null list is written as null and read back as
     * null.
     */
    private List<PreLoadEntity> preloadRules;
    /** the mini program's options as the server sent them (not parcelled) */
    private Object options;
    /** the sub-packages of the mini app */
    private List<MiniAppResultEntity.DataBean.InfoBean.separate_package_list> separate_package_list;

    /**
     * Leaves every field null, zero or false. H5OfflinePkgInstaller uses it for a new H5 route,
     * then sets pid and appType 3; Gson can also use it when reading a stored route back from
     * JSON.
     */
    public AppRouteEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: 23 strings, 3 ints, 6 longs, 6 flag bytes,
     * then the two lists. A field moved in one method but not the other would shift every later
     * value into the wrong field. options is never read.
     */
    protected AppRouteEntity(Parcel in) {
        pid = in.readString();
        id = in.readString();
        version = in.readString();
        url = in.readString();
        appPath = in.readString();
        redirectUrl = in.readString();
        patternVersion = in.readString();
        fileHash = in.readString();
        sdkVersion = in.readString();
        name = in.readString();
        desc = in.readString();
        icon = in.readString();
        company = in.readString();
        authorNickname = in.readString();
        authorPic = in.readString();
        miniAppType = in.readString();
        miniAppOfficial = in.readString();
        entityName = in.readString();
        shareTitle = in.readString();
        shareSubTitle = in.readString();
        from = in.readString();
        fo = in.readString();
        refer = in.readString();
        appType = in.readInt();
        responseCode = in.readInt();
        adMark = in.readInt();
        authorId = in.readLong();
        entityId = in.readLong();
        downloadStartTime = in.readLong();
        downloadEndTime = in.readLong();
        queryStartTime = in.readLong();
        queryEndTime = in.readLong();
        // Each flag travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        full = in.readByte() != 0;
        unzip = in.readByte() != 0;
        downloadFail = in.readByte() != 0;
        fromDownload = in.readByte() != 0;
        evvivoSyncUpdate = in.readByte() != 0;
        outerUrl = in.readByte() != 0;
        // The lists come last; createTypedArrayList rebuilds each element through its type's
        // CREATOR, so both element types must stay Parcelable.
        preloadRules = in.createTypedArrayList(PreLoadEntity.CREATOR);
        separate_package_list = in.createTypedArrayList(MiniAppResultEntity.DataBean.InfoBean.separate_package_list.CREATOR);
    }

    /**
     * The platform looks up the creator under this name to rebuild an entity from a Parcel or to
     * allocate an array of them.
     */
    public static final Creator<AppRouteEntity> CREATOR = new Creator<AppRouteEntity>() {
        @Override
        public AppRouteEntity createFromParcel(Parcel in) {
            return new AppRouteEntity(in);
        }

        @Override
        public AppRouteEntity[] newArray(int size) {
            return new AppRouteEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags stay 0.
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field, so a new field goes into both methods at
     * the same position. options is an untyped Object and is left out, so it does not survive the
     * parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(id);
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(appPath);
        dest.writeString(redirectUrl);
        dest.writeString(patternVersion);
        dest.writeString(fileHash);
        dest.writeString(sdkVersion);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(company);
        dest.writeString(authorNickname);
        dest.writeString(authorPic);
        dest.writeString(miniAppType);
        dest.writeString(miniAppOfficial);
        dest.writeString(entityName);
        dest.writeString(shareTitle);
        dest.writeString(shareSubTitle);
        dest.writeString(from);
        dest.writeString(fo);
        dest.writeString(refer);
        dest.writeInt(appType);
        dest.writeInt(responseCode);
        dest.writeInt(adMark);
        dest.writeLong(authorId);
        dest.writeLong(entityId);
        dest.writeLong(downloadStartTime);
        dest.writeLong(downloadEndTime);
        dest.writeLong(queryStartTime);
        dest.writeLong(queryEndTime);
        dest.writeByte((byte) (full ? 1 : 0));
        dest.writeByte((byte) (unzip ? 1 : 0));
        dest.writeByte((byte) (downloadFail ? 1 : 0));
        dest.writeByte((byte) (fromDownload ? 1 : 0));
        dest.writeByte((byte) (evvivoSyncUpdate ? 1 : 0));
        dest.writeByte((byte) (outerUrl ? 1 : 0));
        // writeTypedList accepts a null list and marks it, so the reading side gets null back; an
        // empty list comes back as an empty list.
        dest.writeTypedList(preloadRules);
        dest.writeTypedList(separate_package_list);
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getPatternVersion() {
        return patternVersion;
    }

    public void setPatternVersion(String patternVersion) {
        this.patternVersion = patternVersion;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAuthorNickname() {
        return authorNickname;
    }

    public void setAuthorNickname(String authorNickname) {
        this.authorNickname = authorNickname;
    }

    public String getAuthorPic() {
        return authorPic;
    }

    public void setAuthorPic(String authorPic) {
        this.authorPic = authorPic;
    }

    public String getMiniAppType() {
        return miniAppType;
    }

    public void setMiniAppType(String miniAppType) {
        this.miniAppType = miniAppType;
    }

    public String getMiniAppOfficial() {
        return miniAppOfficial;
    }

    public void setMiniAppOfficial(String miniAppOfficial) {
        this.miniAppOfficial = miniAppOfficial;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSubTitle() {
        return shareSubTitle;
    }

    public void setShareSubTitle(String shareSubTitle) {
        this.shareSubTitle = shareSubTitle;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFo() {
        return fo;
    }

    public void setFo(String fo) {
        this.fo = fo;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getAdMark() {
        return adMark;
    }

    public void setAdMark(int adMark) {
        this.adMark = adMark;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getDownloadEndTime() {
        return downloadEndTime;
    }

    public void setDownloadEndTime(long downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public long getQueryStartTime() {
        return queryStartTime;
    }

    public void setQueryStartTime(long queryStartTime) {
        this.queryStartTime = queryStartTime;
    }

    public long getQueryEndTime() {
        return queryEndTime;
    }

    public void setQueryEndTime(long queryEndTime) {
        this.queryEndTime = queryEndTime;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public boolean isUnzip() {
        return unzip;
    }

    public void setUnzip(boolean unzip) {
        this.unzip = unzip;
    }

    public boolean isDownloadFail() {
        return downloadFail;
    }

    public void setDownloadFail(boolean downloadFail) {
        this.downloadFail = downloadFail;
    }

    public boolean isFromDownload() {
        return fromDownload;
    }

    public void setFromDownload(boolean fromDownload) {
        this.fromDownload = fromDownload;
    }

    public boolean isEvvivoSyncUpdate() {
        return evvivoSyncUpdate;
    }

    public void setEvvivoSyncUpdate(boolean evvivoSyncUpdate) {
        this.evvivoSyncUpdate = evvivoSyncUpdate;
    }

    public boolean isOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(boolean outerUrl) {
        this.outerUrl = outerUrl;
    }

    public List<PreLoadEntity> getPreloadRules() {
        return preloadRules;
    }

    public void setPreloadRules(List<PreLoadEntity> preloadRules) {
        this.preloadRules = preloadRules;
    }

    /**
     * Returns the held list itself, not a copy, so changes the caller makes show up in this
     * entity.
     */
    public List<MiniAppResultEntity.DataBean.InfoBean.separate_package_list> getSeparate_package_list() {
        return separate_package_list;
    }

    /** The separate package of the name, null when the route has none such. */
    public MiniAppResultEntity.DataBean.InfoBean.separate_package_list getSeparatePackage(String name) {
        // A null list or a null name yields null rather than an exception.
        if (separate_package_list == null || name == null) {
            return null;
        }
        // Scans linearly in list order and skips null entries. With duplicate names the first
        // match wins: for entries named "a", "b", "a", a lookup of "a" returns the first one. The
        // comparison is an exact, case-sensitive equals.
        for (MiniAppResultEntity.DataBean.InfoBean.separate_package_list pkg : separate_package_list) {
            if (pkg != null && name.equals(pkg.getName())) {
                return pkg;
            }
        }
        return null;
    }

    public void setSeparate_package_list(List<MiniAppResultEntity.DataBean.InfoBean.separate_package_list> separate_package_list) {
        this.separate_package_list = separate_package_list;
    }

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    /** Marks the download as ended now. */
    public void setDownloadEndTime() {
        // Overload of the long setter that stamps wall-clock milliseconds. If the start was stored
        // at 1000 on the same clock and this call runs at 1350, the download took 350 ms.
        this.downloadEndTime = System.currentTimeMillis();
    }

    /** Marks the version query as ended now. */
    public void setQueryEndTime() {
        // Same stamping for the end of the version query, to be read against queryStartTime.
        this.queryEndTime = System.currentTimeMillis();
    }

    /** Whether it is a game (single or compete) rather than an app. */
    public boolean isGame() {
        // Only the two game constants of AppContentType count; every other appType value reads as
        // not a game.
        return appType == AppContentType.TYPE_GAME_SINGLE || appType == AppContentType.TYPE_GAME_COMPETE;
    }

    @Override
    public String toString() {
        // Prints only seven fields, for logs. A route with pid "demo" and version "1.2" prints as
        // AppRouteEntity{pid=demo, version=1.2, ...}, and a null string prints as "null".
        return "AppRouteEntity{pid=" + pid + ", version=" + version + ", appType=" + appType + ", url=" + url
                + ", appPath=" + appPath + ", full=" + full + ", fromDownload=" + fromDownload + "}";
    }
}
