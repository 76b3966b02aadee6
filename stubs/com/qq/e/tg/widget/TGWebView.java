// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGWebView: the SDK's ad web view; with no ad service the Builder builds none (build() gives null).
package com.qq.e.tg.widget;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.pi.TGWebViewListener;

public class TGWebView {
    private TGWebView() {
    }

    public View getView() {
        return null;
    }

    public void loadUrl(String url) {
    }

    public void destroySafely() {
    }

    public static class Builder {
        private Context context;
        private String appId;
        private String posId;
        private TGWebViewListener listener;
        private String adData;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setTgWebViewListener(TGWebViewListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder bindData(String adData) {
            this.adData = adData;
            return this;
        }

        public TGWebView build() {
            return null;
        }
    }
}
