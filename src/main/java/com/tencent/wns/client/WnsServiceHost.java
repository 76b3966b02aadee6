/*
 * Bridges an Android service binding to java.util.Observable by rebroadcasting the connect and
 * disconnect callbacks to every registered observer. The argument an observer receives is either
 * the IBinder or a DisconnectReason, so observers must tell them apart by type.
 */
package com.tencent.wns.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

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

        /**
         * Returns the label given at construction rather than the constant's name, so logging a
         * reason prints that text.
         */
        @Override
        public String toString() {
            return this.label;
        }
    }

    public interface OnServiceStartListener {
    }

    /** Observers hear of the bound service; the binder is passed along. */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // setChanged must come before notifyObservers, or Observable skips the notification.
        setChanged();
        notifyObservers(service);
    }

    /** The system dropped the service: observers get DisconnectReason.Disconnect. */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        setChanged();
        notifyObservers(DisconnectReason.Disconnect);
    }
}
