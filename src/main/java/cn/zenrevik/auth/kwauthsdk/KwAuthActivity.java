/*
 * Runs a login handshake for the host app: the integer extra "KEY_EXTRA_ACTION" on the starting
 * intent picks one of three login paths. Each path either starts the external player package's
 * auth activity for a result, or delivers a locally configured token or callback through
 * AuthCallback. Errors and results go to the AuthDispatcher singleton, and the activity then
 * finishes. The authLaunched flag is shared by all paths. It is set only when a launch succeeds.
 * It decides whether onActivityResult forwards the result, and whether onResume arms a 3-second
 * timeout that onPause and onDestroy cancel.
 */
package cn.zenrevik.auth.kwauthsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import dispatch.AuthDispatcher;

import web.AuthCallback;

import util.SdkUtils;
import util.AppUtils;

import util.Logger;

import org.json.JSONObject;

import sdk.SdkLoadIndicator_110;
import sdk.SdkMark;

import base.AppConfig;

@SdkMark(code = 110)
public class KwAuthActivity extends Activity {

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity. It only ever
	 * holds the timeout runnable, so removeCallbacksAndMessages(null) clears exactly that.
	 */
	private final Handler   mainHandler = new Handler();
	/**
	 * Set only after startActivityForResult returns without throwing. It is cleared again when a
	 * token or callback is delivered locally.
	 */
	private boolean authLaunched = false;
	private AuthCallback authCallback;

	static {
		// Runs once, when the class is initialised, before any instance exists.
		SdkLoadIndicator_110.trigger();
	}

	private void launchAuthActivity() {

		// An explicit component plus request code 1002, used both as an extra and as the result
		// code, lets the returned result be told apart from the 1001 launch in
		// tryLaunchPlayerLogin.
		Intent intent = new Intent("cn.zenrevik.player.action.AUTH_LOGIN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage("cn.zenrevik.player");
		ComponentName component = new ComponentName("cn.zenrevik.player", "cn.zenrevik.player.activities.AuthActivity");
		intent.setComponent(component);
		intent.putExtra("KW_KEY_EXTRA_REQUEST_CODE", 1002);
		// pass the application name along with the login request
		String appName = AppConfig.getInstance().getAppName();
		intent.putExtra("KW_KEY_EXTRA_APP_NAME", appName);

		try {
			// If this throws, authLaunched stays false, so neither the timeout nor result
			// forwarding is armed.
			startActivityForResult(intent, 1002);
			authLaunched = true;
		} catch (Exception e) {
			Logger.logError("KwAuthActivity", "启动酷我音乐app时出现错误");
			//error, 启动出错
			finishWithError(9, "启动出错：" + e.getMessage());
		}
	}

	private void finishWithError(int errorCode, String errorMessage) {
		// The dispatcher is notified before finish so its listener learns the reason even though
		// the activity closes.
		AuthDispatcher.getInstance().notifyError(errorCode, errorMessage);
		finish();
	}

	private void handleIntent(Intent intent) {

		if (intent == null) {
			finish();
			return;
		}

		// A missing extra reads as -1 and closes the activity without notifying the dispatcher.
		// Values other than 0, 1, 2 fall to default, where nothing is launched or finished.
		int action = intent.getIntExtra("KEY_EXTRA_ACTION", -1);
		if (action == -1) {
			finish();
			return;
		}
		switch (action) {
			case 1:
				handleLoginAction(intent);
				break;
			case 0:
				handleLoginWithData(intent);
				break;
			case 2:
				handleLoginWithoutData(intent);
				break;
			default:
				break;
		}
	}

	private void onTokenResult(String token) {
		// Clearing the flag means any later onActivityResult is ignored for this request. If
		// authCallback is null, the token is dropped.
		authLaunched = false;
		if (authCallback != null) {
			authCallback.deliverToken(token);
		}
	}

	private void onCallbackResult(String appId, String appUid, String callbackUrl) {
		authLaunched = false;
		if (authCallback != null) {
			authCallback.deliverCallback(appId, appUid, callbackUrl);
		}
	}



	/**
	 * Tries the player login first. Only when it is not installed or cannot be started does it
	 * hand back the configured app token directly.
	 */
	private void handleLoginWithoutData(Intent intent) {

		if (intent == null) {
			finishWithError(1, "登录参数错误");
			return;
		}

		String appToken = AppConfig.getInstance().getAppToken();
		boolean launched = tryLaunchPlayerLogin();
		if (!launched) {
			onTokenResult(appToken);
		}
	}

	/**
	 * Returns true only if the package is installed and the start call succeeded. Failures are
	 * logged and swallowed rather than reported, so the caller can fall back.
	 */
	private boolean tryLaunchPlayerLogin() {

		boolean installed = AppUtils.isAppInstalled(getApplicationContext(), "cn.zenrevik.player");
		if (!installed) {
			return false;
		}

		Intent intent = new Intent("cn.zenrevik.player.action.AUTH_LOGIN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage("cn.zenrevik.player");
		ComponentName component = new ComponentName("cn.zenrevik.player", "cn.zenrevik.player.activities.AuthActivity");
		intent.setComponent(component);
		intent.putExtra("KW_KEY_EXTRA_REQUEST_CODE", 1001);
		try {
			startActivityForResult(intent, 1001);
			authLaunched = true;
			return true;
		} catch (Exception e) {
			Logger.logError("KwAuthActivity", "启动酷我音乐app时出现错误:"+e.getMessage());
			//error, 启动出错
		}
		return false;
	}


	private void handleLoginAction(Intent intent) {

		if (intent == null) {
			finishWithError(1, "登录参数错误");
			return;
		}

		// The data string is only checked for being non-empty; its content is not read on this
		// path.
		String action = intent.getStringExtra("KEY_EXTRA_DATA");
		if (TextUtils.isEmpty(action)) {
			//params data is empty
			finishWithError(1, "登录参数错误");
			return;
		}

		boolean isInstalled = AppUtils.isAppInstalled(getApplicationContext(), "cn.zenrevik.player");
		if (isInstalled) {
			launchAuthActivity();
		} else {
			Logger.logError("KwAuthSDK", "未安装酷我音乐，登录失败");
			// Error code 8 distinguishes "not installed" from the code 1 parameter errors and the
			// code 9 launch failure.
			finishWithError(8, "未安装酷我音乐，登录失败");
		}
	}

	/**
	 * Parses the JSON payload for appUid and callbackUrl, then reports them with the app token as
	 * appId. The player login is tried first, and the local callback is the fallback.
	 */
	private void handleLoginWithData(Intent intent) {

		if (intent == null) {
			finishWithError(1, "登录参数错误");
			return;
		}

		String dataStr = intent.getStringExtra("KEY_EXTRA_DATA");
		if (TextUtils.isEmpty(dataStr)) {
			finishWithError(1, "登录参数错误");
			return;
		}

		String appUid= "";
		String callbackUrl = "";
		// If parsing yields null, both values stay "". optString also returns "" for a missing
		// key, so {"appUid":"u1"} gives appUid "u1" and callbackUrl "".
		JSONObject jsonObject = SdkUtils.parseJson(dataStr);
		if (jsonObject != null) {
			appUid = jsonObject.optString("appUid");
			callbackUrl = jsonObject.optString("callbackUrl");
		}

		String appId = AppConfig.getInstance().getAppToken();
		boolean launched = tryLaunchPlayerLogin();
		if (!launched) {
			onCallbackResult(appId, appUid, callbackUrl);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arriving while nothing is launched are ignored and the activity stays open.
		// requestCode is passed through so the dispatcher can tell 1001 from 1002.
		if (authLaunched) {
			AuthDispatcher.getInstance().handleActivityResult(requestCode, resultCode, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback must exist before handleIntent, because the fallback paths deliver through
		// it synchronously.
		authCallback = new AuthCallback();
		authCallback.attach(this);
		//处理启动KwAuthActivity所携带的数据
		handleIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		if (authCallback != null) {
			authCallback.release();
		}
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and turned into a cancel whenever a callback exists; the default finish
		// only runs when it is null.
		if (keyCode == KeyEvent.KEYCODE_BACK && authCallback != null) {
			authCallback.cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(getIntent());
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (authCallback != null) {
			authCallback.pause();
		}
		// the login page was launched: cancel the pending timeout
        if (authLaunched) {
            // Once the login page has covered this activity, any pending timeout is dropped so it
            // cannot fire while the user is in the other app.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		if (authCallback != null) {
			authCallback.resume();
		}
		// after a launch, report a timeout and close if still shown 3 seconds later
		if (authLaunched) {
			// Posted on every resume while the flag is set. If nothing clears the handler within
			// 3000 ms, the dispatcher gets a timeout and the activity closes.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//已超时，3s后自动关闭
					AuthDispatcher.getInstance().notifyTimeout();
					finish();
				}
			}, 3000);
		}
	}
}
