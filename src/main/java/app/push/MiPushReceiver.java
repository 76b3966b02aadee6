/*
 * Handles MiPush callbacks. Arrived notification messages are parsed into MsgEntity objects and
 * traced, and clicked ones open the push activity with the parsed message. Static helpers build
 * notification titles and text from a message's JSON. Before an arrived message is processed, a
 * gate compares the last two digits of the app identifier with a configured threshold.
 * showNotification is a separate static path that builds and shows a notification itself and then
 * reports it.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.StrangerListUtils;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.notify.KGNotificationBuilder;
import notify.NotifClickHandler;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.messagepush.IMessageReceiver;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import app.realtime.ConfigManager2;
import app.context2.AppState;

import app.friends.FriendDbHelper;

import app.msgcenter4.MsgRules;

import draranex.MsgTraceReporter;

import message.push.MessageFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送接收器
 */
public class MiPushReceiver implements IMessageReceiver {

	/**
	 * Compares the last two digits of the app identifier with the configured threshold.
	 */
	private boolean isBuildAllowed() {
        // For example, an identifier ending in 37 gives suffix 37, which passes unless the
        // threshold (default -1) is 37 or higher. Identifiers shorter than two characters are
        // parsed whole, and a non-numeric suffix leaves the result true.
        String identifier = SystemUtils.getAppIdentifier(AppState.getContext());
        int len = identifier.length();
        int start = len - 2;
        if(start < 0) {
        	start = 0;
        }
        boolean flag = true;
        try {
        	int suffix = Integer.parseInt(identifier.substring(start, len));
			if(suffix > ConfigManager2.getInstance().getInt(KGConfigKeysBase.MI_PUSH_AUTO_NOTIFY, -1)) {
				flag = true;
			}else {
				flag = false;
			}
        }catch (Exception e) {
        	e.printStackTrace();
        }
        return flag;
	}
	
	/**
	 * Prefers the alert field and falls back to content when alert is missing or empty; malformed
	 * JSON yields an empty string.
	 */
	public static String extractAlert(String message) {
		String content = "";
		try {
			JSONObject jsonobj = new JSONObject(message);
			content = jsonobj.optString("alert");
			if (TextUtils.isEmpty(content)) {
				content = jsonobj.optString("content");
			}
		} catch (JSONException e) {
		}
		return content;
	}

	/**
	 * Picks the sender or title to show based on the message's display tag. Chat tags look up the
	 * friend's name. The special, notification, comment_push, refer_friend and ys_reward tags read
	 * it from the message body. Any other tag uses MsgRules.buildDisplayTitle.
	 */
	public static String buildNotifyText(MsgEntity msg) {
		String name;
		String built = null;
		String tag = MsgRules.getDisplayTitle(msg.tag);
		if (tag.startsWith("chat:") || tag.startsWith("mchat:")) {
			name = FriendDbHelper.findByFriendId(msg.uid + "", 0).getName();
		} else if (tag.equals("special")) {
			name = StrangerListUtils.parseSystemEntity(msg.message).title;
		} else if (TextUtils.equals("notification", tag)) {
			name = StrangerListUtils.getHead(msg.message);
		} else if (TextUtils.equals("comment_push", tag)) {
			name = StrangerListUtils.getHead(msg.message);
		} else if (TextUtils.equals("refer_friend", tag)) {
			name = extractTitle(msg.message);
		} else if (TextUtils.equals("ys_reward", tag)) {
			name = extractTitle(msg.message);
		} else {
			name = tag;
			built = MsgRules.buildDisplayTitle(msg.tag, true, msg.msgtype, msg.pushtype, msg.msgid, true);
		}

		// Empty names, and names that still begin with a chat prefix, become empty. built is set
		// only in the final branch, so only other tags can be replaced by it.
		if (TextUtils.isEmpty(name) || name.startsWith("chat:") || name.startsWith("mchat:")) {
			name = "";
		} else if (!TextUtils.isEmpty(built)) {
			name = built;
		}
		return name;
	}
	
	public static String extractTitle(String message) {
		String content = "";
		try {
			JSONObject jsonobj = new JSONObject(message);
			content = jsonobj.optString("title");
		} catch (JSONException e) {
		}
		return content;
	}

    private void dispatchMessage(Context context, MsgEntity msg) {
    	if(!KGSystemUtil.getTopTaskInfo(false).isTop) {
    		launchPushActivity(context, msg);
    	}else {
    		launchPushActivity(context, msg);
    	}
	}
	
	private void launchPushActivity(Context context, MsgEntity msg) {
		Intent intent = new KGIntent();
		intent.setAction("com.zaltatro.android.action.mi_message_push");
		// NEW_TASK is required because the receiver's context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("msg", msg);
		context.startActivity(intent);
	}
	
	/**
	 * 显示消息
	 */
	public static void showNotification(MsgEntity msg, String message, int notifyId) {
		// Messages the helper rejects are neither shown nor reported.
		if(!NotificationHelper.getInstance().shouldShow(msg)) {
			return;
		}
		
		Class<KGNotificationBuilder> builderClass = KGNotificationBuilder.class;
		Class<NotifClickHandler> clickListenerClass = NotifClickHandler.class;
		String tag = msg.tag;
		String title = buildNotifyText(msg);
		String text = extractAlert(msg.message);
		// The ticker reuses the alert text, and the image is loaded by tag for the same message.
		String ticker = text;
		int flags = 7;
		MsgEntity obj = msg;
		NotificationHelper helper = NotificationHelper.getInstance();
		helper.showNotification(builderClass, clickListenerClass, tag, notifyId, title, text, ticker, flags, obj, helper.loadPushImage(tag, obj));
		// Reported only after the notification has been handed to the helper.
		MsgTraceReporter.reportWithOrigin(msg, 2, System.currentTimeMillis(), "");
	}
	
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    	DebugLog.logDebugPair("pxfd-mipush","onNotificationMessageArrived" + message.toString());
    	// The gate applies to every arrived message; when it fails, nothing is parsed, cleared or
    	// reported.
    	if (!isBuildAllowed()) {
			return;
		}
    	
        // Only non-pass-through messages are handled here.
        if (message.getPassThrough() == 0) {
        	MsgEntity msg = null;
        	try {
				String content = message.getContent();
				JSONObject obj = new JSONObject(content);
				msg = MsgEntity.buildFromJson(obj, JsonUtils2.getLong(obj, ""), false);
			} catch (Exception e) {
				
			}
        	
            // If the content could not be parsed into a MsgEntity, its notification is removed by
            // id; parsed messages are reported.
            if(msg == null) {
            	MiPushClient.clearNotification(context, message.getNotifyId());
			} else {
				MsgTraceReporter.report(msg, 1, System.currentTimeMillis());
			}
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MsgEntity msg = null;
        
        String content = message.getContent();
        try {
            JSONObject obj = new JSONObject(content);
            msg = MsgEntity.buildFromJson(obj, JsonUtils2.getLong(obj, ""), false);
        } catch (Exception e) {
        }
        
        // Unparseable content still opens the push activity, but without a msg extra.
        if(msg == null) {
        	
			Intent intent = new KGIntent();
			intent.setAction("com.zaltatro.android.action.mi_message_push");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			
        	return;
		}
        
        dispatchMessage(context, msg);
        
        if(MessageFilter.shouldShowMessage(msg)) {
        	return;
        }
        if(DebugLog.anyLogEnabled) {
        	DebugLog.logDebugPair("" ," onNotificationMessageClicked");
        }
    }
}
