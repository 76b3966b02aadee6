/*
 * Represents one downloadable car sound effect backed by a ViperCarEntity.Model, which supplies
 * its id, name, download URLs and local file paths. download() fetches the file from a primary URL
 * with a backup URL. isExist() and enable() both prefer a custom file path when a file is present
 * there, and otherwise use the download path. enable() hands the chosen file to the player after
 * flattening gains. The model is this class's only own state: it is written to JSON under "data",
 * appended after the parent's Parcel fields, and is the sole basis of equals and hashCode. open()
 * and close() toggle a car-mode preference, and close() also saves this effect as the last one
 * used.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.LastUsedSoundEffect;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.entity.ViperCarEntity;
import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.android.app.eq.manager.SoundEffectArgsFactory;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.chain.FileDownloader2;

import org.json.JSONException;
import org.json.JSONObject;

public class CarSoundEffect extends KGSoundEffect2 implements DownloadableSoundEffect {
    /**
     * This is null when the first constructor receives null or JSON parsing fails; download(),
     * equals and hashCode check for that case.
     */
    private ViperCarEntity.Model data;

    public CarSoundEffect(ViperCarEntity.Model data) {
        this.data = data;
        // A null model is reported to the crash handler, but the object is still created.
        if (data == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException());
        }
    }

    public CarSoundEffect(JSONObject jsonObject) {
        super(jsonObject);

        // If the "data" object is missing or invalid, the parent's part is kept and data stays
        // null.
        try {
            data = ViperCarEntity.Model.fromJson(jsonObject.getJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CarSoundEffect(Parcel in) {
        super(in);
        // The model must be read after super(in) has read the parent's fields, because
        // writeToParcel writes them in that order.
        data = in.readParcelable(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<CarSoundEffect> CREATOR = new Parcelable.Creator<CarSoundEffect>() {
        @Override
        public CarSoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 242691422572057L);
                if (proxyResult.isSupported) {
                    return (CarSoundEffect) proxyResult.result;
                }
            }
            return new CarSoundEffect(in);
        }

        @Override
        public CarSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 242695717539354L);
                if (proxyResult.isSupported) {
                    return (CarSoundEffect[]) proxyResult.result;
                }
            }
            return new CarSoundEffect[size];
        }
    };

    public ViperCarEntity.Model getData() {
        return data;
    }

    @Override
    public boolean download() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243090854536222L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (data == null) return false;

        String url = data.getVpf();
        String urlBack = data.getBpfBk();
        String filePath = data.getVpfPath();

        // The primary vpf URL, the backup URL and the target vpf path go to downloadWithFallback.
        // Its boolean is logged together with all three values and then returned.
        boolean isDownloadSuccess = FileDownloader2.downloadWithFallback(url, urlBack, filePath);
        PlayerLogger.logSimple("player_viper",
                String.format("%s%s, url: %s, urlBack: %s, filePath: %s", "下载汽车音效 download:", isDownloadSuccess, url, urlBack, filePath)
        );
        return isDownloadSuccess;
    }

    /**
     * 是否可以使用，可能需要先下载资源才可以使用
     */
    @Override
    public boolean canUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243060789764639L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true without checking the file; whether the file is present is answered by
        // isExist().
        return true;
    }

    /**
     * 只有下载成功才可以操作文件
     */
    @Override
    public boolean isExist() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243035019960857L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The custom path is used only when a file exists there, so the result is true when either
        // the custom file or the downloaded file exists.
        String path = data.getCustomVpfPath();
        if (!FileUtil.fileExists(path)) {
            path = data.getVpfPath();
        }
        return FileUtil.fileExists(path);
    }

    @Override
    public boolean isSupportLimitUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243065084732440L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 243043609895451L).isSupported) {
            return;
        }
        // Only the car-open preference changes; open() does not touch the player.
        DefaultPrefs.getInstance().setViperCarOpen(true);
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 243052199830045L).isSupported) {
            return;
        }
        DefaultPrefs.getInstance().setViperCarOpen(false);
        // 关车时记录 lastusedsoundeffect
        ViperSharedPreference.getInstance().saveSoundEffect(new LastUsedSoundEffect(getEqId(),getEqType(),System.currentTimeMillis()));
    }

    @Override
    public void disable(boolean restore) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(restore, this, 243039314928154L).isSupported) {
            return;
        }
        super.disable(restore);
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        // Only effect 2 is switched off, because enable() turns on nothing else.
        playerManager.setEffectEnabled2(false);
    }

    @Override
    public void enable(boolean force) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(force, this, 243030724993560L).isSupported) {
            return;
        }
        // The parent decides whether the effect becomes active; nothing below runs unless isEnable
        // is true.
        super.enable(force);
        if (!isEnable) {
            return;
        }

        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }

        // Gains are flattened and the controller is reset before the file path is handed over.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        playerManager.setEffectEnabled2(true);
        playerManager.resetEffectController();

        // This uses the same custom-then-download choice as isExist(). The path goes in
        // setEffectParam's first argument, and the chosen path and its size are logged.
        String path = data.getCustomVpfPath();
        if (!FileUtil.fileExists(path)) {
            path = data.getVpfPath();
        }
        playerManager.setEffectParam(path, null, 8);
        PlayerLogger.logSimple("player_viper","enable car name=" + data.getName() + ", path=" + path
                + ", size=" + FileUtil.getFileSize(path));
    }

    @Override
    public String getEqId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243069379699737L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the model's numeric id as a string, so id 12 gives "12". equals compares whole
        // models, not this id.
        return String.valueOf(data.getId());
    }

    @Override
    public int getEqType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243073674667034L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Fixed type 3, which close() stores with the id in the last-used record.
        return 3;
    }

    @Override
    public void synConfigToLocal(boolean b) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(b, this, 243047904862748L).isSupported) {
            return;
        }

    }

    @Override
    public SoundEffectArgs getSoundEffectArgs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243077969634331L);
            if (result.isSupported) {
                return (SoundEffectArgs) result.result;
            }
        }
        // The arguments come entirely from the model.
        return SoundEffectArgsFactory.fromCarModel(data);
    }

    @Override
    public void doWhenApply(boolean chooseManually) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(chooseManually, this, 243056494797342L).isSupported) {
            return;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CarSoundEffect that = (CarSoundEffect) o;

        // Two car effects are equal when their models are equal or both are null. Parent state is
        // ignored here, and hashCode follows the same rule.
        return data != null ? data.equals(that.data) : that.data == null;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = null;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243086559568925L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // Only the model is written, under the "data" key that the JSON constructor reads back. A
        // JSONException leaves the object empty.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 243026430025759L).isSupported) {
            return;
        }
        // Parent fields are written first and the model last, the order in which the Parcel
        // constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }
}
