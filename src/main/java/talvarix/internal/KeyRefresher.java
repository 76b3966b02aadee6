/*
 * Keeps the client's key and decides when to ask the server for a new one. The constructor loads
 * the stored key and, when key checking is on, registers a handler for push 15081 that forces a
 * refresh. refresh() passes through resolveSettings. That method applies isDisabled, the
 * shouldRefresh throttle and a compare of freshly collected ReportInfo2 against the cached copy.
 * reportKey then submits a KeyRequest and, on success, saves the key, the app id and the encrypted
 * settings. key and keyValid are volatile and RefreshCallback writes them as well.
 */
package talvarix.internal;

import android.content.Context;
import android.text.TextUtils;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class KeyRefresher {
   public ReportDataHolder client;
   private Context context;
   /**
    * Never null after loadCachedKey; the empty string means no key.
    */
   public volatile String key = "";
   /**
    * True only for a saved key or one confirmed by a server response.
    */
   volatile boolean keyValid = false;
   int appId;
   /**
    * In-memory throttle stamp, kept apart from the persisted check time; zero until the first
    * check.
    */
   private volatile long lastCheckTime = 0L;

   static {
      SdkLoadIndicator_58.trigger();
   }

   public KeyRefresher(Context appCtx, ReportDataHolder dataHolder, int appId) {
      this.context = appCtx;
      this.client = dataHolder;
      this.appId = appId;
      this.loadCachedKey();
      if (this.client.client.config.keyCheckEnabled) {
         // server push 15081 forces a key refresh
         PushCallback pb = new PushCallback() {
            @Override
            public final Triple2<Long, Integer, ProtoMessage> onPush(long requestId, int status, ProtoMessage logic) {
               // A null message is ignored. The push's appId becomes keyExtra, and since it is
               // non-empty it skips the settings compare.
               if(logic==null) return null;
               KeyResponse response2 = (KeyResponse)logic;
               KeyRefresher.this.refresh(true, response2.appId);
               return null;
            }
         };
         this.client.client.reportResult(15081, new KeyResponse(), pb);
      }

   }

   public final void loadCachedKey() {
      // A non-empty saved key is trusted. Otherwise the last key is used but stays invalid, so
      // needsRefresh keeps returning true.
      key = this.client.config.getSavedKey();
      if (!TextUtils.isEmpty(key)) {
         keyValid = true;
      } else {
         this.keyValid = false;
         this.key = this.client.config.store.getLastKey();
         if (this.key == null) {
            this.key = "";
         }
      }

   }

   public final String getKeyWithSuffix() {
      // The suffix is added only to a non-empty key, so no key yields "" and not the bare suffix;
      // e.g. "abc" with suffix "_x" gives "abc_x".
      String k = this.key != null ? this.key : "";
      if (!TextUtils.isEmpty(k)) {
         k = k + this.client.client.config.keySuffix;
      }

      return k;
   }

   private static boolean boolDiffers(boolean a, boolean b) {
      return a != b;
   }

   private static boolean intDiffers(int a, int b) {
      return a != b;
   }

   private static boolean longDiffers(long a, long b) {
      return a != b;
   }

   /**
    * Symmetric: null and "" count as equal, and a value being set or cleared counts as a
    * difference.
    */
   private static boolean stringDiffers(String a, String b) {
      if (TextUtils.isEmpty(a)) {
         return !TextUtils.isEmpty(b);
      } else if (TextUtils.isEmpty(b)) {
         return !TextUtils.isEmpty(a);
      } else {
         return !a.equals(b);
      }
   }

   // true as soon as one collected field differs from the cached copy
   public static boolean settingsDiffer(ReportInfo2 currentInfo, ReportInfo2 cachedInfo) {
      // Each check is skipped once isChanged is true, so later fields are not compared.
      boolean isChanged = false;
      if (!isChanged && stringChanged(currentInfo.appKey, cachedInfo.appKey)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.imei, cachedInfo.imei)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.serial, cachedInfo.serial)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.imsi, cachedInfo.imsi)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.mac, cachedInfo.mac)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.androidId, cachedInfo.androidId)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.platform, cachedInfo.platform)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.osVersion, cachedInfo.osVersion)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.networkType, cachedInfo.networkType)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.carrier, cachedInfo.carrier)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.screenWidth, cachedInfo.screenWidth)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.screenHeight, cachedInfo.screenHeight)) {
         isChanged = true;
      }
      if (!isChanged && boolDiffers(currentInfo.rooted, cachedInfo.rooted)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.model, cachedInfo.model)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.brand, cachedInfo.brand)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.dpi, cachedInfo.dpi)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.language, cachedInfo.language)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.versionCode, cachedInfo.versionCode)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.sdkVersion, cachedInfo.sdkVersion)) {
         isChanged = true;
      }
      // only a package name that went missing from the cache counts
      if (!isChanged && !TextUtils.isEmpty(currentInfo.packageName) && TextUtils.isEmpty(cachedInfo.packageName)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.province, cachedInfo.province)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.appVersion, cachedInfo.appVersion)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.channel, cachedInfo.channel)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.buildId, cachedInfo.buildId)) {
         isChanged = true;
      }
      if (!isChanged && longDiffers(currentInfo.startTime, cachedInfo.startTime)) {
         isChanged = true;
      }
      if (!isChanged && longDiffers(currentInfo.endTime, cachedInfo.endTime)) {
         isChanged = true;
      }
      if (!isChanged && longDiffers(currentInfo.durationMs, cachedInfo.durationMs)) {
         isChanged = true;
      }
      if (!isChanged && longDiffers(currentInfo.uploadTime, cachedInfo.uploadTime)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.eventName, cachedInfo.eventName)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.eventId, cachedInfo.eventId)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.eventType, cachedInfo.eventType)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.ipAddress, cachedInfo.ipAddress)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.netStatus, cachedInfo.netStatus)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.wifiName, cachedInfo.wifiName)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.sessionId, cachedInfo.sessionId)) {
         isChanged = true;  
      }
      if (!isChanged && intDiffers(currentInfo.errorCode, cachedInfo.errorCode)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.errorType, cachedInfo.errorType)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.latitude, cachedInfo.latitude)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.longitude, cachedInfo.longitude)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.city, cachedInfo.city)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.country, cachedInfo.country)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.district, cachedInfo.district)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.address, cachedInfo.address)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.poiName, cachedInfo.poiName)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.userId, cachedInfo.userId)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.userAgent, cachedInfo.userAgent)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.deviceId, cachedInfo.deviceId)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.pageName, cachedInfo.pageName)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.referrer, cachedInfo.referrer)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.cpuAbi, cachedInfo.cpuAbi)) {
         isChanged = true;
      }
      if (!isChanged && boolDiffers(currentInfo.foreground, cachedInfo.foreground)) {
         isChanged = true;
      }
      if (!isChanged && intDiffers(currentInfo.batteryLevel, cachedInfo.batteryLevel)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.memoryInfo, cachedInfo.memoryInfo)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.diskInfo, cachedInfo.diskInfo)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.proxyHost, cachedInfo.proxyHost)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.tag, cachedInfo.tag)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.payload, cachedInfo.payload)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.signature, cachedInfo.signature)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.checksum, cachedInfo.checksum)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.token, cachedInfo.token)) {
         isChanged = true;
      }
     if (!isChanged && stringChanged(currentInfo.cookie, cachedInfo.cookie)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.locale, cachedInfo.locale)) {
         isChanged = true;
      }
      if (!isChanged && stringChanged(currentInfo.timezone, cachedInfo.timezone)) {
         isChanged = true;
      }
      // Unlike the stringChanged fields, remark also counts as changed when the current value is
      // empty and the cached one is not.
      if (!isChanged && stringDiffers(currentInfo.remark, cachedInfo.remark)) {
         isChanged = true;
      }

      return isChanged;
   }

   // checks at most every 60, refreshes when 720 have passed since the stored check time
   private boolean shouldRefresh(boolean force) {
      // A forced call stamps both the memory and stored times and returns true.
      long cur = System.currentTimeMillis();
      if (force) {
         this.lastCheckTime = cur;
         this.client.config.setLastCheckTime(cur);
         return true;
      } else {
         // The memory stamp is updated even when false is returned, so the stored time is read at
         // most once per window. On the very first unforced check the stored time is 0: it is
         // written and false is returned, so no refresh happens yet.
         if (this.lastCheckTime <= 0L || TimeUtil.hasElapsed(cur, this.lastCheckTime, 60)) {
            this.lastCheckTime = cur;
            long lt = this.client.config.store.getLastCheckTime();
            if (lt <= 0L) {
               this.client.config.setLastCheckTime(cur);
               return false;
            }

            if (TimeUtil.hasElapsed(cur, lt, 720)) {
               this.client.config.setLastCheckTime(cur);
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Returns null for "send nothing". isDisabled runs first, so shouldRefresh's time stamps change
    * only when it passes.
    */
   private ReportInfo2 resolveSettings(boolean forceRefresh, String keyExtra) {
      if (this.isDisabled()) {
         return null;
      } else if (!this.shouldRefresh(forceRefresh)) {
         return null;
      } else {
         ReportInfo2 freshSettings = loadSettings(this.client.config);
         if (freshSettings == null) {
            return null;
         } else if (!TextUtils.isEmpty(keyExtra)) {
            return freshSettings;
         } else {
            ReportInfo2 cachedSettings = this.client.config.getCachedInfo();
            if (cachedSettings == null) {
               return freshSettings;
            } else {
               boolean hasChanged = settingsDiffer(freshSettings, cachedSettings);
               // Falls back to a key compare: stored "abc" against expected "abc_x" counts as
               // changed; if either is empty, nothing is changed.
               if (!hasChanged) {
                  String storedKey = this.client.config.store.getLastKey();
                  String expectedKey = this.getKeyWithSuffix();
                  hasChanged = !TextUtils.isEmpty(storedKey) && !TextUtils.isEmpty(expectedKey) && !storedKey.equals(expectedKey);
               }

               return hasChanged ? freshSettings : null;
            }
         }
      }
   }

   /**
    * Asymmetric: an empty current value never counts, while a present value against an empty cache
    * does; ("", "x") is false and ("x", "") is true.
    */
   private static boolean stringChanged(String a, String b) {
      if (TextUtils.isEmpty(a)) {
         return false;
      } else if (TextUtils.isEmpty(b)) {
         return true;
      } else {
         return !a.equals(b);
      }
   }

   /**
    * With key checking off this is always false; with it on, it is needsRefresh.
    */
   public final boolean isDisabled() {

      if (!this.client.client.config.keyCheckEnabled) {
         return false;
      } else {
         return this.needsRefresh();
      }
   }

   public final boolean needsRefresh() {
      // True when there is no key or the key is not yet confirmed.
      return TextUtils.isEmpty(this.getKeyWithSuffix()) || !this.keyValid;
   }



   /**
    * A null appKey becomes "" so the compare and the request get a non-null value.
    */
   public static ReportInfo2 loadSettings(ProcessContext ctx) {
      ReportInfo2 report = ctx.collectInfo();
      if (report.appKey == null) {
         report.appKey = "";
      }

      return report;
   }

   public final void refresh(boolean forceRefresh, String keyExtra) {
      ReportInfo2 resolvedSettings = resolveSettings(forceRefresh, keyExtra);
      if (resolvedSettings != null) {
         this.reportKey(resolvedSettings, keyExtra);
      }
   }

   private void reportKey(ReportInfo2 settings, String keyExtra) {
      KeyRequest keyRequest = this.buildKeyRequest(settings, keyExtra);
      this.client.client.submitWithDefaultTimeout(2, keyRequest, null, 0, new FrameListener() {
         @Override
         public final void onFrame(int requestId, int reqCode, int frameCount, ProtoMessage resp) {
            // Success only when reqCode and frameCount are both 0; otherwise keyValid and the
            // stores are left as they were.
            if (reqCode == 0 && frameCount == 0) {
               String key = KeyRefresher.this.key;
               // The key that is persisted is the one already held, not content from resp.
               if (!TextUtils.isEmpty(key)) {
                  KeyRefresher.this.key = key;
                  KeyRefresher.this.keyValid = true;
                  ProcessContext ctx = KeyRefresher.this.client.config;
                  int appIdVal = KeyRefresher.this.appId;
                  KeyValueStore kvStore = ctx.store.kv;

                  // App id goes under "key_lst", and the key goes to both the primary and the
                  // backup slot.
                  kvStore.putInt("key_lst", appIdVal);

                  ctx.putKey(key);
                  ctx.putKeyBackup(key);
                  LocalStore store = ctx.store;
                  if (settings != null) {
                     // Settings are stored under "key_g_i" only if both encode and encrypt return
                     // non-null.
                     byte[] bytes = Codec.encode(settings);
                     if (bytes != null) {
                        String encoded = store.encoder.encryptBytes(bytes);
                        if (encoded != null) {
                           store.kv.putString("key_g_i", encoded);
                        }
                     }
                  }
               }
            }
         }
      });
   }

   private KeyRequest buildKeyRequest(ReportInfo2 settings, String keyExtra) {
      KeyRequest req = new KeyRequest();
      req.config = settings;
      // token carries the suffixed key, appKey carries the last stored key.
      req.token = this.getKeyWithSuffix();
      req.appKey = this.client.config.store.getLastKey();
      req.extra = keyExtra;
      return req;
   }


   @SdkMark(code = 58)
   public interface ResultListener {
      void onResult(int requestId, int errorCode, String payload);
   }


}
