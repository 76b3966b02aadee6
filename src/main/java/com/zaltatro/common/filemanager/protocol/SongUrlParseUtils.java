/*
 * Static helpers used while parsing a song URL response. They build the device headers for the
 * request and copy optional classmap and trans_param values from the response JSON into
 * CommNetSongUrlInfo or SongUrlData. Each void helper runs its body only when SwordProxy does not
 * take the call. It does nothing when either argument is null or the expected JSON object is
 * absent. The classmap is read from two places: parseClassmapInfo and parseClassmap read a
 * top-level classmap, while applyClassmapAttr reads the classmap nested under trans_param.
 */
package com.zaltatro.common.filemanager.protocol;

import com.zaltatro.android.app.eq.protocol.EqAttribute;
import com.zaltatro.common.player.kugouplayer.NativeParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.entity.TransParamClassmap;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class SongUrlParseUtils {
    public static Header[] getDeviceHeaders() {
        String mid = null;
        String clientTime = null;
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 501261339473964L);
			if (result.isSupported) {
				return (Header[]) result.result;
			}
		}

		// If reading the machine id or timestamp throws, the exception is reported and logged, and
		// the headers are still returned. Any value not yet read stays null, so a throw in
		// getMachineIdCode leaves both values null.
		try {
			CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
			mid = NativeParams.getMachineIdCode(prefs);
			clientTime = NativeParams.getTimeStamp(prefs);
		} catch (Exception e) {
			DebugLog.reportException(e);
			DebugLog.logException("UrlRequestor", e);
		}

		Header[] headers = new Header[]{new BasicHeader("KG-DEVID", mid), new BasicHeader("KG-CLIENTTIMEMS", clientTime)};
		return headers;
	}

    static void parseClassmapInfo(CommNetSongUrlInfo urlInfo, JSONObject json) {
		if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(urlInfo, json, (Object) null, 501248454572073L).isSupported) {
			if (urlInfo != null && json != null) {
				JSONObject classmap = json.optJSONObject("classmap");
				if (classmap != null) {
					EqAttribute attribute = new EqAttribute();

					try {
						// attr0 defaults to 0 when absent. If setValue throws, the method returns
						// without setting an EQ config, so urlInfo keeps its previous one.
						attribute.setValue(classmap.optLong("attr0", 0L));
					} catch (Exception e) {
						return;
					}

					urlInfo.setEqConfig(attribute);
				}
			}
		}
	}

    static void applyClassmapAttr(SongUrlData data, JSONObject json) {
		if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(data, json, (Object) null, 501257044506667L).isSupported) {
			if (data != null && json != null) {
				JSONObject transParam = json.optJSONObject("trans_param");
				if (transParam != null) {
					JSONObject classmap = transParam.optJSONObject("classmap");
					if (classmap != null) {
						// The attr0 key read here under trans_param.classmap is stored as the file
						// size. A missing attr0 sets the size to 0 rather than leaving it
						// untouched.
						data.setFileSize(classmap.optLong("attr0", 0L));
					}
				}
			}
		}
	}

    public static TransParamClassmap parseClassmap(JSONObject json) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(json, (Object) null, 501244159604776L);
			if (result.isSupported) {
				return (TransParamClassmap) result.result;
			}
		}

		// Returns null for a null json or a missing classmap. Otherwise it returns a
		// TransParamClassmap whose attr0 is 0 when the key is absent.
		if (json == null) {
			return null;
		} else {
			JSONObject classmapJson = json.optJSONObject("classmap");
			if (classmapJson == null) {
				return null;
			} else {
				TransParamClassmap classmap = new TransParamClassmap();
				classmap.attr0 = classmapJson.optLong("attr0");
				return classmap;
			}
		}
	}

    static void parseDisplayParams(CommNetSongUrlInfo urlInfo, JSONObject json) {
		// 读取display，display_rate
		if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(urlInfo, json, (Object) null, 501252749539370L).isSupported) {
			if (urlInfo != null && json != null) {
				JSONObject transParam = json.optJSONObject("trans_param");
				if (transParam != null) {
					// A new TransParamDisplay is attached whenever trans_param exists, even if
					// neither key is present, in which case both values stay -1.
					TransParamDisplay display = new TransParamDisplay();
					display.setDisplay(transParam.optInt("display", -1));
					display.setDisplayRate(transParam.optInt("display_rate", -1));
					urlInfo.setAudioInfo(display);
				}
			}
		}
	}
}
