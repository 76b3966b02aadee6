/*
 * Handles a sound effect built from an IRS file and a VPF file, on top of the shared
 * ViperSoundEffect base. download fetches the IRS set with fallbacks and fetches the VPF set only
 * after that succeeds, and isExist checks those files on disk. enable and disable switch the
 * effect on or off along one of two paths, chosen by the data's level. Access comes from the
 * data's privilege value: 1 marks VIP, and 2 marks SSVIP, which also needs a login and an applied
 * HiFi switch. Each method first defers to the SwordProxy hook when it reports support.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.audio2.HiFiLiveSwitch;
import app.eq.chain.FileDownloader2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class VPFIRSSoundEffect extends ViperSoundEffect implements Parcelable, DownloadableSoundEffect {
   public static final Creator<VPFIRSSoundEffect> CREATOR;

   public VPFIRSSoundEffect(ViperCurrAttribute data) {
      super(data);
   }

   public VPFIRSSoundEffect(JSONObject json) {
      super(json);
   }

   public VPFIRSSoundEffect(Parcel parcel) {
      super(parcel);
   }

   // downloads the first file set, then the second one only if the first succeeded
   @Override
   public boolean download() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 243541826108959L);
         if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      // Each download uses three values from the data, passed to downloadWithFallback in this
      // order; logDownload labels them url, back url and path in the same order.
      String irsTempUrl = this.data.getIrsPath();
      String irsUrl = this.data.getSourceUrl();
      String irsFallbackUrl = this.data.getIrsUrl();
      String vpfUrl = this.data.getVpfPath();
      String vpfFallbackUrl = this.data.getDescription();
      String vpfFinalUrl = this.data.getVpfUrl();
      boolean irsOk = FileDownloader2.downloadWithFallback(irsTempUrl, irsUrl, irsFallbackUrl);
      // The VPF values are tried only after the IRS download succeeds, and the result is then the
      // VPF result. A failed IRS step returns false without touching the VPF sources, and both
      // branches log all six values.
      if (irsOk) {
         boolean vpfOk = FileDownloader2.downloadWithFallback(vpfUrl, vpfFallbackUrl, vpfFinalUrl);
         logDownload(irsTempUrl, irsUrl, irsFallbackUrl, vpfUrl, vpfFallbackUrl, vpfFinalUrl, vpfOk);
         return vpfOk;
      } else {
         logDownload(irsTempUrl, irsUrl, irsFallbackUrl, vpfUrl, vpfFallbackUrl, vpfFinalUrl, false);
         return false;
      }
   }

   @Override
   public void enable(boolean useApply) {
      // The body runs only when the proxy is absent or does not support the call.
      if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(useApply, this, 243511761337880L).isSupported) {
         super.enable(useApply);
         if (this.isEnable) {
            if (this.playerManager == null) {
               KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            } else {
               this.setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
               String firstFileName;
               String secondFileName = null;
               // Level 2 hands the IRS file to the creative core as its config file and leaves
               // secondFileName null. Any other level enables player effect 4, resets the
               // controller and passes the VPF and IRS paths with the value 8 to the player.
               if (this.data.getLevel() == 2) {
                  firstFileName = this.data.getIrsUrl();
                  PlaybackServiceUtil.setViPERCreativeCoreEnabled(true);
                  PlaybackServiceUtil.setViPERCreativeCoreConfigFile(firstFileName);
               } else {
                  firstFileName = this.data.getIrsUrl();
                  this.playerManager.setEffectEnabled4(true);
                  this.playerManager.resetEffectController();
                  secondFileName = this.data.getVpfUrl();
                  this.playerManager.setEffectParam(secondFileName, firstFileName, 8);
               }

               // Records the level, the base name, and both paths with their sizes; secondFilePath
               // is null on the level-2 path.
               PlayerLogger.logSimple("player_viper", "enable version=" + this.data.getLevel() + ", viper name=" + this.data.getBaseName() + ", firstFilePath=" + firstFileName + ", firstFileSize=" + FileUtil.getFileSize(firstFileName) + ", secondFilePath=" + secondFileName + ", secondFileSize=" + FileUtil.getFileLength(secondFileName));
            }
         }
      }
   }

   @Override
   public void disable(boolean useApply) {
      if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(useApply, this, 243520351272474L).isSupported) {
         return;
      }
      super.disable(useApply);
      if (this.playerManager == null) {
         KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
      } else {
         // The branch is chosen by the current level, as in enable, so this undoes enable's switch
         // only if the level has not changed in between.
         if (this.data.getLevel() == 2) {
            PlaybackServiceUtil.setViPERCreativeCoreEnabled(false);
         } else {
            this.playerManager.setEffectEnabled4(false);
         }

         PlayerLogger.logSimple("player_viper", "disable version=" + this.data.getLevel() + ", viper name=" + this.data.getBaseName());
      }
   }

   @Override
   public boolean isSSVIP() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 243533236174365L);
         if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      // Privilege 2 means SSVIP and isVIP below checks for 1, so an effect is never both.
      return this.data.getPrivilege() == 2;
   }

   @Override
   public boolean isVIP() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 243528941207068L);
         if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      return this.data.getPrivilege() == 1;
   }

   @Override
   public boolean canUse() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 243537531141662L);
         if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      // Privilege 2 needs a logged-in user and an applied HiFi live switch. Other privileges fall
      // back to the base rule, where 1 needs VIP access and any other value is usable.
      return this.data.getPrivilege() == 2 ? CommonEnvManager.isLoggedIn() && HiFiLiveSwitch.effectApplied() : super.canUse();
   }

   @Override
   public boolean isExist() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 243516056305177L);
         if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      String fileUrl = this.data.getIrsUrl();
      String fileUrl2 = this.data.getVpfUrl();
      // Viper type 2 counts as present if either file path exists.
      if (this.data.getViperType() == 2) {
         return FileUtil.pathExists(fileUrl) || FileUtil.pathExists(fileUrl2);
      } else {
         boolean irsPathEmpty = TextUtils.isEmpty(this.data.getIrsPath());
         boolean vpfPathEmpty = TextUtils.isEmpty(this.data.getVpfPath());
         // Other types check a file only when its getIrsPath or getVpfPath value is non-empty, and
         // every file checked must exist. For example, an IRS path set with its file present and
         // an empty VPF path gives true, while a VPF path set with its file missing gives false.
         // Two empty paths give true without any disk check.
         return !(!irsPathEmpty && !FileUtil.fileExists(fileUrl) || !vpfPathEmpty && !FileUtil.fileExists(fileUrl2));
      }
   }

   @Override
   public void synConfigToLocal(boolean useApply) {
      if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(useApply, this, 243524646239771L).isSupported) {
         return;
      }
      super.synConfigToLocal(useApply);
      // -3 is stored as the selected Viper EQ after the base class saves the data.
      DefaultPrefs.getInstance().setViperEqSelect(-3);
   }

   /**
    * Static, so the proxy hook receives null in place of an instance.
    */
   public static void logDownload(String irs_path, String irs_urls, String irs_url, String vpf_path, String vpf_urls, String vpf_url, boolean downloadStatus) {
      if (SwordSwitches.switches3 != null && SwordProxy.proxy7Arg(irs_path, irs_urls, irs_url, vpf_path, vpf_urls, vpf_url, downloadStatus, null, 243546121076760L).isSupported) {
         return;
      }

      // Puts the effect name, the status and all six values into one line under the player_viper
      // tag.
      PlayerLogger.logSimple("player_viper", String.format("下载 %s 音效 downloadStatus:%s, firstUrl: %s, firstBackUrl: %s, firstPath: %s," + "secondUrl: %s, secondBackUrl: %s, secondPath: %s", "VPFIRSSoundEffect", downloadStatus, irs_path, irs_urls, irs_url, vpf_path, vpf_urls, vpf_url));
   }

   static {
      // Parcel factory that rebuilds instances through the Parcel constructor unless the proxy
      // hook supplies them.
      CREATOR = new Creator<VPFIRSSoundEffect>() {
         @Override
         public VPFIRSSoundEffect createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
               SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 243494581468188L);
               if (result.isSupported) {
                  return (VPFIRSSoundEffect)result.result;
               }
            }

            return new VPFIRSSoundEffect(parcel);
         }

         @Override
         public VPFIRSSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
               SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 243498876435485L);
               if (result.isSupported) {
                  return (VPFIRSSoundEffect[])result.result;
               }
            }

            return new VPFIRSSoundEffect[size];
         }
      };
   }
}
