/*
 * Connects a WebView page to native code. handleMessage takes page messages and hands invoke
 * requests to InvokeTask on a dedicated work thread; js_on events mark the bridge ready. Tasks
 * answer through callbackSuccess, callbackWithListener, callbackError and callbackJson, which post
 * to the main thread and load a javascript: URL calling handleMessageFromTcs. mainHandler,
 * workHandler, context, webHost and actionCodes are package fields shared with the task classes,
 * and release stops the work thread.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

//回调相关
@SdkMark(code = 58)
public final class JsBridge {

	/**
	 * Main-thread handler; each call to webHost.onLoadUrl from the callback methods is posted
	 * through it.
	 */
	Handler mainHandler = null;
	/**
	 * Handler on workThread; it stays null if the thread fails to start, and handleMessage then
	 * drops invoke requests.
	 */
	Handler workHandler = null;
	private HandlerThread workThread = null;
	Context context = null;
	JsCallback webHost = null;
	private HookHandler hookHandler;
	private static String scheme;

	static {
		SdkLoadIndicator_58.trigger();
		scheme = "https";
	}

	/**
	 * Maps function names to integer codes; filled in the constructor, or later by ReadyTask if it
	 * is still null.
	 */
	Map<String, Integer> actionCodes = null;

	Map<String, Object> extras = null;

	//页面已就绪标记
	boolean ready = false;

	public JsBridge(Context c, JsCallback callback) {
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.context = c;
		this.webHost = callback;

		try {
			workThread = new HandlerThread("webview-work", -2);
			workThread.start();
			this.workHandler = new Handler(workThread.getLooper());

			if (this.actionCodes == null) {
				this.actionCodes = buildActionCodes();
			}
			//收到的地址交给页面加载
			this.hookHandler = ServiceRegistry.getService(HookHandler.class);
			if (this.hookHandler != null) {
				// URLs reported by the hook handler are loaded into the page on the main thread;
				// empty URLs are ignored.
				hookHandler.setMonitorListener(new HookHandler.MonitorListener() {
					@Override
					public final void onMonitor(final String url) {
						if (JsBridge.this.webHost != null && !TextUtils.isEmpty(url)) {
							JsBridge.this.mainHandler.post(new Runnable() {
								@Override
								public final void run() {
									JsBridge.this.webHost.onLoadUrl(url);
								}
							});
						}
					}
				});
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Returns a fresh map on each call. Some names, such as shareTimeline or getLocation, have no
	 * branch in InvokeTask and end as system:function_not_exist.
	 */
	static Map<String, Integer> buildActionCodes() {
		Map<String, Integer> map = new HashMap<String, Integer>();

		map.put("appKey", 3);
		map.put("platform", 4);
		map.put("apiVersion", 5);
		map.put("isTcsWebview", 6);
		map.put("checkPermission", 7);
		map.put("shareTimeline", 300);
		map.put("sendAppMessage", 301);
		map.put("share2App", 302);
		map.put("gotoQQSecure", 400);
		map.put("setTitle", 500);
		map.put("setRightTopBtnShowable", 501);
		map.put("setMenuItemsShowable", 502);
		map.put("customMenuItems", 505);
		map.put("getLocation", 600);
		map.put("getQQLoginState", 700);
		map.put("getQQLoginKey", 701);
		map.put("loginQQ", 702);
		map.put("logoutQQ", 703);
		map.put("loginWX", 704);
		map.put("getWXLoginState", 705);
		map.put("login", 710);
		map.put("getActToken", 711);
		map.put("isPkgInstalled", 800);
		map.put("isPkgOfficial", 801);
		map.put("getPkgVersionCode", 802);
		map.put("getPkgVersionName", 803);
		map.put("kcDownload", 901);
		map.put("pauseDownloadTask", 902);
		map.put("continueDownloadTask", 903);
		map.put("checkDownloadState", 904);
		map.put("installApp", 905);
		map.put("getInfo", 1200);
		map.put("getNetworkType", 1201);
		map.put("launch3rdApp", 1300);
		map.put("sendMessage", 1400);
		map.put("copy2Clipboard", 1500);
		map.put("toggleSoftInput", 1600);
		map.put("clearAllCookie", 1601);
		map.put("insertQQSecureUsageRecord", 1602);
		map.put("stringEmid", 1604);
		map.put("actionEmid", 1605);
		map.put("kcManuallyLogin", 1607);
		map.put("getUCSign", 1608);
		map.put("onLogout", 1609);
		map.put("getKcState", 1610);
		map.put("SDKVersion", 1611);
		map.put("phoneNumber", 1612);
		map.put("JFtk", 1613);

		return map;
	}

	/**
	 * Returns true when the message is consumed, either by the hook handler or as a #js_invoke# or
	 * #js_on# message, even when its JSON fails to parse. Empty messages, other prefixes and
	 * thrown errors return false.
	 */
	public final boolean handleMessage(String url, String msg) {
		try {
			if (TextUtils.isEmpty(msg)) {
				return false;
			}
			if (this.hookHandler != null && this.hookHandler.handle(url, msg)) {
				return true;
			}
			if (msg.startsWith("#js_invoke#")) {
				int callbackId = 0;
				String funcName = null;
				String sessionId = null;
				String paramStr = null;

				//解析数据
				try {
					// 11 is the length of the #js_invoke# prefix, so the substring is the JSON
					// body.
					JSONObject o = new JSONObject(msg.substring(11));
					// Keys are read in order, so a missing sessionId also leaves callbackId at 0
					// and funcName null; only paramStr is optional.
					sessionId = o.getString("sessionId");
					callbackId = o.getInt("callbackId");
					funcName = o.getString("funcName");
					try {
						paramStr = o.getString("paramStr");
					} catch (JSONException je) {
					}
				} catch (JSONException e) {
				}

				try {
					String logStr = "invoke: " + callbackId + " " + funcName + " " + paramStr;
					Logger2.logError("js_test", "[js_invoke] " + ByteCodec.encode(XorCodec.urlEncodeXor(logStr).getBytes()));
				} catch (Throwable ee) {
					ee.printStackTrace();
				}
				//交给工作线程处理
				if (this.workHandler != null) {
					this.workHandler.post(new InvokeTask(this, funcName, sessionId, callbackId, paramStr));
				}
				return true;
			} else if (msg.startsWith("#js_on#")) {
				String sessionId = null;
				String eventName = null;
				try {
					// 7 is the length of the #js_on# prefix.
					JSONObject o = new JSONObject(msg.substring(7));
					sessionId = o.getString("sessionId");
					eventName = o.getString("eventName");
				} catch (JSONException e) {
				}

				// Any parsed eventName marks the bridge ready through ReadyTask on the work
				// thread.
				if (eventName != null) {
					this.workHandler.post(new ReadyTask(this));
				}
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads one string argument from the JSON params. It returns null for null or unparsable
	 * params and "" for an empty value, each after posting an error, so callers check for blank
	 * before answering.
	 */
	final String getStringArg(String funcName, String sessionId, int callbackId, String paramStr, String key) {
		if (paramStr == null) {
			callbackError(sessionId, callbackId, "check_arg:params is null");
			return null;
		}
		try {
			String v = new JSONObject(paramStr).getString(key);
			if (v == null) {
				callbackError(sessionId, callbackId, String.format("argument %s must not be null or empty", key));
				return null;
			}
			if ("".equals(v)) {
				callbackError(sessionId, callbackId, String.format("argument %s must not be null or empty", key));
				return "";
			}
			return v;
		} catch (JSONException e) {
			callbackError(sessionId, callbackId, "invoke " + funcName + ", parse arguments exception: " + e.getMessage());
			return null;
		}
	}

	final void callbackSuccess(String sessionId, int callbackId, Object ret) {
		callbackWithListener(sessionId, callbackId, ret, null);
	}

	/**
	 * Posts the success envelope to the main thread: sessionId and callbackId as strings, err_msg
	 * ok, and ret as a string, e.g. true becomes "true" and null becomes "null". cl.onDone runs
	 * only after the page has been called, so FinishActivityCallback acts after delivery.
	 */
	final void callbackWithListener(final String sessionId, final int callbackId, final Object ret, final Callback2 cl) {
		this.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject o = new JSONObject();
					try {
						o.put("sessionId", "" + sessionId);
						o.put("callbackId", "" + callbackId);
						o.put("err_msg", "ok");
						o.put("ret", "" + ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String js = String.format("javascript:handleMessageFromTcs('onCallback', '%s')", o.toString());
					//执行回调
					JsBridge.this.webHost.onLoadUrl(js);
					try {
						String logStr = "callbackId = " + callbackId + " content = " + js;
						Logger2.logError("js_test", "[doCallback Object]" + ByteCodec.encode(XorCodec.urlEncodeXor(logStr).getBytes()));
					} catch (Throwable ignore) {
						ignore.printStackTrace();
					}

					if (cl != null) {
						cl.onDone();
					}
				} catch (Throwable ignore) {
					ignore.printStackTrace();
				}
			}
		});
	}

	/**
	 * Error envelope, with ret fixed at -1 and err_msg set to the given message.
	 */
	final void callbackError(final String sessionId, final int callbackId, final String errMsg) {
		this.mainHandler.post(new Runnable() {
			@Override
			public final void run() {
				JSONObject o = new JSONObject();
				try {
					o.put("sessionId", "" + sessionId);
					o.put("callbackId", "" + callbackId);
					o.put("err_msg", "" + errMsg);
					o.put("ret", "-1");
					JsBridge.this.webHost.onLoadUrl(String.format("javascript:handleMessageFromTcs('onCallback', '%s')", o.toString()));
					Logger2.logError("js_test", "doCallbackError = " + o.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	//回调JSONObject
	final void callbackJson(final String sessionId, final int callbackId, final JSONObject result) {
		// Unlike callbackSuccess, ret holds the JSON object itself, so the page receives it nested
		// rather than as a string.
		this.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject o = new JSONObject();
					try {
						o.put("sessionId", "" + sessionId);
						o.put("callbackId", "" + callbackId);
						o.put("err_msg", "ok");
						o.put("ret", result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String js = String.format("javascript:handleMessageFromTcs('onCallback', '%s')", o.toString());
					//执行回调
					JsBridge.this.webHost.onLoadUrl(js);

					try {
						String logStr = "callbackId = " + callbackId + " content = " + js;
						Logger2.logError("js_test", "[doCallback Object]" + ByteCodec.encode(XorCodec.urlEncodeXor(logStr).getBytes()));
					} catch (Throwable ignore) {
						ignore.printStackTrace();
					}

					Callback2 cl = null;
					if (cl != null) {
						cl.onDone();
					}
				} catch (Throwable ignore) {
					ignore.printStackTrace();
				}
			}
		});
	}

	/**
	 * Stops the work thread, and HandlerThread.quit drops tasks still queued. workHandler keeps
	 * its reference to the stopped looper.
	 */
	public final void release() {
		try {
			if (this.workThread != null) {
				this.workThread.quit();
				this.workThread = null;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Hook that callbackWithListener runs on the main thread after a callback has been delivered
	 * to the page.
	 */
	@SdkMark(code = 58)
	interface Callback2 {
		void onDone();
	}
}
