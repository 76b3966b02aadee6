/*
 * Tracks at most one pending LoadInfo2 object for a web page and settles it. showLoading builds
 * the object only when none is held. cancelRequest, dismissLoading and onStatusResponse each
 * resolve the held object, if any, and then null the field, so the next showLoading starts a fresh
 * one. Each method first asks SwordProxy and skips its body when the proxy reports the call as
 * supported.
 */
package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

public class LoadingController {
    private LoadInfo2 loadingDialog = null;

    public void cancelRequest() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 76115411553801L).isSupported) {
            LoadInfo2 loadInfo2 = this.loadingDialog;
            if (loadInfo2 != null) {
                loadInfo2.cancel();
            }
            this.loadingDialog = null;
        }
    }

    /**
     * Marks the held object failed, where cancelRequest would cancel it; either way the field is
     * cleared.
     */
    public void dismissLoading() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 76111116586504L).isSupported) {
            LoadInfo2 loadInfo2 = this.loadingDialog;
            if (loadInfo2 != null) {
                loadInfo2.markFailed();
            }
            this.loadingDialog = null;
        }
    }

    /**
     * Reads the integer status from the JSON string. A value of 1 marks success, and any other
     * value marks failure, including a missing field, which optInt reads as 0. Unparsable JSON
     * only prints the stack trace and neither marks nor cancels the object, yet the field is still
     * cleared.
     */
    public void onStatusResponse(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 76106821618703L).isSupported) {
            try {
                int optInt = new JSONObject(str).optInt("status");
                LoadInfo2 loadInfo2 = this.loadingDialog;
                if (loadInfo2 != null) {
                    if (optInt == 1) {
                        loadInfo2.markSucceeded();
                    } else {
                        loadInfo2.markFailed();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.loadingDialog = null;
        }
    }

    /**
     * Ignored while an object is already held, so repeated calls keep the first url, page id i and
     * subtype i2 until one of the settling methods clears the field.
     */
    public void showLoading(AbsFrameworkFragment absFrameworkFragment, String str, int i, int i2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(absFrameworkFragment, str, i, i2, this, 76102526651406L).isSupported) {
            if (this.loadingDialog == null) {
                this.loadingDialog = LoadInfoReporter.obtainFallbackSettings().setFragment(absFrameworkFragment).setPreferPageId(i).setUrl(str).setSubType(i2).build();
            }
        }
    }
}
