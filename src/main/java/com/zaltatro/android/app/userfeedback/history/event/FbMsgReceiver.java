/*
 * Connects feedback push messages and local unread broadcasts to the app. register asks
 * PierceCallerClient to run registerInternal, which adds the shared listener to
 * MessagePusherHelper under MESSAGE_MODULE_LISTEN. It then registers a local UnreadMsgReceiver and
 * calls FeedbackMsgHelper.resumePendingFid. unregister mirrors only the first step, through
 * unregisterInternal. When the local broadcast arrives, the receiver marks the feedback id in
 * RedDotCache and broadcasts a request to refresh the unread count, while the push listener itself
 * only logs what it receives.
 */
package com.zaltatro.android.app.userfeedback.history.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.cache5.RedDotCache;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.utils.FeedbackMsgHelper;
import com.zaltatro.common.push.IMessageListener;
import com.zaltatro.common.push.PushType;
import com.zaltatro.common.push.entity.PushMessage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.framework.service.ipc.iservice.msgpush.MessagePusherHelper;
import com.zaltatro.framework.service.ipc.iservice.piercecaller.PierceCallerClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FbMsgReceiver {
	private static final String TAG = "zlx_fb";

	/**
	 * One binder stub for the whole process; getListener hands out this same instance that
	 * registerInternal adds to the pusher.
	 */
	private static IMessageListener.Stub listener = new IMessageListener.Stub() {

		@Override
		public void onMessages(PushMessage[] message) throws RemoteException {
		}

		@Override
		public void onMessage(String messageObject, String msgKey) throws RemoteException {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(TAG, "messageObject: " + messageObject);
			}

			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(TAG, "sendNumber: " + msgKey);
			}

			// An empty message is ignored. Otherwise the JSON "type" field is read but only
			// logged, and malformed JSON or a missing or non-integer type logs an error and
			// returns.
			if (!TextUtils.isEmpty(messageObject)) {
				int msgType = 0;
				try {
					JSONObject jsonObj = new JSONObject(messageObject);
					msgType = jsonObj.getInt("type");
				} catch (JSONException e) {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logErrorPair(TAG, "error: " + e.getMessage());
					}
					return;
				}

				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair(TAG, "msgType: " + msgType);
				}
			}
		}

		@Override
		public void onPullEvent(boolean success) throws RemoteException {
			if (success) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair(TAG, "拉取消息成功");
				}
			} else {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair(TAG, "拉取消息失败");
				}
			}
		}

	};

	public static IMessageListener getListener() {
		return listener;
	}

	public static void register() {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(TAG, "register");
		}
		// The target method is named by string, so renaming registerInternal or moving this class
		// needs this call changed too.
		PierceCallerClient.invokeLocalMethod(FbMsgReceiver.class.getCanonicalName(), "registerInternal");
		// Each register call registers a fresh receiver instance for this local action.
		BroadcastUtils.registerLocalReceiver(new UnreadMsgReceiver(),
				new IntentFilter("com.zaltatro.feedback:msgreceiver"));
		FeedbackMsgHelper.resumePendingFid();
	}

	public static void registerInternal() {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(TAG, "registerInternal");
		}
		MessagePusherHelper.addListener(PushType.MESSAGE_MODULE_LISTEN, listener);
	}

	public static void unregister() {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(TAG, "unregister");
		}
		PierceCallerClient.invokeLocalMethod(FbMsgReceiver.class.getCanonicalName(), "unregisterInternal");
	}

	public static void unregisterInternal() {
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(TAG, "unregisterInternal");
		}
		// 反注册Push消息广播接收
		MessagePusherHelper.removeMessage(PushType.MESSAGE_MODULE_LISTEN);
	}

	private static class UnreadMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without EXT_FID yields -1, which is still passed to the red-dot cache
			// below.
			int fid = IntentExtras.getIntExtra(intent, "EXT_FID", -1);

			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(TAG, "media activity onReceive");
			}

			RedDotCache.getInstance(null).addRedDot(fid);

			// Sent only after addRedDot returns, so the refresh request follows the recorded red
			// dot.
			BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.refresh_unread_msg_num"));
		}
	}
}
