// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TangramAdActionParams: options of an ad click or exposure, and the click callbacks.
package com.qq.e.tg.tangram.action;

import org.json.JSONObject;

public class TangramAdActionParams {
    private int actionClickType;
    private int promptIndex;
    private int renderPosition;

    public int getActionClickType() {
        return actionClickType;
    }

    public void setActionClickType(int type) {
        this.actionClickType = type;
    }

    public int getPromptIndex() {
        return promptIndex;
    }

    public void setPromptIndex(int index) {
        this.promptIndex = index;
    }

    public void setRenderPosition(int position) {
        this.renderPosition = position;
    }

    public interface ClickCallback {
        void onFail(TangramClickResult result);

        void onSuccess(TangramClickResult result);
    }

    public interface LandingPageCustomCallback {
        void onCall(JSONObject json);
    }
}
