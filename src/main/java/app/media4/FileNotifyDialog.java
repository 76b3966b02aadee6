/*
 * Shows a one-button notice dialog for file-notify intents. The notify id extra decides whether to
 * act; if it matches, the media activity is started and the intent's content text is shown.
 */
package app.media4;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IntentExtras;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog3.MessageDialog;

/**
 * 通知对话框
 * <p>由ACTION_FILE_NOTIFY Intent发送显示</p>
 *
 */
public class FileNotifyDialog {

	/**
	 * 显示文件通知对话框 ACTION_FILE_NOTIFY intent来显示消息对话框
	 *
	 */
	public void showNotifyDialog(Activity host, Intent intent) {
		// When the switch set exists and the proxy hook reports the call as supported, the method
		// returns before any of its own logic runs.
		if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(host, intent, this, 103470057133586L).isSupported) {
			return;
		}
		if (intent == null) {
			return;
		}

		if (intent.getExtras() != null) {
			// A missing id reads as 0, which matches no accepted id, so no dialog appears.
			int notifyId = IntentExtras.getIntExtra(intent, "KEY_FILE_NOTIFY_ID", 0);
			if (DebugLog.anyEnabled) {
				DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "~~:" + notifyId);
			}
			if (notifyId == 2562 || notifyId == 2561 || notifyId == 2561 || notifyId == 2561) {
				MediaActivity.startUp(host);

				MessageDialog dialog = new MessageDialog(host);
				dialog.setTitle("提示");
				dialog.setMessage(IntentExtras.getStringExtra(intent, "content"));
				dialog.setButtonMode(1);
				dialog.setPositiveHint("知道了");
				dialog.show();
			}
		}

	}
}
