/*
 * Receives push messages through a binder listener and turns their JSON extra payload into
 * actions. onMessage reads type and roomId from extra and forwards daily-task, room and update
 * signals as PierceCallerClient remote calls named by method. It hands alert types to
 * showPushNotification. Only type 8 with a roomId ends in a posted notification. The
 * NotificationManager is looked up once and kept in a static field shared by all calls.
 */
package com.zaltatro.fanxing;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.context2.AppState;
import app.misc2.NotificationChannelHelper;

import com.zaltatro.common.R;
import com.zaltatro.common.push.IMessageListener;
import com.zaltatro.common.push.entity.PushMessage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.service.ipc.iservice.piercecaller.PierceCallerClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app下发消息Receiver
 *
 */
public class MessageReceiver {

    private static NotificationManager nm;
    private static IMessageListener.Stub messageListener = new IMessageListener.Stub() {

        @Override
        public void onMessage(String extra, String message) throws RemoteException {
            if (DebugLog.isDebug)
                DebugLog.logInfoWithStack("MessageReceiver", extra);

            // Runs before the payload is parsed, so every incoming message triggers this remote
            // call, even one whose JSON is invalid.
            PierceCallerClient.invokeRemoteMethod(MessageReceiver.class.getCanonicalName(), "loadDexForceAndBack");

            // With these defaults, a malformed payload leaves type at -1 and roomId empty. That
            // matches neither the update range nor the alert range, and it skips the room call.
            int type = -1;
            String roomId = "";

            try {
                JSONObject jo = new JSONObject(extra);

                type = jo.optInt("type", -1);
                roomId = jo.optString("roomId");

            } catch (JSONException e) {
                DebugLog.reportException(e);
            }

            // 每日任务消息
            if(type == 11){
                Context context = AppState.getContext();
                if (context != null) {
                    notifyPushMessage(context ,extra);
                }

                PierceCallerClient.invokeRemoteMethod(MessageReceiver.class.getCanonicalName(), "notifyDailyTaskMsg");
                return;
            }

            // A roomId such as "123" is sent as the int 123. A non-numeric one is reported and
            // dropped, and processing continues to the type checks.
            if (!TextUtils.isEmpty(roomId)) {
                try {
                    int rid = Integer.parseInt(roomId);
                    PierceCallerClient.invokeRemoteMethodWithInt(MessageReceiver.class.getCanonicalName(), "notifyOPlayMessage", rid);
                } catch (NumberFormatException e) {
                    DebugLog.reportException(e);
                }
            }

            // The two ranges do not overlap: types 1 to 4 and above 8 (except 21) are updates, and
            // types 5 to 8 are alerts.
            if (isUpdateType(type)) {
                PierceCallerClient.invokeRemoteMethod(MessageReceiver.class.getCanonicalName(), "notifyUpdateMessage");
            }else if (isAlertType(type)) {
                Context context = AppState.getContext();
                if (context != null) {
                    notifyPushMessage(context ,extra);
                }
            }

        }

        @Override
        public void onMessages(PushMessage[] messages) throws RemoteException {

        }

        @Override
        public void onPullEvent(boolean success) throws RemoteException {
            if (success) {
                if (DebugLog.isDebug)
                    DebugLog.logDebugPair("Statistics", "拉取消息成功");

            } else {
                if (DebugLog.isDebug)
                    DebugLog.logDebugPair("Statistics", "拉取消息失败");
            }
        }
    };

    private static void showPushNotification(Context context, String extra) {
        String roomId = "";
        String alert = "";
        String title = "";
        int type = 0;
        try {
            JSONObject jo = new JSONObject(extra);
            roomId = jo.optString("roomId");
            alert = jo.optString("alert", "");
            type = jo.optInt("type", -1);
            title = jo.optString("title", "");

            if (type == 8) {
                JsonUtils2.getLong(jo, "concertId");
                jo.optInt("vipSwitch", 0);
                title = jo.optString("alert");
            }

        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        // Cached in a static field after the first lookup, so later calls reuse the manager
        // obtained from the first context.
        if (nm == null)
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A missing roomId ends processing here, except for type 11, which then returns at its own
        // branch below.
        if (TextUtils.isEmpty(roomId) && type != 11) {
            return;
        }

        alert = TextUtils.isEmpty(alert) ? "TA开播了,来看看吧" : alert;

        Intent intent = new Intent();

        if (type == 7) {
            return;
        }
        else if (type == 5) {
            return;
        }
        else if (type == 11) {
            return;
        }
        else if(type == 8){
            intent.setClass(context, FXNotifyJumpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // roomId must parse as an int here. It serves as both the pending intent request code
            // and the notification id, so a later type 8 push for the same room replaces the
            // earlier notification and its intent.
            PendingIntent pIntent = PendingIntent.getActivity(context, Integer.parseInt(roomId), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String contentText = alert,  ticker = context.getString(R.string.app_name);

            Notification notification = new NotificationCompat.Builder(context, "kg_push")
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.fx_ic_notification)
                    .setTicker(ticker)
                    .setWhen(System.currentTimeMillis())
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_LIGHTS;

            try {
                NotificationChannelHelper.ensureNotificationChannel(context, notification);
                nm.notify(Integer.parseInt(roomId), notification);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    static void notifyPushMessage(Context context, String msg) {

        showPushNotification(context, msg);
    }

    static boolean isAlertType(int type) {
        return isInAlertRange(type);
    }

    static boolean isUpdateType(int type) {
        return isInUpdateRange(type);
    }

    private static boolean isInAlertRange(int type) {
        if (type >= 5 && type <= 8) {
            return true;
        }

        return false;
    }

    /**
     * Examples: 3 and 9 are updates and 21 is excluded explicitly, while 0, -1 and 5 to 8 are not.
     * 11 also counts, but onMessage handles it before this check.
     */
    private static boolean isInUpdateRange(int type) {
        if ((type >= 1 && type <= 4)
                || type > 8) {
            if (type == 21) {
                return false;
            }
            return true;
        }
        return false;
    }
}
