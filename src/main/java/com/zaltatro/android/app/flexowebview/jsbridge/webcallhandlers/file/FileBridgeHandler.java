/*
 * Exposes file, install, download and storage commands to web pages through the JS bridge. Each
 * method tagged with a WebCallCmd code parses the page's JSON argument string and returns a string
 * reply; some also answer later by loading a javascript: URL on mWebCallback. startInstall and its
 * package-added receiver share the install* fields, and onDestroy removes that receiver again.
 * Image saving goes through a lazily built LongClickImageSaver, batch downloads through a reused
 * SwordDownloader, and key-value data through SettingPrefs, CommonSettingPrefs and
 * H5StoragePreference. Most methods first check SwordSwitches.switches1 and, when SwordProxy
 * reports the call as supported, return the proxy's result instead of running their own body.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.file;

import app.stats.EasyTraceReporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.apk.KGResumedPackageMonitor;
import com.zaltatro.android.app.flexowebview.ChatAppDownloadWebLogic;
import com.zaltatro.android.app.flexowebview.LongClickImageSaver;
import com.zaltatro.android.app.flexowebview.download.WebviewDownloadManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.userfeedback.UploadFeedCallback;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.sword.patch.SwordDownloader;
import com.zaltatro.android.sword.patch.SwordPatchProtocol;
import com.zaltatro.common.apm.performance.PerformanceApm;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.service.util.PlayerLogger;
import app.user.CommonEnvManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.galnovel.GalnoVelEngine;
import com.lordaren.galnovel.utils.GalnoVelUtils;

import de.greenrobot.event.EventBus;

import app.payload.TextIntHolder;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.MobileCallAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import app.h5.H5StoragePreference;
import app.account3.Base64Codec;
import app.share2.ImageShareEncoder;
import app.feedback.FeedbackUtil;
import logging.ExitTasks;

/**
 * 文件存储功能，保存图片等
 */
@WebBridgeSupport
public class FileBridgeHandler extends JsBridgeHandler {

	/**
	 * One receiver is shared by all startInstall calls on this handler. It is created on the first
	 * install of an existing file and removed by unregisterReceiver; null means none is
	 * registered.
	 */
	private BroadcastReceiver mInstallReceiver;
	/**
	 * Built by getLongClickSaveHelper on first use, and stays null while mDelegateFragment is
	 * null.
	 */
	private LongClickImageSaver longClickSaveHelper;
	/**
	 * Created by the first downloadH5File call and reused for later batches.
	 */
	private SwordDownloader swordDownloader;
	/**
	 * These four fields are read by the receiver when a broadcast arrives, not when it is
	 * registered. Each startInstall call overwrites them, so a later install reports with the
	 * newest caller's callback, source, action and app name.
	 */
	private String installCallback;
	private String installSource;
	private String installAction;
	private String installAppName;

	public FileBridgeHandler(int hashCode, String tag,
			IKugouBaseWebCallback callback, DelegateFragment fragment,
			WebBridgeManager.HandlerConfig config) {
		super(hashCode, tag, callback, fragment, config);
	}

	/**
	 * 安装指定路径的apk，并注册安装广播，安装完成后回调H5
	 *
	 * @param j {"path":..., "cb":..., "source":..., "action":..., "appName":..., "useInstallV2":1/0}
	 */
	@WebCallCmd(cmdCode = 769)
	public String startInstall(final String j){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72799696751629L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		try {

			// optString returns "" for absent keys, so a missing path fails the isFileExist check
			// and nothing is installed. The reply is always "", whatever happens.
			JSONObject body = new JSONObject(j);
			String path = body.optString("path");
			installCallback = body.optString("cb");
			installSource = body.optString("source");
			installAction = body.optString("action");
			installAppName = body.optString("appName");
			String packageName = body.optString("pkgName");
			// Any value other than 1, including an absent key, takes the installApk branch with
			// the handler's own context.
			int useInstallV2 = body.optInt("useInstallV2", 0);

			if (FileUtil.isFileExist(path)) {
				synchronized (ChatAppDownloadWebLogic.class) {
					// Only the first install creates and registers a receiver; later calls reuse
					// it.
					if (mInstallReceiver == null) {
						mInstallReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								if (SwordSwitches.switches1 != null) {
									if (SwordProxy.proxy2Arg(context, intent, this, 72786811849738L)
											.isSupported) {
										return;
									}
								}
								String action = intent.getAction();
								// ACTION_PACKAGE_ADDED carries a package: URI whose
								// scheme-specific part is the package name, for example
								// "package:com.example.app" gives "com.example.app".
								if (Intent.ACTION_PACKAGE_ADDED.equals(action) && intent.getData() != null) {
									if (DebugLog.anyLogEnabled) {
										DebugLog.logInfoWithStack("ValbeNiaWebFragment", "install complete name:" + intent.getData().getSchemeSpecificPart());
									}

									//埋点
									EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.apkInstallComplete)
											.setSvar1(installAppName)
											.setSvar2(intent.getData().getSchemeSpecificPart()));

                                    // Without a callback name only the trace event is sent. The
                                    // receiver stays registered after a match, so every later
                                    // package addition repeats this while the handler lives.
                                    if(!TextUtils.isEmpty(installCallback)) {
                                        try {
                                            // With cb "onInstalled" the page runs
                                            // onInstalled({"source":…,"action":…,"status":1,"pkgName":"com.example.app"}).
                                            // Status is always 1 here, because only add events
                                            // reach this point.
                                            mWebCallback.loadUrl("javascript:" + installCallback + "(" +
                                                            new JSONObject()
                                                                    .put("source", installSource)
                                                                    .put("action", installAction)
                                                                    .put("status", 1)
                                                                    .put("pkgName", intent.getData().getSchemeSpecificPart())
                                                            +")"
                                            );
                                        } catch (Exception e) {
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.reportException(e);
                                            }
                                        }

									}
								}
							}
						};

						// Registration goes through KGResumedPackageMonitor rather than a Context,
						// so unregisterReceiver must remove it through the same monitor.
						KGResumedPackageMonitor.getInstance().addReceiver(mInstallReceiver);
					}
				}

				if(useInstallV2 == 1){
					SystemUtils.installApkV2(AppState.getContext(), path);
				} else {
					SystemUtils.installApk(mContext, path);
				}
			}
		} catch (Exception e) {
			// JSON parse errors and install failures are swallowed and only reported when logging
			// is enabled.
			if (DebugLog.anyLogEnabled) {
				DebugLog.reportException(e);
			}
		}

		return "";
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches1 != null) {
			if (SwordProxy.proxy0Arg(this, 72846941392904L)
					.isSupported) {
				return;
			}
		}
		// The base teardown runs first, then the receiver is dropped so no install callback
		// reaches a destroyed page.
		super.onDestroy();
		unregisterReceiver();
	}

	private void unregisterReceiver() {
		if (SwordSwitches.switches1 != null) {
			if (SwordProxy.proxy0Arg(this, 72864121262092L)
					.isSupported) {
				return;
			}
		}
		// Setting the field to null lets a later startInstall register a fresh receiver.
		synchronized (FileBridgeHandler.class) {
			if (mInstallReceiver != null) {
				KGResumedPackageMonitor.getInstance().removeReceiver(mInstallReceiver);
				mInstallReceiver = null;
			}
		}
	}

	@WebCallCmd(cmdCode = 750)
	public String saveImage(final String j) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72791106817035L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// The result of doSaveImage is ignored; the page learns the outcome only through the
		// callback named in its JSON.
		doSaveImage(j);
		return "";
	}

	public String doSaveImage(final String j) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72872711196686L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// The callback is invoked on both success and failure, with {"status":1} or {"status":0}.
		boolean success = false;
		String callback = null;

		try {
			JSONObject json = new JSONObject(j);
			String imageData = json.optString("imageData");
			callback = json.optString("callback");
			String comma = ";base64,";
			// Strips a data-URL prefix: for "data:image/png;base64,<payload>" only <payload> is
			// decoded. Input without the marker is decoded whole.
			int index = imageData.indexOf(comma);
			if (index >= 0) {
				imageData = imageData.substring(index + comma.length(), imageData.length());
			}
			byte[] decode = Base64Codec.decode(imageData);
			// success only records that no exception was thrown along this path.
			Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
			// If there is no fragment, the helper is null and this call throws. The catch then
			// sends status 0 to the page.
			getLongClickSaveHelper().saveImage("", bmp, false);

			success = true;

		} catch (Exception e) {
			DebugLog.reportException(e);
			success = false;
		}

		JSONObject json = new JSONObject();
		try {
			json.put("status", success ? 1 : 0);
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
		jsCallback(callback, json.toString());
		return "";
	}

	private LongClickImageSaver getLongClickSaveHelper() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72868416229389L);
			if (proxyResult.isSupported) {
				return (LongClickImageSaver) proxyResult.result;
			}
		}
		// The helper is cached once created; the fragment is captured at creation time.
		if (longClickSaveHelper == null && mDelegateFragment != null) {
			longClickSaveHelper = new LongClickImageSaver(mDelegateFragment);
		}
		return longClickSaveHelper;
	}

	private void jsCallback(String callback, String arg) {
		if (SwordSwitches.switches1 != null) {
			if (SwordProxy.proxy2Arg(callback, arg, this, 72855531327498L)
					.isSupported) {
				return;
			}
		}
		// arg is JSON text, so it becomes an object literal argument. For example, callback
		// "onSaved" and arg {"status":1} load javascript:onSaved({"status":1}).
		mWebCallback.loadUrl("javascript:" + callback + "(" + arg + ")");
	}

	/**
	 * 清理Xsonic缓存：clearAll为1时清理全部缓存（需URL在配置白名单中），否则清理当前用户指定sessionid的缓存
	 */
	@WebCallCmd(cmdCode = 1469)
	public String clearGalnovelCache(String j){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72877006163983L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		JSONObject json = new JSONObject();
		int status = 0;
		try {
			// Status 0 is written first, so a JSONException on the argument still returns
			// {"status":0}.
			json.put("status", status);
			JSONObject obj = new JSONObject(j);
			String sessionId = obj.optString("sessionid", "");
			int clearAll = obj.optInt("clearAll", 0);
			// clearAll 1 ignores sessionid. It succeeds only when the current URL is whitelisted
			// and cleanCache() returns true. If clearAll is not 1 and sessionid is empty, neither
			// branch runs and status stays 0.
			if(clearAll == 1){
				// 可清理全部Xsonic缓存
				if(canClearGalnovelAllCache() && GalnoVelEngine.getInstance().cleanCache()){
					status = 1;
				}
			} else if(!TextUtils.isEmpty(sessionId)){
				// 仅清理当前用户该sessionid的Xsonic缓存
				List<String> list = new ArrayList<>();

				// Cache keys are scoped per user as userId + "_" + MD5 of the sessionid; for user
				// 123 the key is "123_" followed by that hash.
				String md5 = GalnoVelUtils.INSTANCE.getMD5(sessionId);
				list.add(CommonEnvManager.getUserId() + "_" + md5);

				if(DebugLog.getReportLogEnabled()) {
					DebugLog.logInfoWithStack("GalnovelCache", getCurrentUrl() + " list " + list.get(0));
				}

				GalnoVelEngine.getInstance().cleanCache(list);
				// Status 1 is set regardless of what cleanCache(list) does with the key.
				status = 1;
			}
			json.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	// 是否有权限清理全部Xsonic缓存
	public boolean canClearGalnovelAllCache(){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72885596099081L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		try {
			String url = getCurrentUrl();
			// A page with no current URL can never clear all caches.
			if(TextUtils.isEmpty(url)){
				return false;
			}

			// The config value is a JSON array of strings matched as substrings. An entry "/game/"
			// allows any current URL containing "/game/". Parse failures land in the catch and
			// yield false.
			String urlList = ConfigManager2.getInstance().getString(CommonConfigKeys.galnovelClearAllCacheUrls);
			if(!TextUtils.isEmpty(urlList)){
				Gson gson = new Gson();
				List<String> list = gson.fromJson(urlList, new TypeToken<List<String>>() {}.getType());
				for(String item : list){
					if(url.contains(item)){
						return true;
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

    /**
     * downloadDK为1时发送下载DK事件（携带downloadCount与source），否则走网页下载流程
     * @param j
     * {"downloadDK":1\/0,"downloadCount":xxx,"source":xxx}
     */
	@WebCallCmd(cmdCode=768)
	public String checkAndDownloadDkApp(final String j) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72795401784332L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// When downloadDK is 1 only an EventBus event is posted. Otherwise the same JSON goes to
		// showDownloadTip, whose Runnable calls checkDownload with it.
		if (checkDownloadDK(j)) {
			downloadDkApp(j);
		} else {

			WebviewDownloadManager.getInstance().showDownloadTip(mDelegateFragment.getActivity(), j, new Runnable() {
				@Override
				public void run() {
					WebviewDownloadManager.getInstance().checkDownload(j);
				}
			});
		}
		return "";
	}

    private void downloadDkApp(String j) {
		if (SwordSwitches.switches1 != null) {
			if (SwordProxy.proxy1Arg(j, this, 72842646425103L)
					.isSupported) {
				return;
			}
		}
		// These defaults survive a parse failure, so the event is still posted, with "" and 0.
		String downloadCount = "";
		int source = 0;
		try {
			JSONObject json = new JSONObject(j);

			downloadCount = json.optString("downloadCount", "");

			source = json.optInt("source");
		} catch (Exception e) {
		}

		// Subscribers receive downloadCount as the text and source as the int of TextIntHolder.
		EventBus.getDefault().post(new TextIntHolder(downloadCount, source));
	}

    private boolean checkDownloadDK(String j) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72851236360201L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Malformed JSON or a missing key gives false, which selects the web download path.
        boolean downloadDK = false;
        try {
            JSONObject json = new JSONObject(j);
            downloadDK = json.optInt("downloadDK", 0) == 1;
        } catch (Exception e) {
        }
        return downloadDK;
    }

	/**
	 * 批量下载文件
	*/
	@WebCallCmd(cmdCode=1475)
	public String downloadH5File(final String j){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72881301131784L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		JSONObject json = new JSONObject();
		try {
			// With no network or an empty argument the reply is status 0 and nothing is
			// downloaded. Status 1 only means the batch was handed to the downloader.
			if(!NetworkUtils.isNetworkAvailable(AppState.getContext()) || TextUtils.isEmpty(j)){
				json.put("status", 0);
			} else {
				json.put("status", 1);
				JSONObject body = new JSONObject(j);
				JSONArray list = body.optJSONArray("list");
				// Entries are keyed by encoded URL and keep the page's order. A repeated URL
				// collapses to one entry, and the last md5 given for it wins.
				LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> patchesList = new LinkedHashMap<>();
				for(int i=0; i<list.length(); i++){
					SwordPatchProtocol.DataResult.DataEntity.patches patches = new SwordPatchProtocol.DataResult.DataEntity.patches();
					JSONObject obj = list.getJSONObject(i);
					String src = obj.optString("url");
					patches.md5 = obj.optString("md5");
					patches.url = src;
					patches.extname = "";
					patchesList.put(UrlUtils.encodeUrl(src), patches);
				}
				// One downloader is kept per handler and reused across calls.
				if(swordDownloader == null){
					swordDownloader = new SwordDownloader();
				}
				// Every file in the batch is saved under the files/ folder of GlobalEnv.ROOT_DIR.
				String savePath = GlobalEnv.ROOT_DIR + "files/";
				// Both callbacks only log; the page is not notified of the batch result.
				swordDownloader.downloadAsyncArray(savePath, patchesList, new SwordDownloader.Callback<LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches>>() {
					@Override
					public void onResult(LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> result) {
						if (SwordSwitches.switches1 != null) {
							if (SwordProxy.proxy1Arg(result, this, 72782516882441L)
									.isSupported) {
								return;
							}
						}
						if(DebugLog.getReportLogEnabled()) {
							DebugLog.logInfoWithStack("FileBridgeHandler", "result " + (new Gson()).toJson(result));
						}
					}

					@Override
					public void onError(Throwable throwable) {
						if(DebugLog.getReportLogEnabled()) {
							DebugLog.logInfoWithStack("FileBridgeHandler", "onError " + throwable.getMessage());
						}
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

    /**
     * h5 本地数据缓存
     */
    @WebCallCmd(cmdCode = 879)
    public String handleDataCache(String json) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72808286686223L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
        return "";
    }

    /**
     * h5 本地数据缓存
     */
    @WebCallCmd(cmdCode = 892)
    public String handleH5DataCache(String json) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72816876621321L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String module = jsonObject.optString("module");
            int type = jsonObject.optInt("type");
            if (!TextUtils.isEmpty(module)) {
                // Type 0 replies {"value":n} with the module's stored int. Other types, an empty
                // module or a parse error give "".
                if (type == 0) {
                    final int value = SettingPrefs.getInstance().getH5DataCache(module);
                    // The double-brace HashMap is an anonymous subclass whose initializer adds the
                    // single "value" entry before getJsonString converts it.
                    return getJsonString(new HashMap<String, Object>() {
                        {
                            put("value", value);
                        }
                    });
                } else if (type == 1) {
                    SettingPrefs.getInstance().setH5DataCache(module, type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 写入AI歌手设置（type为1时写入）
     */
    @WebCallCmd(cmdCode = 1263)
    public String bradaVexWebValueStorage(String json) {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72834056490509L);
				if (proxyResult.isSupported) {
					return (String) proxyResult.result;
				}
			}
        try {
            JSONObject jsonObject = new JSONObject(json);
            String bizName = jsonObject.optString("business_name");
            String key = jsonObject.optString("key");
            int type = jsonObject.optInt("type");
            //1:写
            boolean isWrite = type == 1;
            // Both business_name and key must be non-empty. Only writes (type 1) do anything, and
            // every call replies "".
            if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(key)) {

                if (isWrite) {
                    int value = jsonObject.optInt("value");
                    // Only value 1 enables; any other number, or a missing value (optInt gives 0),
                    // disables.
                    CommonSettingPrefs.getInstance().setBradaVexEnabled(value == 1);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * 读写H5自定义缓存KV
     *
     * @return String
     */
    @WebCallCmd(cmdCode = 1088)
    public String webValueStorage(String json) {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72825466555915L);
				if (proxyResult.isSupported) {
					return (String) proxyResult.result;
				}
			}
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String bizName = jsonObject.optString("business_name");
            String key = jsonObject.optString("key");
            int type = jsonObject.optInt("type");
            //1:写，其他:读
            boolean isWrite = type == 1;
            // Reads reply {"value":…}, with "" when nothing is stored. Writes store the value
            // string and reply "", as does a missing name or key.
            if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(key)) {

                if (!isWrite) {
                    //读
                    final String value = H5StoragePreference.getInstance().readString(bizName, key, "");
                    return getJsonString(new HashMap<String, Object>() {
                        {
                            put("value", value);
                        }
                    });
                } else {
                    String value = jsonObject.optString("value");
                    //写
                    webValueStorage(bizName, key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

	/**
	 * 读写H5自定义缓存KV
	 *
	 * @param bizName
	 * @param key
	 * @param value
	 */
	public static void webValueStorage(final String bizName,
	                                   final String key, final String value) {
		if (SwordSwitches.switches1 != null) {
			if (SwordProxy.proxy3Arg(bizName, key, value, null, 72829761523212L)
					.isSupported) {
				return;
			}
		}
		// A null value is stored as "", so a later read returns the same as for an absent key.
		// Being static, this can be called without a handler instance.
		H5StoragePreference.getInstance().writeString(bizName, key, value == null ? "" : value);
	}

    /**
     * 获取json字符串
     *
     * @param map
     * @return
     */
    private String getJsonString(HashMap<String,Object> map){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(map, this, 72859826294795L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
        // A null or empty map yields "{}".
        JSONObject object = new JSONObject();
        try {
             if (map != null) {
                if(map.size() > 0){
                    for (Map.Entry<String,Object> entry : map.entrySet() ){
                        object.put(entry.getKey(),entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

	/**
	 * 本地图片转base64
	*/
	@WebCallCmd(cmdCode=887)
	public String localPicToBase64(final String j){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72812581654024L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String url = null;
		try {
			JSONObject json = new JSONObject(j);
			url = json.optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.logErrorPair(TAG, "887 jump fail~ because JSONException");
		}

		// If parsing fails, url is still null here and is passed on as is; the reply is whatever
		// buildPayloadJson returns.
		String bizId = ImageShareEncoder.buildPayloadJson(url);

		return bizId;
	}

	/**
	 * 拉起app
	*/
	@WebCallCmd(cmdCode=1271)
	public String startAppByPackageName(final String j){
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72838351457806L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("status", 0);
			JSONObject body = new JSONObject(j);
			String packageName = body.optString("packageName", "");
            // A missing packageName becomes "". When no launch intent is found the reply keeps
            // status 0.
            Intent intent = SystemUtils.getLaunchIntent(mContext, packageName);
			if(intent != null){
				// FLAG_ACTIVITY_NEW_TASK lets the launch work even when mContext is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				json.put("status", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 鉴权通过后上传用户日志，结果通过 KgWebMobileCall.uploadLogFilesCallback 异步回调H5
	 *
	 * @param j
	 */
	@WebCallCmd(cmdCode = 812)
	public String uploadAppLog(final String j) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72803991718926L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String authToken = null;
		int fid = 0;
		try {
			JSONObject body = new JSONObject(j);
			authToken = body.optString("auth_token");
			fid = body.optInt("fid", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Authorization depends on the current page URL and the page's auth_token. The reply at
		// the end is the same whether or not this passes.
		if(MobileCallAuth.isAuthorized(this.getCurrentUrl(), authToken)) {
			// Thread monitoring counts as on when the config is missing, since the default is 1.
			int threadMonitor = ConfigManager2.getInstance().getInt(CommonConfigKeys.threadMonitor, 1);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(TAG, "uploadAppLog-Auth succ, fid: " + fid);
			}
			final int uploadFid = fid;
			// The background task copies logs, runs the exit tasks, then uploads attachments for
			// the fid. The upload result string is passed unchanged to
			// KgWebMobileCall.uploadLogFilesCallback in the page.
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					PlayerLogger.copyLogsToFeedback();
					ExitTasks.execute();

					FeedbackUtil.uploadAttachmentWithCallback(String.valueOf(uploadFid), true, 7, new UploadFeedCallback() {
						@Override
						public void onResult(String callbackStr) {
							if (SwordSwitches.switches1 != null) {
								if (SwordProxy.proxy1Arg(callbackStr, this, 72889891066378L)
										.isSupported) {
									return;
								}
							}
							mWebCallback.loadUrl("javascript:KgWebMobileCall.uploadLogFilesCallback(" + callbackStr + ")");
						}
					});

					// With monitoring on, a forced performance report (forceup 1) follows the
					// upload call.
					if (threadMonitor == 1) {
						Bundle data = new Bundle();
						data.putInt("forceup", 1);
						PerformanceApm.getInstance().reportSceneDirect(1, data);
					}
				}
			});

			// 开启线程监控时，1秒后再执行一次
			if (threadMonitor == 1) {
				// new Handler() binds to the calling thread's Looper, so this call needs a thread
				// that has one. The delayed log copy runs 1000 ms later on that thread,
				// independent of the background task.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						PlayerLogger.copyLogsToFeedback();
					}
				}, 1000);
			}

		} else {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(TAG, "uploadAppLog-Auth fail");
			}
		}

		JSONObject json = new JSONObject();
		try {
			// has_asyn_callback 1 tells the page that the real result arrives later through
			// uploadLogFilesCallback.
			json.put("status", 1);
			json.put("has_asyn_callback", 1);
		}catch (Exception e){
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * 日志上传记录
	 *
	 * @param j
	 */
	@WebCallCmd(cmdCode = 891)
	public String uploadFeedbackLog(final String j) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(j, this, 72821171588618L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String authToken = null;
		int fid = 0;
		int type = 0;
		// Defaults of fid 0, type 0 and subtype -1 are used when keys are missing or the JSON
		// fails to parse.
		int subtype = -1;
		try {
			JSONObject body = new JSONObject(j);
			authToken = body.optString("auth_token");
			fid = body.optInt("fid", 0);
			type = body.optInt("type", 0);
			subtype = body.optInt("subtype", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(MobileCallAuth.isAuthorized(this.getCurrentUrl(), authToken)) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(TAG, "uploadFeedbackLog-Auth succ, fid: " + fid);
			}
			final int f = fid;
			final int t = type;
			final int st = subtype;

			// The record update runs on TaskExecutor. The page always gets "", and an
			// authorization failure is only logged.
			TaskExecutor.getInstance().execute(new Runnable() {
				public void run() {
					FeedbackUtil.updateFeedbackData(String.valueOf(f), t, st);
				}
			});

		} else {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(TAG, "uploadAppLog-Auth fail");
			}
		}

		return "";
	}
}
