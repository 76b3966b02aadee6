package com.tencent.wns.client;

import android.content.ServiceConnection;

import java.util.Observable;

public class WnsServiceHost extends Observable implements ServiceConnection {

    public enum DisconnectReason {
        UserCall(""),
        Restart(""),
        Disconnect("服务主动断开"),
        ClientError("发生错误断开"),
        RemoteDead(""),
        SystemFatal("服务启动失败");
        
        private String label;

        private DisconnectReason(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    public interface OnServiceStartListener {
    }
}
