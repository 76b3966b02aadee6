/*
 * Carries the settings for one skin load: the skin file path, a load listener, display metrics, a
 * Configuration, the app files directory, several flags and the skinFileMd5WithId string, all set
 * and read through plain accessors. Setting the path also recomputes the solid flag, and
 * isDefaultSkin and isOnlineTask classify the load by text in that same path. The constructor
 * fills a table from integer types to SkinColors.values entries, and getIconPath reads it. Every
 * method except the constructor, toString and isOnlineTask first offers the call to SwordProxy
 * when SwordSwitches.switches6 is set, and a supported result replaces the normal body.
 */
package com.zaltatro.common.skinpro.entity;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import skincommon.SkinColors;

/**
 * 保存一些 Loader的参数
 *
 */
public class LoaderAttrsWrapper {
    /**
     * Set only through setSkinPath, which also derives solid from it; isDefaultSkin and
     * isOnlineTask read this field directly.
     */
    private String skinPath;
    private SkinLoaderTask.LoaderListener listener;
    private DisplayMetrics metrics;
    private String appFilesDir;
    private Configuration configuration;
    private boolean nightMode;
    private boolean customTask;

    private boolean cover;

    private boolean coverRetry;

    private String skinFileMd5WithId;

    /**
     * Has a setter but no getter; within this class only toString reads it.
     */
    private int customThemeId;

    /**
     * Has no setter of its own: setSkinPath overwrites it on each call, so it follows the last
     * path written through that setter.
     */
    private boolean solid;

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a proxy that answers a
        // getter does not change this text; nightMode and solid are not included.
        return "LoaderAttrsWrapper{" +
                "skinPath='" + skinPath + '\'' +
                ", listener=" + listener +
                ", metrics=" + metrics +
                ", configuration=" + configuration +
                ", appFilesDir='" + appFilesDir + '\'' +
                ", isCustomTask=" + customTask +
                ", isCover=" + cover +
                ", isCoverRetry=" + coverRetry +
                ", skinFileMd5WithId='" + skinFileMd5WithId + '\'' +
                ", customThemeId=" + customThemeId +
                '}';
    }

    /**
     * Accessor pattern used throughout: when the switch table is present and the proxy reports the
     * call as supported, its result is cast to the return type and returned, and the field is read
     * only when no proxy handles the call.
     */
    public String getAppFilesDir() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536527314930743L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return appFilesDir;
    }

    public Configuration getConfiguration() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536518724996149L);
            if (proxyResult.isSupported) {
                return (Configuration) proxyResult.result;
            }
        }
        return configuration;
    }

    public SkinLoaderTask.LoaderListener getListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536501545126961L);
            if (proxyResult.isSupported) {
                return (SkinLoaderTask.LoaderListener) proxyResult.result;
            }
        }
        return listener;
    }

    public DisplayMetrics getMetrics() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536510135061555L);
            if (proxyResult.isSupported) {
                return (DisplayMetrics) proxyResult.result;
            }
        }
        return metrics;
    }

    public String getSkinFileMd5WithId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536561674669623L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return skinFileMd5WithId;
    }

    public String getSkinPath() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536492955191863L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return skinPath;
    }

    public boolean isCover() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536544494800435L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return cover;
    }

    public boolean isCoverRetry() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536553084735029L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return coverRetry;
    }

    public boolean isCustomTask() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536535904865841L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return customTask;
    }

    public boolean isNightMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536578854539315L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return nightMode;
    }

    public boolean isSolid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536587444473909L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return solid;
    }

    /**
     * Setter pattern used throughout: a supported proxy call consumes the write, so the field
     * keeps its previous value.
     */
    public void setAppFilesDir(String appFilesDir) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(appFilesDir, this, 536531609898544L).isSupported) {
            return;
        }
        this.appFilesDir = appFilesDir;
    }

    public void setConfiguration(Configuration configuration) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(configuration, this, 536523019963446L).isSupported) {
            return;
        }
        this.configuration = configuration;
    }

    public void setCover(boolean cover) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(cover, this, 536548789767732L).isSupported) {
            return;
        }
        this.cover = cover;
    }

    public void setCoverRetry(boolean coverRetry) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(coverRetry, this, 536557379702326L).isSupported) {
            return;
        }
        this.coverRetry = coverRetry;
    }

    public void setCustomTask(boolean customTask) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(customTask, this, 536540199833138L).isSupported) {
            return;
        }
        this.customTask = customTask;
    }

    public void setCustomThemeId(int customThemeId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(customThemeId, this, 536574559572018L).isSupported) {
            return;
        }
        this.customThemeId = customThemeId;
    }

    public void setListener(SkinLoaderTask.LoaderListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 536505840094258L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    public void setMetrics(DisplayMetrics metrics) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(metrics, this, 536514430028852L).isSupported) {
            return;
        }
        this.metrics = metrics;
    }

    public void setNightMode(boolean nightMode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(nightMode, this, 536583149506612L).isSupported) {
            return;
        }
        this.nightMode = nightMode;
    }

    public void setSkinFileMd5WithId(String skinFileMd5WithId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(skinFileMd5WithId, this, 536565969637424L).isSupported) {
            return;
        }
        this.skinFileMd5WithId = skinFileMd5WithId;
    }

    public void setSkinPath(String skinPath) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(skinPath, this, 536497250159664L).isSupported) {
            return;
        }
        this.skinPath = skinPath;
        // Derived on every path change. Example: a path containing "solid_blue" gives true, one
        // containing both "default" and "solid" gives false, and a null or empty path gives false
        // without calling contains.
        this.solid = !TextUtils.isEmpty(skinPath)
                && skinPath.contains("solid")
                && !skinPath.contains("default");
    }

    /**
     * Builds the icon table during construction, so getIconPath can be called on a fresh instance
     * without any setup call.
     */
    public LoaderAttrsWrapper() {
        initIconMap();
    }

    /**
     * Maps an integer type to one SkinColors.values entry; there are 17 keys but only 12 distinct
     * indices, so several types resolve to the same string.
     */
    private HashMap<Integer, String> iconMap;

    private void initIconMap() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 536488660224566L).isSupported) {
            return;
        }
        // A new map is created on each call, replacing any earlier table rather than adding to it.
        iconMap = new HashMap<>();
        //type 与取值的对应表
        iconMap.put(355, SkinColors.values[0]);
        // Some keys come in pairs that share an index: 65 and 357 both give values[1], and
        // likewise 67 and 359, 69 and 367, 63 and 369, 71 and 371; each remaining key has an index
        // of its own.
        iconMap.put(65, SkinColors.values[1]);
        iconMap.put(357, SkinColors.values[1]);
        iconMap.put(359, SkinColors.values[2]);
        iconMap.put(67, SkinColors.values[2]);
        iconMap.put(361, SkinColors.values[3]);
        iconMap.put(363, SkinColors.values[4]);
        iconMap.put(365, SkinColors.values[5]);
        iconMap.put(367, SkinColors.values[6]);
        iconMap.put(69, SkinColors.values[6]);
        iconMap.put(369, SkinColors.values[7]);
        iconMap.put(63, SkinColors.values[7]);
        iconMap.put(371, SkinColors.values[8]);
        iconMap.put(71, SkinColors.values[8]);
        iconMap.put(373, SkinColors.values[9]);
        iconMap.put(375, SkinColors.values[10]);
        iconMap.put(353, SkinColors.values[11]);
    }

    /**
     * 根据type获取对应的值
     */
    public String getIconPath(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 536596034408503L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The int is autoboxed for the lookup. Example: getIconPath(67) returns
        // SkinColors.values[2], while a type absent from the table, such as 64, yields null, which
        // callers must handle.
        String path = iconMap.get(type);
        return path;
    }

    public boolean isDefaultSkin() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 536600329376304L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Calls endsWith on skinPath directly, so a non-null path must be set first. Only these
        // two exact file-name suffixes count, so a path that merely contains "default" returns
        // false here.
        return skinPath.endsWith("default_dark_night_skin.ks") || skinPath.endsWith("default_simple_skin.ks");
    }
    /**
     * An online skin, loaded without a package (SkinLoaderTask reads its colors through
     * readOnlineSkinInfo): the path names one of SkinColors.onlineSkinNames, the same contains test
     * readOnlineSkinInfo matches names with. A null or empty path is not online.
     */
    public boolean isOnlineTask() {
        if (TextUtils.isEmpty(skinPath)) {
            return false;
        }
        // Stops at the first listed name found anywhere in the path, so the order of
        // SkinColors.onlineSkinNames does not change the result.
        for (String name : SkinColors.onlineSkinNames) {
            if (skinPath.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
