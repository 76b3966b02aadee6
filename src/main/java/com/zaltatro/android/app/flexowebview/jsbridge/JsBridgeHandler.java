/*
 * Base class for web-bridge handlers: it keeps the page's origin URL, web callback, hosting
 * fragment and that fragment's context. It gives subclasses JSON answer builders and empty
 * lifecycle hooks to override. The host forwards activity lifecycle events and results to these
 * hooks. It may swap the fragment through updateFragment, which refreshes the context in the same
 * step. The public helper is set separately and stays null until setPublicHelper is called.
 */
package com.zaltatro.android.app.flexowebview.jsbridge;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IntRange;

import app.h5.H5MusicBridge;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridgeHandler {
     /**
      * Not final and set from the base class, so log lines from a subclass say JsBridgeHandler
      * unless the subclass reassigns it.
      */
     protected String TAG = JsBridgeHandler.class.getSimpleName();

     protected int mType;
     protected String mOriginUrl;
     protected IKugouBaseWebCallback mWebCallback;
     protected DelegateFragment mDelegateFragment;
     protected Context mContext;
     protected WebBridgeManager.HandlerConfig mExtraObjects;
     protected H5MusicBridge mPublicHelper;

     public JsBridgeHandler(int type, String originUrl, IKugouBaseWebCallback webCallback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig extraObjects) {
          mType = type;
          mOriginUrl = originUrl;
          mWebCallback = webCallback;
          mDelegateFragment = delegateFragment;
          // delegateFragment must be non-null; the context is read once here, so it goes stale if
          // the fragment is replaced without updateFragment.
          mContext = delegateFragment.getContext();
          mExtraObjects = extraObjects;
     }

     public Context getContext() {
          return mContext;
     }

     public void updateFragment(DelegateFragment fragment){
          mDelegateFragment = fragment;
          mContext = fragment.getContext();
     }

     public String getCurrentUrl() {
          return mWebCallback == null ? null : mWebCallback.getCurrentUrl();
     }

     /**
      * Builds the common result object, e.g. getResult(1, 0, "ok") gives
      * {"status":1,"err_code":0,"err_msg":"ok"}; with a null msg, org.json drops the err_msg key
      * instead of writing null.
      */
     public JSONObject getResult(@IntRange(from = 0, to = 1) int status, @IntRange(from = Integer.MIN_VALUE) int err_code, String msg) {
          JSONObject jsonObject = new JSONObject();
          try {
               jsonObject.put("status", status);
               jsonObject.put("err_code", err_code);
               jsonObject.put("err_msg", msg);
          } catch (JSONException e) {
               e.printStackTrace();
          }
          return jsonObject;
     }

     /**
      * Puts status in as a JSON string, so "1" yields {"status":"1"}, whereas
      * getIdentificationStatus writes a number.
      */
     public String getStatus(String status) {
          JSONObject jsonObject = new JSONObject();
          try {
               jsonObject.put("status", status);
               if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(TAG, "getStatus: status=" + status);
               }
          } catch (JSONException e) {
               DebugLog.reportException(e);
          }
          return jsonObject.toString();
     }

     public String getIdentificationStatus(int status) {
          JSONObject jsonObject = new JSONObject();
          try {
               jsonObject.put("status", status);
               if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(TAG, "getIdentificationStatus: status=" + status);
               }
          } catch (JSONException e) {
               DebugLog.reportException(e);
          }
          return jsonObject.toString();
     }


     /**
      * The lifecycle hooks below do nothing by default and return false where a value is needed;
      * subclasses override only those they need.
      */
     public void onCreate() {

     }

     public void onActivityResume() {

     }

     public void onActivityPause() {

     }

     public void onDestroy() {

     }

     public void onFinish() {

     }

     public void onNewIntent(Intent data) {

     }

     public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
          return false;
     }

     public void setPublicHelper(H5MusicBridge publicHelper) {
          this.mPublicHelper = publicHelper;
     }

     public H5MusicBridge getPublicHelper() {
          return mPublicHelper;
     }

    /** "status" 0 with an error message: the page learns that the client does not serve the command. */
    protected static String unsupportedAnswer() {
        // The keys are errCode and errMsg, not the err_code and err_msg that getResult writes, so
        // pages must read these names for this answer.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("status", 0);
            jsonObject.put("errCode", 1);
            jsonObject.put("errMsg", "unsupported");
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
