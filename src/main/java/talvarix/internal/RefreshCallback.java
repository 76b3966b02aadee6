/*
 * Handles the server's reply to a key request. It checks the status and the first list item,
 * decodes that item's payload into a ContentInfo, and adopts a non-empty message as the
 * refresher's key. The key is saved the way KeyRefresher.reportKey saves it. Each path calls
 * listener.onResult exactly once with requestId, passing the message only on success.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.util.ArrayList;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class RefreshCallback implements ReportDataHolder.SessionCallback {
   final KeyRefresher refresher;
   final KeyRefresher.ResultListener listener;
   final int requestId;
   final ReportInfo2 settings;

   public RefreshCallback(KeyRefresher refresher, KeyRefresher.ResultListener listener, int requestId, ReportInfo2 settings) {
      this.refresher = refresher;
      this.listener = listener;
      this.requestId = requestId;
      this.settings = settings;
   }

   @Override
   public final void onResponse(int status, ArrayList<ListItem> items) {
      String payloadStr;
      // A non-zero transport status is passed on unchanged.
      if (status != 0) {
         this.listener.onResult(this.requestId, status, (String)null);
      } else if (items == null) {
         this.listener.onResult(this.requestId, -21002600, (String)null);
      } else if (items.size() <= 0) {
         this.listener.onResult(this.requestId, -21002600, (String)null);
      } else {
         // Only the first item is read; any others are ignored.
         ListItem item = (ListItem)items.get(0);
         if (item == null) {
            this.listener.onResult(this.requestId, -21002600, (String)null);
         } else if (item.level != 0) {
            this.listener.onResult(this.requestId, item.level, (String)null);
         } else if (item.mode != 0) {
            this.listener.onResult(this.requestId, -21300000, (String)null);
         } else {
            byte[] payload = item.payload;
            if (payload == null) {
               this.listener.onResult(this.requestId, -21000005, (String)null);
            } else {
               ContentInfo contentInfo = new ContentInfo();
               ProtoMessage resultObj;
               try {
                  // A thrown exception and a null result both report the same decode error code.
                  resultObj = Codec.decodeWithInit(payload, contentInfo, false);
               } catch (Exception e) {
                  this.listener.onResult(this.requestId, -21000700, (String)null);
                  return;
               }

               if (resultObj == null) {
                  this.listener.onResult(this.requestId, -21000700, (String)null);
               } else {
                  ContentInfo ci = (ContentInfo)resultObj;
                  payloadStr = ci.message;
                  // An empty message leaves the key untouched but is still reported with code 0.
                  if (!TextUtils.isEmpty(payloadStr)) {
                     this.refresher.key = payloadStr;
                     this.refresher.keyValid = true;
                     ProcessContext config = this.refresher.client.config;
                     int appId = this.refresher.appId;
                     KeyValueStore store = config.store.kv;

                     // Same writes as reportKey: the app id, the key and its backup, then the
                     // settings once encoded and encrypted.
                     store.putInt("key_lst", appId);

                     config.putKey(payloadStr);
                     config.putKeyBackup(payloadStr);
                     LocalStore localStore = config.store;
                     if (this.settings != null) {
                        byte[] bytes = Codec.encode(this.settings);
                        if (bytes != null) {
                           String encoded = localStore.encoder.encryptBytes(bytes);
                           if (encoded != null) {
                              localStore.kv.putString("key_g_i", encoded);
                           }
                        }
                     }
                  }

                  this.listener.onResult(this.requestId, 0, ci.message);
               }
            }
         }
      }
   }
}
