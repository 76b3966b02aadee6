/*
 * Holds the flags, texts, keys and ids that describe a song add or collect action, as a mutable
 * bean that can be copied with clone and written to an Android Parcel. Nearly every accessor first
 * consults SwordProxy when SwordSwitches.switches4 is non-null; a result marked isSupported
 * replaces a getter's value or makes a setter skip its store. Otherwise values live in plain
 * fields filled by the constructors or the setters. writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order, and clone builds its copy field by field through
 * the setters.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 添加本地/云盘/下载源的歌曲model
 */
public class CloudMusicModel implements Parcelable {
    /**
     * Set from the first constructor argument. Like the other parcelled booleans, it is written as
     * int 1 or 0 and read back as true only when that int equals 1.
     */
    private boolean toast;
    private boolean checkFull;
    private String successTips;
    private boolean all;
    private String callbackKey;
    private int defaultMode = 1;
    /**
     * May stay null. writeToParcel serializes it as it is and createFromParcel restores null,
     * while getSelectedMode turns a null into SelectMode.Single.
     */
    private MusicActionTask.SelectMode selectedMode;
    private String extraData;
    /**
     * Only the six-argument constructor or its setter sets this; the five-argument constructor
     * leaves it false.
     */
    private boolean useModelSuccessTips;

    private boolean fromCloud;

    /**
     * 是否自动判断用户的联合收藏设置
     */
    private boolean autoCheckFavMode = true;

    /**
     * 收藏是创建歌单还是添加到歌单
     */
    private boolean isCreateNew = false;

    /**
     * 收藏的内容(歌单/单曲)
     */
    private String favType = "单曲";
    /**
     * 收藏来源
     */
    private String favSource = "";

    /**
     * 在线还是下载
     */
    private boolean fromDownloadTask;

    /**
     * 当前歌单的id
     */
    private long curPlaylistId = -1;

    /**
     * 添加操作成功后跳转的类型
     */
    private CloudToolMarker addListJumpType;

    /**
     * 是否是收听FM页面的添加操作
     */
    private boolean isSpecialPlayFragment;

    /**
     * 是否强制退成单点
     */
    private boolean forceSingleMode;

    //新的动态云同步任务结果
    private int cloudResult;

    /**
     * 拷贝歌单的名称
     */
    private String copyName;

    /**
     * 拷贝歌单的来源Id
     */
    private String copyFromId;

    //歌单来源
    private String playlistSourcePath;

    /**
     * 收藏单曲，用来区分调用流程
     */
    private int fromType;

    /**
     * Exposed through getFavRaise and setFavRaise without the m prefix; clone copies it and
     * toString prints it under mFavRaise.
     */
    private String mFavRaise;

    /**
     * 云的来源歌单名称
     */
    private String cloudSourceName;

    /**
     * Starts with a fixed default label, so a model that never calls setBiSvar3 still carries a
     * non-null value into clones and parcels.
     */
    private String biSvar3="其他";
    private String svar1;
    private String svar2;
    private String extraTag;
    private String sourceKey;
    private int cloudType;
    private String coverUrl;
    private String pathKey;
    private String pendingKey;
    /**
     * A Parcelable held by reference: clone hands the same instance to the copy, and writeToParcel
     * nests it with writeParcelable, which also accepts null.
     */
    private CylevelCollectTrace collectTrace;

    /**
     * Written last by writeToParcel and read last by createFromParcel; a new parcelled field must
     * be added at matching positions on both sides.
     */
    private String extraInfo;

    /**
     * Leaves each field at its initializer: true for autoCheckFavMode, -1 for curPlaylistId, 1 for
     * defaultMode, fixed strings for favType, favSource and biSvar3, and false, 0 or null
     * elsewhere. clone and createFromParcel both start from this constructor.
     */
    public CloudMusicModel() {
    }

    /**
     * callbackKey goes through setCallbackKey, so a supported proxy result can block that one
     * store, while toast, checkFull, successTips and all are assigned directly.
     */
    public CloudMusicModel(boolean istoast, boolean isCheckFull, String str, String callbackKey, boolean isAll) {
        toast = istoast;
        checkFull = isCheckFull;
        successTips = str;
        setCallbackKey(callbackKey);
        all = isAll;
    }

    public CloudMusicModel(boolean istoast, boolean isCheckFull, String str, String callbackKey, boolean isAll,
                           boolean useModelTips){
        // Runs the five-argument constructor first, then assigns useModelTips straight to the
        // field, without the setter's proxy check.
        this(istoast, isCheckFull, str, callbackKey, isAll);
        this.useModelSuccessTips = useModelTips;
    }


    public boolean isUseModelSuccessTips() {
        // With switches4 non-null, proxy0Arg receives this object and a constant tied to this
        // method; if the result has isSupported set, its result object is cast and returned
        // instead of the field. The other getters repeat this pattern.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317544112185893L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return useModelSuccessTips;
    }

    public void setUseModelSuccessTips(boolean useModelSuccessTips) {
        // The && short-circuits, so proxy1Arg runs only when switches4 is non-null; if it reports
        // isSupported, the method returns and the field keeps its old value. The other setters
        // follow the same shape.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(useModelSuccessTips, this, 317548407153190L).isSupported) {
            return;
        }
        this.useModelSuccessTips = useModelSuccessTips;
    }

    public CloudToolMarker getAddListJumpType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317651486369830L);
            if (result.isSupported) {
                return (CloudToolMarker) result.result;
            }
        }
        // writeToParcel does not include this reference, so a model rebuilt from a parcel returns
        // null here; clone passes the same object on.
        return addListJumpType;
    }

    public void setAddListJumpType(CloudToolMarker addListJumpType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(addListJumpType, this, 317655781337127L).isSupported) {
            return;
        }
        this.addListJumpType = addListJumpType;
    }

    public long getCurPlaylistId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317630011533345L);
            if (result.isSupported) {
                // The proxy result is unboxed as Long; without a proxy, a model built with the
                // no-arg constructor returns -1.
                return (Long) result.result;
            }
        }
        return curPlaylistId;
    }

    public void setCurPlaylistId(long curPlaylistId) {
        // The long argument is boxed when handed to proxy1Arg.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(curPlaylistId, this, 317634306500642L).isSupported) {
            return;
        }
        this.curPlaylistId = curPlaylistId;
    }

    public boolean isFromDownloadTask() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317458212838945L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromDownloadTask;
    }

    public void setFromDownloadTask(boolean fromDownloadTask) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fromDownloadTask, this, 317462507806242L).isSupported) {
            return;
        }
        this.fromDownloadTask = fromDownloadTask;
    }

    public boolean isCreateNew() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317466802773539L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isCreateNew;
    }

    public void setCreateNew(boolean createNew) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(createNew, this, 317471097740836L).isSupported) {
            return;
        }
        isCreateNew = createNew;
    }

    public String getFavType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317483982642727L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Non-null by default; it becomes null only if null is set, or if a null was written to
        // the parcel it came from.
        return favType;
    }

    public void setFavType(String favType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(favType, this, 317488277610528L).isSupported) {
            return;
        }
        this.favType = favType;
    }

    public boolean isAutoCheckFavMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317587061859367L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return autoCheckFavMode;
    }

    public void setAutoCheckFavMode(boolean autoCheckFavMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoCheckFavMode, this, 317591356827168L).isSupported) {
            return;
        }
        this.autoCheckFavMode = autoCheckFavMode;
    }

    public int getCloudResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317518342381607L);
            if (result.isSupported) {
                // clone copies this value, but writeToParcel leaves it out, so after a parcel
                // round trip it reads 0.
                return (Integer) result.result;
            }
        }
        return cloudResult;
    }

    public void setCloudResult(int cloudResult) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cloudResult, this, 317522637349408L).isSupported) {
            return;
        }
        this.cloudResult = cloudResult;
    }

    public String getSourceKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317526932316705L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sourceKey, this, 317531227284002L).isSupported) {
            return;
        }
        this.sourceKey = sourceKey;
    }

    public void setPathKey(String pathKey) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pathKey, this, 317711615912996L).isSupported) {
            return;
        }
        this.pathKey = pathKey;
    }

    public String getPendingKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317410968197670L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return pendingKey;
    }

    public void setPendingKey(String pendingKey) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pendingKey, this, 317406673230373L).isSupported) {
            return;
        }
        this.pendingKey = pendingKey;
    }

    public String getPlaylistSourcePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317501162512419L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return playlistSourcePath;
    }

    public void setPlaylistSourcePath(String playlistSourcePath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playlistSourcePath, this, 317505457479716L).isSupported) {
            return;
        }
        this.playlistSourcePath = playlistSourcePath;
    }

    public String getCloudSourceName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317617126630950L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return cloudSourceName;
    }

    public void setCloudSourceName(String cloudSourceName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cloudSourceName, this, 317612831663653L).isSupported) {
            return;
        }
        this.cloudSourceName = cloudSourceName;
    }

    public String getFavRaise() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317595651794465L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mFavRaise;
    }

    public void setFavRaise(String mFavRaise) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mFavRaise, this, 317599946761762L).isSupported) {
            return;
        }
        this.mFavRaise = mFavRaise;
    }

    public String getBiSvar3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317621421598247L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return biSvar3;
    }

    public void setBiSvar3(String biSvar3) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(biSvar3, this, 317625716566048L).isSupported) {
            return;
        }
        this.biSvar3 = biSvar3;
    }

    public boolean isSpecialPlayFragment() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317552702120487L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // clone copies this flag; the parcel does not carry it, so a rebuilt model reads false.
        return isSpecialPlayFragment;
    }

    public void setSpecialPlayFragment(boolean specialPlayFragment) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(specialPlayFragment, this, 317556997088288L).isSupported) {
            return;
        }
        isSpecialPlayFragment = specialPlayFragment;
    }

    public int getCloudType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317380903426087L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cloudType, this, 317385198393888L).isSupported) {
            return;
        }
        this.cloudType = cloudType;
    }

    public CylevelCollectTrace getCollectTrace() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317389493361185L);
            if (result.isSupported) {
                return (CylevelCollectTrace) result.result;
            }
        }
        // Returns the shared instance, not a copy; changes made through it are seen by every model
        // holding the same reference, clones included.
        return collectTrace;
    }

    public void setCollectTrace(CylevelCollectTrace collectTrace) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(collectTrace, this, 317393788328482L).isSupported) {
            return;
        }
        this.collectTrace = collectTrace;
    }

    public boolean isToast() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317415263164967L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return toast;
    }

    public void setToast(boolean toast) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(toast, this, 317419558132768L).isSupported) {
            return;
        }
        this.toast = toast;
    }

    public boolean isCheckFull() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317423853100065L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return checkFull;
    }

    public void setCheckFull(boolean checkFull) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(checkFull, this, 317428148067362L).isSupported) {
            return;
        }
        this.checkFull = checkFull;
    }

    public String getSuccessTips() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317432443034659L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return successTips;
    }

    public void setSuccessTips(String successTips) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(successTips, this, 317436738001956L).isSupported) {
            return;
        }
        this.successTips = successTips;
    }

    public boolean isAll() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317449622903847L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return all;
    }

    public void setAll(boolean all) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(all, this, 317453917871648L).isSupported) {
            return;
        }
        this.all = all;
    }

    public String getCallbackKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317441032969253L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return callbackKey;
    }

    public void setCallbackKey(String callbackKey) {
        // Both constructors store callbackKey through this setter, so a supported proxy result
        // here also drops the value given at construction.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callbackKey, this, 317445327936550L).isSupported) {
            return;
        }
        this.callbackKey = callbackKey;
    }

    public void setSelectedMode(MusicActionTask.SelectMode selectedMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selectedMode, this, 317479687675430L).isSupported) {
            return;
        }
        this.selectedMode = selectedMode;
    }

    public MusicActionTask.SelectMode getSelectedMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317475392708133L);
            if (result.isSupported) {
                return (MusicActionTask.SelectMode) result.result;
            }
        }
        // A null field, as after the no-arg constructor, reads as SelectMode.Single. The field
        // itself keeps null, so toString and writeToParcel see null.
        return selectedMode == null ? MusicActionTask.SelectMode.Single : selectedMode;
    }

    public void setExtraData(String extraData) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(extraData, this, 317582766892070L).isSupported) {
            return;
        }
        // The value is carried by clone, writeToParcel and toString.
        this.extraData = extraData;
    }

    public void setFromCloud(boolean b) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(b, this, 317642896435236L).isSupported) {
            return;
        }
        fromCloud = b;
    }

    public boolean isFromCloud() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317638601467939L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromCloud;
    }

    public boolean isForceSingleMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317664371272225L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return forceSingleMode;
    }

    public void setForceSingleMode(boolean forceSingleMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(forceSingleMode, this, 317660076304928L).isSupported) {
            return;
        }
        this.forceSingleMode = forceSingleMode;
    }

    public String getCopyName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317561292055585L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return copyName;
    }

    public void setCopyName(String copyName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(copyName, this, 317565587022882L).isSupported) {
            return;
        }
        this.copyName = copyName;
    }

    public String getCopyFromId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317569881990179L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return copyFromId;
    }

    public void setCopyFromId(String copyFromId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(copyFromId, this, 317574176957476L).isSupported) {
            return;
        }
        this.copyFromId = copyFromId;
    }

    public String getSvar1() {
        // Returns the field directly; unlike the neighbouring getters, it has no SwordProxy check.
        return svar1;
    }

    public void setSvar1(String svar1) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(svar1, this, 317668666239522L).isSupported) {
            return;
        }
        this.svar1 = svar1;
    }

    public String getSvar2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317672961206819L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return svar2;
    }

    public void setSvar2(String svar2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(svar2, this, 317677256174116L).isSupported) {
            return;
        }
        this.svar2 = svar2;
    }

    public int getFromType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317604241729059L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // clone copies fromType; the parcel does not carry it, so a rebuilt model reads 0.
        return fromType;
    }

    public void setFromType(int fromType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fromType, this, 317608536696356L).isSupported) {
            return;
        }
        this.fromType = fromType;
    }

    public String getCoverUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317402378263076L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(coverUrl, this, 317398083295779L).isSupported) {
            return;
        }
        this.coverUrl = coverUrl;
    }

    public String getExtraInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317509752447013L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(extraInfo, this, 317514047414310L).isSupported) {
            return;
        }
        this.extraInfo = extraInfo;
    }

    public String getFavSource() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317535522251299L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return favSource;
    }

    public void setFavSource(String favSource) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(favSource, this, 317539817218596L).isSupported) {
            return;
        }
        this.favSource = favSource;
    }

    public String getExtraTag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317703025978402L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(extraTag, this, 317698731011105L).isSupported) {
            return;
        }
        this.extraTag = extraTag;
    }

    @Override
    public CloudMusicModel clone() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317647191402533L);
            if (result.isSupported) {
                return (CloudMusicModel) result.result;
            }
        }
        // Builds a new model with the no-arg constructor instead of calling super.clone, so the
        // class needs no Cloneable and no CloneNotSupportedException can arise. Each value passes
        // through the copy's setter, so a supported proxy result can skip a store on the copy.
        CloudMusicModel model = new CloudMusicModel();
        model.setToast(toast);
        model.setCheckFull(checkFull);
        model.setSuccessTips(successTips);
        model.setCallbackKey(callbackKey);
        model.setAll(all);
        // Copies the raw field, so a null selectedMode stays null in the copy rather than becoming
        // Single.
        model.setSelectedMode(selectedMode);
        model.setExtraData(extraData);
        model.setFavType(favType);
        model.setAutoCheckFavMode(autoCheckFavMode);
        model.setCreateNew(isCreateNew);
        model.setPlaylistSourcePath(playlistSourcePath);
        model.setExtraInfo(extraInfo);
        model.setBiSvar3(biSvar3);
        model.setCloudResult(cloudResult);
        model.setUseModelSuccessTips(useModelSuccessTips);
        model.setSpecialPlayFragment(isSpecialPlayFragment);
        model.setFromType(fromType);
        model.setCloudSourceName(cloudSourceName);
        model.setFavRaise(mFavRaise);
        model.setFromDownloadTask(fromDownloadTask);
        model.setCurPlaylistId(curPlaylistId);
        // addListJumpType here and collectTrace below are object references, so the copy and this
        // model share the same instances.
        model.setAddListJumpType(addListJumpType);
        model.setForceSingleMode(forceSingleMode);
        model.setCopyName(copyName);
        model.setCopyFromId(copyFromId);
        model.setSvar1(svar1);
        model.setSvar2(svar2);
        model.setExtraTag(extraTag);
        model.setSourceKey(sourceKey);
        model.setCloudType(cloudType);
        model.setCoverUrl(coverUrl);
        model.setCollectTrace(collectTrace);

        return model;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317492572577825L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returning 0 tells Android that the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 317496867545122L).isSupported) {
            return;
        }
        // Booleans go out as int 1 or 0. This write order is exactly the read order in
        // createFromParcel; any mismatch would shift every later value, for example a string read
        // where an int was written.
        dest.writeInt(toast ? 1 : 0);
        dest.writeInt(checkFull ? 1 : 0);
        dest.writeString(successTips);
        dest.writeString(callbackKey);
        dest.writeInt(all ? 1 : 0);
        // writeSerializable handles the enum value and a null alike.
        dest.writeSerializable(selectedMode);
        dest.writeString(extraData);
        dest.writeString(favType);
        dest.writeInt(autoCheckFavMode ? 1 : 0);
        dest.writeInt(isCreateNew ? 1 : 0);
        dest.writeString(playlistSourcePath);
        dest.writeString(biSvar3);
        dest.writeInt(fromDownloadTask ? 1 : 0);
        // The only long in the layout; createFromParcel reads it with readLong at the same
        // position, the fourteenth value.
        dest.writeLong(curPlaylistId);
        dest.writeInt(forceSingleMode ? 1 : 0);
        dest.writeString(favSource);
        dest.writeString(copyName);
        dest.writeString(copyFromId);
        dest.writeString(svar1);
        dest.writeString(svar2);
        dest.writeString(extraTag);
        dest.writeString(sourceKey);
        dest.writeString(coverUrl);
        // Nested with the same flags; createFromParcel reads it back using the class loader of
        // CylevelCollectTrace.
        dest.writeParcelable(collectTrace,flags);
        dest.writeString(extraInfo);

    }

    /**
     * Android locates this static field by the name CREATOR to rebuild models from a parcel, so
     * the name and its public static final form must stay.
     */
    public static final Creator<CloudMusicModel> CREATOR = new Creator<CloudMusicModel>() {

        @Override
        public CloudMusicModel createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 317273529242150L);
                if (result.isSupported) {
                    return (CloudMusicModel) result.result;
                }
            }
            // Starts from default field values, so fields not read below keep their initializers,
            // for example cloudResult 0 and addListJumpType null.
            CloudMusicModel model = new CloudMusicModel();
            // The comparison already yields a boolean; the ternary keeps the same result, so an
            // int other than 1 gives false.
            model.setToast(parcel.readInt() == 1 ? true : false);
            model.setCheckFull(parcel.readInt() == 1 ? true : false);
            model.setSuccessTips(parcel.readString());
            model.setCallbackKey(parcel.readString());
            model.setAll(parcel.readInt() == 1 ? true : false);
            // The cast relies on the sixth value being the one writeToParcel wrote with
            // writeSerializable; a written null comes back as null.
            model.setSelectedMode((MusicActionTask.SelectMode) parcel.readSerializable());
            model.setExtraData(parcel.readString());
            model.setFavType(parcel.readString());
            model.setAutoCheckFavMode(parcel.readInt() == 1 ? true : false);
            model.setCreateNew(parcel.readInt() == 1 ? true : false);
            model.setPlaylistSourcePath(parcel.readString());
            model.setBiSvar3(parcel.readString());
            model.setFromDownloadTask(parcel.readInt() == 1 ? true : false);
            // Reads the long in the same slot where writeLong put curPlaylistId, between
            // fromDownloadTask and forceSingleMode.
            model.setCurPlaylistId(parcel.readLong());
            model.setForceSingleMode(parcel.readInt() == 1 ? true : false);
            model.setFavSource(parcel.readString());
            model.setCopyName(parcel.readString());
            model.setCopyFromId(parcel.readString());
            model.setSvar1(parcel.readString());
            model.setSvar2(parcel.readString());
            model.setExtraTag(parcel.readString());
            model.setSourceKey(parcel.readString());
            model.setCoverUrl(parcel.readString());
            // The class loader of CylevelCollectTrace is passed so the stored Parcelable can be
            // resolved. A null written by writeParcelable reads back as null.
            model.setCollectTrace(parcel.readParcelable(CylevelCollectTrace.class.getClassLoader()));
            // Mirrors the final writeString in writeToParcel; reading past it would consume data
            // that belongs to whatever follows in the parcel.
            model.setExtraInfo(parcel.readString());

            return model;
        }

        @Override
        public CloudMusicModel[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 317277824209447L);
                if (result.isSupported) {
                    return (CloudMusicModel[]) result.result;
                }
            }
            // Returns an array of the given size holding only nulls, for Android to fill.
            return new CloudMusicModel[size];
        }
    };

    @Override
    public String toString() {
        // Has no SwordProxy check and reads the fields directly, so it shows stored values, such
        // as a null selectedMode, not what the getters return.
        final StringBuilder sb = new StringBuilder("CloudMusicModel{");
        // Some labels differ from the field names, such as mSvar1 for svar1 and istoast for toast;
        // logs must be searched by these labels.
        sb.append("mSvar1='").append(svar1).append('\'');
        sb.append(", mSvar2='").append(svar2).append('\'');
        sb.append(", istoast=").append(toast);
        sb.append(", isCheckFull=").append(checkFull);
        sb.append(", successTips='").append(successTips).append('\'');
        sb.append(", callbackKey='").append(callbackKey).append('\'');
        sb.append(", all=").append(all);
        sb.append(", fromDownloadTask=").append(fromDownloadTask);
        sb.append(", cloudResult=").append(cloudResult);
        sb.append(", useModelSuccessTips=").append(useModelSuccessTips);
        sb.append(", isSpecialPlayFragment=").append(isSpecialPlayFragment);
        sb.append(", isAutoCheckFavMode=").append(autoCheckFavMode);
        sb.append(", fromType=").append(fromType);
        sb.append(", extraData='").append(extraData).append('\'');
        sb.append(", selectedMode=").append(selectedMode);
        sb.append(", favType='").append(favType).append('\'');
        sb.append(", isCreateNew=").append(isCreateNew);
        sb.append(", playlistSourcePath='").append(playlistSourcePath).append('\'');
        sb.append(", cloudSourceName='").append(cloudSourceName).append('\'');
        sb.append(", mFavRaise='").append(mFavRaise).append('\'');
        sb.append(", biSvar3='").append(biSvar3).append('\'');
        sb.append(", curPlaylistId=").append(curPlaylistId);
        sb.append(", forceSingleMode=").append(forceSingleMode);
        // StringBuilder.append(Object) prints "null" for a missing jump type. sourceKey, coverUrl,
        // collectTrace, extraTag, cloudType and extraInfo are not printed at all.
        sb.append(", mAddListJumpType=").append(addListJumpType);
        sb.append(", favSource='").append(favSource).append('\'');
        sb.append(", copyName='").append(copyName).append('\'');
        sb.append(", copyFromId='").append(copyFromId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
