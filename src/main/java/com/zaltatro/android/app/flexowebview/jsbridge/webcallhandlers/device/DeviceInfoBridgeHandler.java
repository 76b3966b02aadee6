/*
 * Answers numbered commands that a web page sends through the JS bridge. The answers cover the
 * device, its SIMs, installed apps and app downloads, and a few calls also open a URI scheme or
 * release or flush the player. Each public handler is tagged with its command code, takes the
 * page's JSON string and returns a JSON string or an empty string. Every method first offers its
 * call to SwordProxy while SwordSwitches.switches1 is non-null, and returns the proxy's result
 * when it is supported; only otherwise does the body run. The one field, mSwingAccuracy, links
 * consecutive switchShark calls.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.device;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.flexowebview.download.WebviewDownloadManager;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipCacheData;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import carrier.proxy.ImsiInfoManager;
import carrier.proxy.SimProxyManager;
import carrier.proxy.SimUtils;

import app.simInfo.ImsiInfo;
import app.realtime.ConfigManager2;
import app.favorite.JooxGuideHelper;
import app.download6.DownloadState;
import app.download.manager.FileManagerFacade;
import app.context2.AppState;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@WebBridgeSupport
public class DeviceInfoBridgeHandler extends JsBridgeHandler {

    /**
     * Swing accuracy read from DefaultPrefs by the last switchShark call whose type was not 1. It
     * starts at 0, so a type-1 call made before any other call releases nothing.
     */
    private int mSwingAccuracy;
	
	public DeviceInfoBridgeHandler(int cmd, String tag, IKugouBaseWebCallback call, DelegateFragment delegate, WebBridgeManager.HandlerConfig handlerConfig) {
		super(cmd, tag, call, delegate, handlerConfig);
	}

    /**
     * Maps an IMSI to a carrier code string for the page. The SimUtils checks run in the order
     * isUnicomImsi, isTelecomImsi, isMobileImsi and give "1", "3" and "2"; an IMSI that none of
     * them accepts gives "0". The first check that accepts the IMSI decides the code.
     */
    private String getTag(String imsi) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi, this, 73065984728075L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (SimUtils.isUnicomImsi(imsi)) {
            return "1";
        }
        if (SimUtils.isTelecomImsi(imsi)) {
            return "3";
        }
        if (SimUtils.isMobileImsi(imsi)) {
            return "2";
        }
        return "0";
    }

    private boolean isBlackScheme(String scheme) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(scheme, this, 73061689760778L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        String blackStr = ConfigManager2.getInstance().getConfig(new ConfigKey("listen.otherparam.cylevel.h5_open_scheme_black"));
        if (TextUtils.isEmpty(blackStr)) {
            return false;
        }
        String[] blackSchemeArray = blackStr.split(",");
        for (int i = 0; i < blackSchemeArray.length; i++) {
            if (!TextUtils.isEmpty(blackSchemeArray[i])) {
                if (scheme.startsWith(blackSchemeArray[i].trim())) {
                    return true;
                }
            }
        }
        return false;
    }
	
	@WebCallCmd(cmdCode = 1348)
    public String checkCamera(String jsonStr) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73048804858383L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
		// One flag is reused for all four keys: each key is 1 when its SystemUtils check returns
		// true and 0 otherwise. Status becomes 1 only after all four keys are written.
		int flag = -1;
        JSONObject jsonObj = new JSONObject();
        try {
            if (SystemUtils.isSpecialRom()) {
                flag = 1;
            } else {
                flag = 0;
            }
            jsonObj.put("camera", flag);
            if (SystemUtils.isFlagOneEnabled()) {
                flag = 1;
            } else {
                flag = 0;
            }
            jsonObj.put("frontFacingCamera", flag);
            if (SystemUtils.isXiaomiOs()) {
                flag = 1;
            } else {
                flag = 0;
            }
            jsonObj.put("rearCamera", flag);
            if (SystemUtils.hasCamera()) {
                flag = 1;
            } else {
                flag = 0;
            }
            jsonObj.put("driver", flag);
            jsonObj.put("status", 1);
        } catch (Exception e) {
            // On any failure status is set to 0, and keys written before the failure stay in the
            // reply.
            try {
                jsonObj.put("status", 0);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
			DebugLog.reportException(e);
        }
        return jsonObj.toString();
    }
	
	@WebCallCmd(cmdCode = 767)
	public String checkInstall(String jsonStr) {
		String callbackstr = "";
		if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73053099826184L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
		// Reset on every call before parsing, so it also happens when the JSON is bad and the
		// empty string is returned.
		WebviewDownloadManager.getInstance().setHasShownTip(false);
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONObject retJson = new JSONObject();
			// new_state codes built below: 1 installed, 2 file already found by checkFileExist, 3
			// failed, 4 stopped, 5 downloading, 0 nothing known.
			int retCode = 0;
			int errcode = 0;
			int curProgress = 0;
			String downloadUrl = json.optString("downloadUrl");
            String pkgName = json.optString("pkgName");
			if (AppInfoHelper.isPackageInstalled(this.mDelegateFragment.getActivity(), pkgName)) {
				retCode = 1;
				retJson.put("status", 1);
                // An installed app clears the saved download record, so a later call for an
                // uninstalled package starts with no record.
                PreferenceUtils.putString(AppState.getContext(), "app_download_status", "");
			} else {
				retCode = 0;
				retJson.put("status", 0);
			}
			// Checked only when the package is not installed, so an installed app wins over a
			// downloaded file.
			if (retCode != 1 && !TextUtils.isEmpty(WebviewDownloadManager.getInstance().checkFileExist(downloadUrl))) {
				retCode = 2;
			}
			if (retCode != 2 && retCode != 1) {
				boolean result = false;
				String saveId = PreferenceUtils.getString(AppState.getContext(), "app_download_status", "");
				Log.i(TAG, "getDownloadInfo, recordData = " + saveId);
				if (!TextUtils.isEmpty(downloadUrl)) {
					// The URL has every '&' replaced by ',' before it is compared with the first
					// field of the saved record.
					downloadUrl = downloadUrl.replace('&', ',');
				} else {
					downloadUrl = "";
				}
				try {
					long idd = -1;
					KGDownloadingInfo downloadingInfo = null;
					// record format: downloadUrl,state,progress,downloadId
					String[] arrayStr = saveId.split(",");
					// The record is used only when it has exactly four fields and its first field
					// equals the rewritten URL. Otherwise result stays false and the reply falls
					// back to state 0 with progress 0.
					if (arrayStr.length == 4 && !TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(arrayStr[0])) {
						idd = Long.parseLong(arrayStr[3]);
						if (idd > 0L) {
							downloadingInfo = FileManagerFacade.getDownloadingInfo(idd);
						}
						if (downloadingInfo != null) {
							if (downloadingInfo.getFileSize() > 0L) {
								// Progress is downloaded size over total size, clamped to [0, 1]
								// and scaled to a whole percent: 30 of 120 bytes gives 0.25, so
								// 25. A file size of 0 leaves progress at 0 instead of dividing by
								// it.
								curProgress = (int) (Math.max(0.0f, Math.min(1.0f, (float) downloadingInfo.getDownloadSize() / downloadingInfo.getFileSize())) * 100.0f);
							}
							result = true;
							// A live state other than failed, stopped or downloading leaves
							// retCode at 0, but the computed progress is still returned.
							if (downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
								retCode = 3;
							} else if (downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
								retCode = 4;
							} else if (downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
								retCode = 5;
							}
						} else {
							// Without a live download, the saved state and progress fields are
							// used. State -1 maps to 3, state 0 or 2 maps to 4, and any other
							// state keeps 0 with the saved progress.
							curProgress = Integer.parseInt(arrayStr[2]);
							result = true;
							errcode = Integer.parseInt(arrayStr[1]);
							if (errcode == -1) {
								retCode = 3;
							} else if (errcode == 2 || errcode == 0) {
								retCode = 4;
							}
						}
					}
				} catch (Exception exception) {
					// keep the progress already read; otherwise it is reset below
				}
				if (!result) {
					retCode = 0;
					curProgress = 0;
				}
			} else {
				// Installed or already downloaded counts as complete.
				curProgress = 100;
			}
			retJson.put("new_state", retCode);
			// Progress is sent as a string, not a number.
			retJson.put("curProgress", "" + curProgress);
            // Version info for the package is copied in after status, new_state and curProgress,
            // so a map key with one of those names replaces that value.
            Map<String, String> infoMap = AppInfoHelper.getVersionInfo(this.mDelegateFragment.getActivity(), json.optString("pkgName"));
            Iterator<Map.Entry<String, String>> it = infoMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> pair = it.next();
                retJson.put(pair.getKey(), pair.getValue());
            }
			callbackstr = retJson.toString();
            // The guide opens only for this one package name, and only while androidAutoOpen is 1,
            // which is also its value when the key is absent.
            if (json.optInt("androidAutoOpen", 1) == 1 && "com.tencent.ibg.joox".equals(pkgName)) {
                JooxGuideHelper.openGuide(-1);
            }
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkInstall:" + callbackstr);
			}
		} catch (Exception exception) {
            // Any failure, including unparsable input, returns the empty string.
            if (DebugLog.debugEnabled) {
                DebugLog.reportException(exception);
            }
		}
		return callbackstr;
	}
	
	@WebCallCmd(cmdCode = 129)
	public String getAccelerometerInfo(String jsonStr) {
		if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73023035054601L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
		// Passes the callback's answer through unchanged; only the proxy reads the request string.
		return mWebCallback.getAccelerometerInfo();
	}

    @WebCallCmd(cmdCode = 240)
    public String getDualSimInfo(String jsonStr) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73040214923789L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String imsi;
        JSONObject jsonObj = new JSONObject();
        try {
            ImsiInfo imsiInfo = ImsiInfoManager.getInstance(AppState.getContext()).getImsiInfo();
            // canMobile is the inverse of isProxyAllowed: it is 1 when that call returns false.
            jsonObj.put("canMobile", !ChinaMobileProxyUtils.isProxyAllowed() ? 1 : 0);
            // Both SIM slots and the active IMSI are reported as getTag codes.
            jsonObj.put("imsi0", getTag(imsiInfo.getDataState0()));
            jsonObj.put("imsi1", getTag(imsiInfo.getDataState1()));
            jsonObj.put("curActive", getTag(SimUtils.getActiveImsi(imsiInfo)));
            // freeFlow is added only when the enableFreeFlow240 switch is off and the proxy type
            // is 1 or 6. An IMSI that no SimUtils check accepts leaves the key out.
            if (!FeeFunctionConfigUtils.isVipSwitchOn("enableFreeFlow240")) {
                int state = SimProxyManager.getCurrentProxyType();
                if (state == 1 || state == 6) {
                    imsi = SimProxyManager.getImsiInfo(AppState.getContext(), false);
                    if (SimUtils.isUnicomImsi(imsi)) {
                        imsi = "unicom";
                    } else if (SimUtils.isTelecomImsi(imsi)) {
                        imsi = "chinanet";
                    } else if (SimUtils.isMobileImsi(imsi)) {
                        imsi = "chinamobile";
                    } else {
                        imsi = "";
                    }
                    if (!TextUtils.isEmpty(imsi)) {
                        jsonObj.put("freeFlow", imsi);
                    }
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("xyz-log", "getDualSimInfo:imsi" + imsiInfo.toString());
            }
        } catch (Exception exception) {
        }
        // Exceptions are swallowed, so the page gets whatever keys were written before the
        // failure, possibly {}.
        return jsonObj.toString();
    }
	
	@WebCallCmd(cmdCode = 130)
	public String getGyroscopInfo(String jsonStr) {
		if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73027330021898L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
		return mWebCallback.getGyroscopInfo();
	}
	
	@WebCallCmd(cmdCode = 191)
	public String getOverseas(String jsonStr) {
		if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73035919956492L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
		return mWebCallback.getOverseas();
	}
	
	@WebCallCmd(cmdCode = 124)
	public String getSystemInfo(String jsonStr) {
		if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73018740087304L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
		return mWebCallback.getSystemInfo();
	}
	
	@WebCallCmd(cmdCode = 740)
	public String hasInstallTaobaoOrTmall(String jsonStr) {
		if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73044509891086L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
		// Four package names are checked, not two. Each is written as 1 when
		// SystemUtils.isAppInstalled returns true and 0 otherwise.
		int tmallInt = 0;
		int taobaoInt = 0;
		int jdInt = 0;
		int pddInt = 0;
		JSONObject jsonObj = new JSONObject();
		try {
			if (SystemUtils.isAppInstalled("com.tmall.wireless")) {
				tmallInt = 1;
			} else {
                tmallInt = 0;
            }
			jsonObj.put("tmall", tmallInt);
			if (SystemUtils.isAppInstalled("com.taobao.taobao")) {
				taobaoInt = 1;
			} else {
				taobaoInt = 0;
			}
			jsonObj.put("taobao", taobaoInt);
			if (SystemUtils.isAppInstalled("com.jingdong.app.mall")) {
				jdInt = 1;
			} else {
				jdInt = 0;
			}
			jsonObj.put("jd", jdInt);
			if (SystemUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
				pddInt = 1;
			} else {
				pddInt = 0;
			}
			jsonObj.put("pdd", pddInt);
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
		return jsonObj.toString();
	}
	
	@WebCallCmd(cmdCode = 1200)
	public String openSchema(String jsonStr) {
		if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73057394793481L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(TAG, "openSchema json:" + jsonStr);
        }
		boolean result = true;
        String schemeUrl = "";
        try {
            // Unparsable JSON leaves schemeUrl empty, which takes the early return below.
            schemeUrl = new JSONObject(jsonStr).optString("scheme");
        } catch (Exception exception) {}
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(TAG, "openSchema json\uff0cschemeUrl\uff1a" + schemeUrl);
        }
        if (TextUtils.isEmpty(schemeUrl)) {
            // Empty and blacklisted schemes return the same status as a failed launch,
            // getStatusJson(true), without starting anything.
            return VipCacheData.getStatusJson(true);
        }
        if (isBlackScheme(schemeUrl)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logWarning(TAG, "openSchema return because scheme in blacklist, schemeUrl\uff1a" + schemeUrl);
            }
            return VipCacheData.getStatusJson(true);
        }
		try {
			// Any exception from parsing the URI or starting the activity sets result to false.
			Intent i = new Intent("android.intent.action.VIEW", Uri.parse(schemeUrl));
			i.setFlags(268435456);
			mDelegateFragment.startActivity(i);
			result = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            result = false;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(TAG, "openSchema json\uff0cresult\uff1a" + result);
        }
        // The flag is inverted: a successful launch sends getStatusJson(false) and a failed one
        // sends getStatusJson(true).
        return VipCacheData.getStatusJson(!result);
	}
	
	@WebCallCmd(cmdCode = 133)
	public String switchShark(String jsonStr) {
		if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonStr, this, 73031624989195L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
		// Empty input does nothing, and every path returns the empty string.
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				final JSONObject jsonObject = new JSONObject(jsonStr);
                // Type 1 releases the player only if the accuracy saved by an earlier non-1 call
                // was positive. Any other type first refreshes mSwingAccuracy from preferences,
                // then flushes the player when that value is positive, so a release depends on a
                // prior call of another type.
                if (jsonObject.optInt("type") == 1) {
                	if( mSwingAccuracy > 0) {
                		PlaybackServiceUtil.releasePlayer();
                	}	
                } else {
                    mSwingAccuracy = DefaultPrefs.getInstance().getSwingAccuracy();
                	if( mSwingAccuracy > 0) {
                        PlaybackServiceUtil.flushPlayer();
                	}	
                }
			} catch (JSONException e) {
				DebugLog.reportException(e);
			}
		}
		return "";
	}
}
