/*
 * Wraps a ViperCurrAttribute as a sound effect that can be opened, closed, saved, parcelled and
 * turned into JSON, and forwards raw effect parameter reads and writes to the player manager. open
 * saves the attribute and then sets the global open flag in DefaultPrefs. close clears that flag
 * and records the effect's id, type and close time as the last used effect. The id, type, equality
 * and hash all come from the held attribute. Most methods first ask SwordProxy; when switches3 is
 * set and the proxy reports isSupported, the proxy's result replaces the method body.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.audio2.HiFiLiveSwitch;
import app.context2.AppState;

import com.zaltatro.android.app.eq.LastUsedSoundEffect;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.entity.ViperCommuOfficialEff;
import com.zaltatro.android.app.eq.entity.ViperCommunityEffect;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.android.app.eq.entity.ViperItem;
import com.zaltatro.android.app.eq.manager.SoundEffectArgs;
import com.zaltatro.android.app.eq.manager.SoundEffectArgsFactory;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ViperSoundEffect extends KGSoundEffect2 {
   private static final String TAG = "ViperSoundEffect";
   protected String testEnvData;
   /**
    * The effect's attribute, which identity, privilege, saving, parcelling and JSON output all
    * read; it can be null.
    */
   protected ViperCurrAttribute data;

   public ViperSoundEffect(ViperCurrAttribute data) {
      this.data = data;
   }

   public ViperSoundEffect(ViperCurrAttribute data, String testEnvData) {
      this.data = data;
      this.testEnvData = testEnvData;
   }

   /**
    * Expects the shape written by toJSON, with the attribute under "data"; if that key is absent
    * or malformed, the trace is printed and data stays null.
    */
   public ViperSoundEffect(JSONObject jsonData) {
      try {
         this.data = ViperCurrEntity.fromJson(jsonData.getJSONObject("data")).getPersistenceData();
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Reads in the same order that writeToParcel writes: superclass fields first, then the
    * attribute, loaded with this class's class loader.
    */
   public ViperSoundEffect(Parcel parcel) {
      super(parcel);
      this.data = (ViperCurrAttribute)parcel.readParcelable(this.getClass().getClassLoader());
   }

   @Nullable
   public static String getEQId(ViperCurrAttribute data) {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 242927645776920L);
         if (result.isSupported) {
            return (String)result.result;
         }
      }

      // Id by type: 1 and 3 use the key, 4 the device model id, 2 the file size as text, and
      // any other type gives null. Types 3, 4 and 2 cast data to their own class, so the type
      // value must match the object's runtime class.
      if (data.getViperType() == 1) {
         return data.getKey();
      } else {
         // For example, a type 2 community effect whose file size is 1024 gets the id "1024".
         return data.getViperType() == 3 ? ((ViperItem)data).getKey() : (data.getViperType() == 4 ? String.valueOf(((ViperCommuOfficialEff)data).getDevice().getModelId()) : (data.getViperType() == 2 ? String.valueOf(((ViperCommunityEffect)data).getFileSize()) : null));
      }
   }

   @Override
   public void open() {
      // When the proxy does not take the call, the attribute is saved through
      // synConfigToLocal(true) before the open flag is set.
      if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 242893286038040L).isSupported) {
         this.synConfigToLocal(true);
         DefaultPrefs.getInstance().setViperEqOpen(true);
      }
   }

   @Override
   public void doWhenApply(boolean useApply) {
      // Only the proxy is consulted here, so without it applying does nothing in this class.
      if (SwordSwitches.switches3 != null) {
         SwordProxy.proxy1Arg(useApply, this, 242914760874525L);
      }
   }

   @Override
   public boolean isSupportLimitUse() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 242906170939931L);
         if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      // Without the proxy, limited use is never reported as supported.
      return false;
   }

   @Override
   public boolean canUse() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 242901875972634L);
         if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      // Only privilege 1 needs VIP access, checked through HiFiLiveSwitch; any other privilege
      // value allows use.
      return this.data.getPrivilege() == 1 ? HiFiLiveSwitch.checkVipAccess() : true;
   }

   @Override
   public void synConfigToLocal(boolean useApply) {
      // useApply reaches only the proxy; the local path saves the attribute the same way for true
      // or false.
      if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(useApply, this, 242944825646108L).isSupported) {
         if (this.data != null) {
            this.data.save();
         } else {
            // With no attribute, nothing is saved and only an error with the id is logged.
            DebugLog.logErrorPair("ViperSoundEffect", "data is null " + getEqId());
         }

      }
   }

   @Override
   public void close() {
      if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 242897581005337L).isSupported) {
         // Clears the open flag and stores a LastUsedSoundEffect stamped with
         // System.currentTimeMillis, so the most recently closed effect is kept by id, type and
         // time.
         DefaultPrefs.getInstance().setViperEqOpen(false);
         ViperSharedPreference.getInstance().saveSoundEffect(new LastUsedSoundEffect(getEqId(), getEqType(), System.currentTimeMillis()));
      }

   }

   @Override
   public boolean equals(Object o) {
      boolean isEqual;
      // Objects are equal only when their runtime classes match and their attributes are equal;
      // two instances that both hold null data count as equal.
      if (this == o) {
         isEqual = true;
      } else if (o != null && this.getClass() == o.getClass()) {
         ViperSoundEffect that = (ViperSoundEffect)o;
         if (this.data != null) {
            isEqual = this.data.equals(that.data);
         } else {
            boolean otherDataNull;
            if (that.data == null) {
               otherDataNull = true;
            } else {
               otherDataNull = false;
            }

            isEqual = otherDataNull;
         }
      } else {
         isEqual = false;
      }

      return isEqual;
   }

   @Override
   public int hashCode() {
      // Agrees with equals: equal attributes give equal hashes, and null data hashes to 0.
      return this.data != null ? this.data.hashCode() : 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, @IntRange(
      from = -2147483648L,
      to = 2147483647L
   ) int flag) {
      // This order must match the Parcel constructor: superclass fields, then the attribute with
      // the same flags.
      if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(parcel, flag, this, 242919055841822L).isSupported) {
         super.writeToParcel(parcel, flag);
         parcel.writeParcelable(this.data, flag);
      }
   }

   public ViperCurrAttribute getData() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 242910465907228L);
         if (result.isSupported) {
            return (ViperCurrAttribute)result.result;
         }
      }

      return this.data;
   }

   @Override
   public String getEqId() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 242923350809119L);
         if (result.isSupported) {
            return (String)result.result;
         }
      }

      return getEQId(this.data);
   }

   @Override
   public int getEqType() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 242931940744217L);
         if (result.isSupported) {
            return ((Integer)result.result).intValue();
         }
      }

      // Maps viper type to eq type: 1 gives 1, 3 gives 5, 4 gives 6, 2 gives 7, and any other type
      // gives 0. A type 3 ViperItem, for example, reports eq type 5, while its id is its key.
      if (this.data.getViperType() == 1) {
         return 1;
      } else if (this.data.getViperType() == 3) {
         return 5;
      } else if (this.data.getViperType() == 4) {
         return 6;
      } else {
         return this.data.getViperType() == 2 ? 7 : 0;
      }
   }

   @Override
   public SoundEffectArgs getSoundEffectArgs() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 242936235711514L);
         if (result.isSupported) {
            return (SoundEffectArgs)result.result;
         }
      }

      // Effect arguments are built fresh from the current attribute on each call.
      return SoundEffectArgsFactory.fromAttribute(this.data);
   }

   @Override
   public JSONObject toJSON() {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 242940530678811L);
         if (result.isSupported) {
            return (JSONObject)result.result;
         }
      }

      // The attribute goes under "data", the key the JSON constructor reads back; if toJson
      // throws, the object is returned without that key.
      JSONObject root = new JSONObject();

      try {
         root.put("data", this.data.toJson());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return root;
   }

   // copies a bundled asset to the target path
   public boolean presetFile(String assertDir, String targetPath) {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(assertDir, targetPath, this, 242949120613405L);
         if (result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      InputStream inputStream = null;

      try {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("ViperSoundEffect", "presetFile: assertDir %s, targetPath %s", assertDir, targetPath);
         }

         // The path is relative to the app's assets. Any exception while opening or copying prints
         // the trace and returns false. The finally block closes the stream whether or not the
         // copy worked, and errors on close are ignored.
         inputStream = AppState.getContext().getAssets().open(assertDir);
         FileUtil.copyStreamToFile(inputStream, targetPath);
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      } finally {
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (IOException ignored) {
            }
         }

      }

      return true;
   }

   public byte[] getEffectParam(@IntRange(
      from = -2147483648L
   ) int effectId, @IntRange(
      from = -2147483648L
   ) int param1, byte[] in) {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy3Arg(effectId, param1, in, this, 242953415580702L);
         if (result.isSupported) {
            return (byte[])result.result;
         }
      }

      // Encodes the single int parameter with ParamBuilder.buildInt, passes null as the first
      // byte-array parameter, and delegates to the four-argument overload.
      return this.getEffectParam(effectId, null, AudioEffect.ParamBuilder.buildInt(param1), in);
   }

   public void setEffectParam(@IntRange(
      from = -2147483648L
   ) int effectId, @IntRange(
      from = -2147483648L
   ) int param1, byte[] in) {
      if (SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(effectId, param1, in, this, 242962005515800L).isSupported) {
         // Mirrors the int getter: param1 is encoded with buildInt and passed as the second byte
         // array to the four-argument setter.
         this.setEffectParam(effectId, null, AudioEffect.ParamBuilder.buildInt(param1), in);
      }
   }

   public byte[] getEffectParam(@IntRange(
      from = -2147483648L
   ) int effectId, byte[] param1, byte[] param2, byte[] in) {
      if (SwordSwitches.switches3 != null) {
         SwordProxyResult result = SwordProxy.proxy4Arg(effectId, param1, param2, in, this, 242957710547999L);
         if (result.isSupported) {
            return (byte[])result.result;
         }
      }

      // With no player manager, a NullPointerException is reported through KGUncaughtHandler
      // instead of thrown, and null is returned, so callers must handle a null result.
      if (this.playerManager == null) {
         KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("SoundEffect getEffectParam playerManager null"));
         return null;
      } else {
         return this.playerManager.getEffectOutput(effectId, param1, param2, in);
      }
   }

   public void setEffectParam(@IntRange(
      from = -2147483648L
   ) int effectId, byte[] param1, byte[] param2, byte[] in) {
      if (SwordSwitches.switches3 == null || !SwordProxy.proxy4Arg(effectId, param1, param2, in, this, 242966300483097L).isSupported) {
         // The same reporting applies without a player manager, and the parameter write does not
         // reach the player.
         if (this.playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("SoundEffect setEffectParam playerManager null"));
         } else {
            this.playerManager.processEffectData(effectId, param1, param2, in);
         }
      }
   }
}
