/*
 * Dispatches one page call on the bridge's work thread according to its function name. Simple
 * queries are answered inline through the bridge's callback methods. Heavier ones are wrapped in a
 * task and posted back onto workHandler, except downloads, which go to AccountService. Each branch
 * leaves the labeled dispatch block with break, and a name that matches no branch falls through to
 * system:function_not_exist. Branches that return instead of breaking also skip the extras lookup
 * at the end.
 */
package talvarix.internal;

import android.text.TextUtils;

import dualsim.common.OrderCheckResult;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkMark;

/**
 * WebView消息处理
 */
@SdkMark(code = 58)
final class InvokeTask implements Runnable {
	final JsBridge bridge;
	final String funcName;
	final String sessionId;
	final int callbackId;
	final String paramStr;

	InvokeTask(JsBridge bridge, String funcName, String sessionId, int callbackId, String paramStr) {
		this.bridge = bridge;
		this.funcName = funcName;
		this.sessionId = sessionId;
		this.callbackId = callbackId;
		this.paramStr = paramStr;
	}

	@Override
	public final void run() {
		// handleMessage leaves funcName null when the message JSON lacks sessionId, callbackId or
		// funcName.
		if (funcName == null) {
			bridge.callbackError(sessionId, callbackId, "check_arg:actionName is null");
			return;
		}

		Integer actionCode;

		// 返回是否tcs_webview
		if ("isTcsWebview".equals(funcName)) {
			// This name is answered before the dispatch block, so the extras lookup at the end is
			// skipped for it.
			bridge.callbackSuccess(sessionId, callbackId, true);
			return;
		}
		// break dispatch ends the chain of branches; only an unmatched name reaches the error at
		// the end of the block.
		dispatch:
		{
			//获取PackageName
			String appKey = "appKey";
			if ("appKey".equals(funcName)) {
				bridge.callbackSuccess(sessionId, callbackId, AppContext.get().getPackageName());
				actionCode = bridge.actionCodes.get(appKey);
				WebViewSession.init();
				break dispatch;
			}
			//设置平台字符串
			String platform = "platform";
			if ("platform".equals(funcName)) {
				bridge.callbackSuccess(sessionId, callbackId, "android");
				actionCode = bridge.actionCodes.get(platform);
				WebViewSession.init();
				break dispatch;
			}
			//设置api版本
			String apiVersion = "apiVersion";
			if ("apiVersion".equals(funcName)) {
				bridge.callbackSuccess(sessionId, callbackId, "101");
				actionCode = bridge.actionCodes.get(apiVersion);
				WebViewSession.init();
				break dispatch;
			}

			//跳转QQ管家
			if ("gotoQQSecure".equals(funcName)) {
				LaunchAppTask task = new LaunchAppTask(bridge, funcName, paramStr, sessionId, callbackId);
				// Posting to workHandler queues the task behind this one on the same thread, so it
				// runs after this run() returns.
				bridge.workHandler.post(task);
				break dispatch;
			}

			//判断是否安装
			if ("isPkgInstalled".equals(funcName)) {
				// getStringArg has already posted an error for a null, unparsable or empty
				// argument, so only a non-blank name gets an answer here.
				String pkgName = bridge.getStringArg(funcName, sessionId, callbackId, paramStr, "pkgName");
				if (!StringChecker.isBlank(pkgName)) {
					boolean installed = WebViewSession.isPluginInstalled(pkgName);
					bridge.callbackSuccess(sessionId, callbackId, installed);
				}

				actionCode = bridge.actionCodes.get("isPkgInstalled");
				WebViewSession.init();
				break dispatch;
			}

			// 获取版本号
			if ("getPkgVersionCode".equals(funcName)) {
				String pkgName = bridge.getStringArg(funcName, sessionId, callbackId, paramStr, "pkgName");
				if (!StringChecker.isBlank(pkgName)) {
					bridge.callbackSuccess(sessionId, callbackId, WebViewSession.getVersionCode(pkgName));
				}
				actionCode = bridge.actionCodes.get("getPkgVersionCode");
				WebViewSession.init();
				break dispatch;
			}
			if ("getPkgVersionName".equals(funcName)) {
				String pkgName = bridge.getStringArg(funcName, sessionId, callbackId, paramStr, "pkgName");
				if (!StringChecker.isBlank(pkgName)) {
					bridge.callbackSuccess(sessionId, callbackId, WebViewSession.getVersionName(pkgName));
				}
				actionCode = bridge.actionCodes.get("getPkgVersionName");
				WebViewSession.init();
				break dispatch;
			}
			//判断是否官方签名
			if ("isPkgOfficial".equals(funcName)) {
				if (paramStr == null) {
					bridge.callbackError(sessionId, callbackId, "check_arg:params is null");
					return;
				}
				String pkgName;
				String offical;
				try {
					// Both pkgName and certMd5 are required; a missing key makes getString throw,
					// and that is reported as a parse error.
					JSONObject main = new JSONObject(paramStr);
					pkgName = main.getString("pkgName");
					offical = main.getString("certMd5");
				} catch (JSONException ex) {
					bridge.callbackError(sessionId, callbackId, "invoke " + funcName + ", parse arguments exception: " + ex.getMessage());
					return;
				}
				if (StringChecker.isBlank(pkgName) || StringChecker.isBlank(offical)) {
					bridge.callbackError(sessionId, callbackId, "pkgName and certMd5 must not be null or empty");
				} else {
					boolean ret = WebViewSession.checkSignature(pkgName, offical);

					bridge.callbackSuccess(sessionId, callbackId, ret);
				}

				actionCode = bridge.actionCodes.get("isPkgOfficial");
				WebViewSession.init();
				break dispatch;
			}

			//获取设备信息
			if ("getInfo".equals(funcName)) {
				// funcName is passed both as the function name and as the extra argument.
				bridge.workHandler.post(new DeviceInfoTask(bridge, paramStr, funcName, funcName, sessionId, callbackId));
				break dispatch;
			}

			// 下载文件
			if ("kcDownload".equals(funcName)) {
				if (StringChecker.isBlank(paramStr)) {
					bridge.callbackError(sessionId, callbackId, "check_arg:params is null");
				} else {
					// Downloads run through AccountService.execute under the name tms_w_d instead
					// of on workHandler.
					ServiceRegistry.getService(AccountService.class)
							.execute(new DownloadTask2(bridge, paramStr, funcName, sessionId, callbackId), "tms_w_d");
				}
				break dispatch;
			}

			//获取NetType
			if ("getNetworkType".equals(funcName)) {
				bridge.workHandler.post(new NetworkTypeTask(bridge, funcName, sessionId, callbackId));
				break dispatch;
			}

			//打开其他页面逻辑处理
			if ("launch3rdApp".equals(funcName)) {
				bridge.workHandler.post(new LaunchIntentTask(bridge, paramStr, funcName, sessionId, callbackId));
				break dispatch;
			}

			//复制到粘贴板
			if ("copy2Clipboard".equals(funcName)) {
				// Blank params are rejected here, before any task is queued.
				if (StringChecker.isBlank(paramStr)) {
					bridge.callbackError(sessionId, callbackId, "check_arg:params is null");
					break dispatch;
				}
				//拷贝到Clipboard
				bridge.workHandler.post(new CopyClipboardTask(bridge, paramStr, funcName, sessionId, callbackId));
				break dispatch;
			}

			//清除当前Cookie
			if ("clearAllCookie".equals(funcName)) {
				bridge.workHandler.post(new ClearCookieTask(bridge, funcName, sessionId, callbackId));
				break dispatch;
			}
			if ("stringEmid".equals(funcName)) {
				bridge.workHandler.post(new InsertEmidTask(bridge, paramStr, funcName, sessionId, callbackId));
				break dispatch;
			}
			if ("actionEmid".equals(funcName)) {
				bridge.workHandler.post(new ReportEmidTask(bridge, paramStr, funcName, sessionId, callbackId));
				break dispatch;
			}
			//安装包
			if ("installApp".equals(funcName)) {
				InstallApkTask task = new InstallApkTask(bridge, funcName, sessionId, callbackId, paramStr);
				bridge.workHandler.post(task);
				break dispatch;
			}
			//手动登录
			if ("kcManuallyLogin".equals(funcName)) {
				if (paramStr == null) {
					bridge.callbackError(sessionId, callbackId, "check_arg:params is null");
					break dispatch;
				}
				String phn = "";
				long ts = 0;
				String sign = "";
				JSONObject j;
				try {
					// phoneNumber, timestamp and sign must all exist; timestamp is a string parsed
					// as a long, so a value like "abc" throws NumberFormatException and reaches
					// the error callback.
					j = new JSONObject(paramStr);
					phn = j.getString("phoneNumber");
					ts = Long.parseLong(j.getString("timestamp"));
					sign = j.getString("sign");
					// Values are stored only for a non-empty phone, a positive timestamp and a
					// non-empty sign, but the success callback and the order check below run
					// either way.
					if (!TextUtils.isEmpty(phn) && ts > 0 && !TextUtils.isEmpty(sign)) {
						// The number is passed through decryptString before it is stored and used
						// as the key.
						phn = ActivationUrlBuilder.decryptString(phn);
						//存储手机号
						SettingsManager.KV().putString(SpKeys.PHONE_NUMBER, phn);
						//存储Sign
						UcStore.Holder.INSTANCE.putString(phn, sign);
						//存储Timestamp
						UcStore.Holder.INSTANCE.setTimeMarker(phn, ts);
						//存储当前时间
						UcStore.Holder.INSTANCE.setCountMarker(phn, System.currentTimeMillis());
					}
					bridge.callbackSuccess(sessionId, callbackId, 0);
					StateFactory2.checkOrderByPhone(paramStr);
				} catch (Exception ex) {
					ex.printStackTrace();
					bridge.callbackError(sessionId, callbackId, "invoke " + funcName + "exception: " + ex.getMessage());
				}

				break dispatch;
			}
			//获取sign信息
			if ("getUCSign".equals(funcName)) {
				// Blank params end this branch with no callback to the page.
				if (!StringChecker.isBlank(paramStr)) {
					try {
						JSONObject object = new JSONObject(paramStr);
						String phoneNumber = object.getString("phoneNumber");
						phoneNumber = ActivationUrlBuilder.decryptString(phoneNumber);
						// Only a decoded number of exactly 11 characters is accepted.
						if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
							bridge.callbackError(sessionId, callbackId, "Invalid param.");
							break dispatch;
						}
						// UcSignTask is handed to refreshAndCache; it replies with the stored sign
						// and timestamp for this number.
						ActivationUrlBuilder.refreshAndCache(phoneNumber, new UcSignTask(bridge, funcName, phoneNumber, sessionId, callbackId));
					} catch (Exception e) {
						bridge.callbackError(sessionId, callbackId, "Error.");
					}
				}
				break dispatch;
			}
			//退出登录
			if ("onLogout".equals(funcName)) {
				// The pending state is reset before the success reply, and the check notification
				// is sent after it.
				JalmeRexManager.getInstance().resetPendingState();
				bridge.callbackSuccess(sessionId, callbackId, 0);
				JalmeRexManager.getInstance().notifyCheck("MANAUL_LOGOUT", false, null);
				break dispatch;
			}

			//返回版本号
			if ("SDKVersion".equals(funcName)) {
				bridge.callbackSuccess(sessionId, callbackId, "6.9.1.6819");
				break dispatch;
			}
			//获取手机号
			if ("phoneNumber".equals(funcName)) {
				JalmeRexState state = JalmeRexManager.getInstance().getCurrentState();
				String _encryptPhone = "";
				// With no current state, or an empty number, the page receives an empty string.
				if (state != null && !TextUtils.isEmpty(state.phoneNum)) {
					_encryptPhone = PhoneNumberUtils.maskPhoneNumber(state.phoneNum);
				}
				bridge.callbackSuccess(sessionId, callbackId, _encryptPhone);
				break dispatch;
			}
			//获取KC卡相关信息
			if ("getKcState".equals(funcName)) {
				try {
					// If getResult returns null, the NullPointerException is only logged and the
					// page gets no callback.
					OrderCheckResult result = JalmeRexManager.getInstance().getResult();
					JSONObject ret = new JSONObject();
					// jalmerex is turned into a string with + ""; the other fields are put as they
					// are.
					ret.put("jalmerex", result.jalmerex + "");
					ret.put("product", result.product);
					ret.put("operator", result.operator);
					ret.put("activationUrl", result.activationUrl);
					bridge.callbackJson(sessionId, callbackId, ret);
				} catch (Throwable ex) {
					Logger2.logError("js_test", ex);
				}
				break dispatch;
			}
			//返回token
			if ("JFtk".equals(funcName)) {
				try {
					JSONObject j = new JSONObject(paramStr);
					// This local paramStr shadows the field of the same name and holds the
					// phoneNumber value.
					String paramStr = j.getString("phoneNumber");
					PhoneTokenTask task = new PhoneTokenTask(this, paramStr);
					// Numbers shorter than 11 characters skip the freshness check and get the
					// stored token directly.
					if (!TextUtils.isEmpty(paramStr) && paramStr.length() >= 11) {
						// The interval defaults to 7200 and is multiplied by 1000 below, so it
						// counts seconds; a token saved 3600 s ago gives 3,600,000 < 7,200,000 and
						// is returned as it is.
						long l = ServiceRegistry.getService(ConfigService.class).getStore().getLong(EventKeys.TOKEN_REFRESH_INTERVAL, 7200L);
						long now = System.currentTimeMillis();
						UcStore ucStore = UcStore.Holder.INSTANCE;
						//有效性判断
						if (now - ucStore.getStore().getLong(EventKeys.TOKEN_TIME_PREFIX + XorCodec.xorEncode(paramStr), 0) < l * 1000) {
							// run() is called directly on this thread; PhoneTokenTask then posts
							// the callback itself.
							task.run();
							break dispatch;
						}
						//刷新URL
						String decrypt = ActivationUrlBuilder.decryptString(paramStr);
						// refreshAndCache gets the decoded number, while ReportTask receives both
						// the decoded and encoded forms along with the token task.
						ActivationUrlBuilder.refreshAndCache(decrypt, new ReportTask(decrypt, paramStr, task));
						break dispatch;
					}
					//返回token
					task.run();
				} catch (Throwable ex) {
					Logger2.logError("js_test", ex);
				}
				break dispatch;
			}
			//打印数据
			if ("printLog".equals(funcName)) {
				try {
					JSONObject j = new JSONObject(paramStr);
					// A missing tag or msg throws and is only logged; printLog never answers the
					// page.
					Logger2.logError(j.getString("tag"), j.getString("msg"));
				} catch (Throwable ex) {
					Logger2.logError("js_test", ex);
				}
				break dispatch;
			}
			if ("getDebugInfo".equals(funcName)) {
				try {
					JSONObject j = new JSONObject(paramStr);
					String phoneNumbers = j.getString("phoneNumber");
					String sign = j.getString("sign");
					String timestamp = j.getString("timestamp");
					IpInfoHelper helper = IpInfoHelper.InstanceHolder.INSTANCE;
					UserLogTask task = new UserLogTask(helper, phoneNumbers, sign, timestamp);
					CloudService service = ServiceRegistry.getService(CloudService.class);
					TimeMessage request = new TimeMessage();
					request.time = System.currentTimeMillis();
					// The success reply is posted right after the request is sent, without waiting
					// for PublicIpCallback.
					service.sendSharkWithTimeout(491, request, new IpResult(), new PublicIpCallback(helper, task), 20000);
					bridge.callbackSuccess(sessionId, callbackId, 0);
				} catch (Throwable ex) {
					Logger2.logError("js_test", ex);
				}
				break dispatch;
			}

			bridge.callbackError(sessionId, callbackId, "system:function_not_exist");
		}
		if (bridge.extras != null) {
			bridge.extras.get(funcName);
		}
	}
}
