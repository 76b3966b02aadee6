/*
 * Holds a response made of a status, an error code and message, and a list of entries, each with a
 * key, a link type, a target, extra text and a sort value. isSuc counts the response as usable
 * only when status is 1 and the list is non-empty. The whole response serializes through
 * toJSONString, while a single entry round-trips through dataToJSONString and jsonToDataEntity.
 * Every method except getStatus and setStatus first hands the call to SwordProxy when
 * SwordSwitches.switches3 is set, and uses the proxy's result instead of its own body whenever the
 * proxy reports the call as supported.
 */
package com.zaltatro.android.common.entity;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicEntryEntity {
	public static final String KEY_MINI_APP = "home_icon_5";

	/**
	 * Values for DataEntity.type; jsonToDataEntity stores whatever int arrives, so an unknown
	 * value, or 0 when the key is absent, is kept as is.
	 */
	public static final int TYPE_EXTERNAL_URL = 1;// 外部链接
	public static final int TYPE_CLIENT_PAGE = 2;// 客户端内部页面
	public static final int TYPE_DEEPLINK = 3;// deeplink
	public static final int TYPE_INSIDE_URL = 4; // 内部链接
	public static final int TYPE_OUTSIDE_URL = 5; // 外部链接
	public static final int TYPE_THIRD_APP = 6; // 第三方应用

	private int status;
	private int errorCode;
	private String error;
	private List<DataEntity> data;

	/**
	 * One list entry; sort travels through dataToJSONString and jsonToDataEntity but is left out
	 * of the array that toJSONString builds.
	 */
	public static class DataEntity implements INotObfuscateEntity {
		private String key;
		private int type; //链接类型。1-外部链接
		private String target;
		private String extra;
		private int sort;

		public String getExtra() {
			// When the proxy supports this call, its result replaces the field value; every getter
			// below follows the same check.
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult r = SwordProxy.proxy0Arg(this, 285988988528154L);
				if (r.isSupported) {
					return (String) r.result;
				}
			}
			return extra;
		}

		public void setExtra(String extra) {
			// A supported proxy call swallows the write, so the field keeps its old value; every
			// setter below behaves the same way.
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extra, this, 285993283495451L).isSupported) {
				return;
			}
			this.extra = extra;
		}

		public String getKey() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult r = SwordProxy.proxy0Arg(this, 285963218723868L);
				if (r.isSupported) {
					return (String) r.result;
				}
			}
			return key;
		}

		public void setKey(String key) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(key, this, 285967513691165L).isSupported) {
				return;
			}
			this.key = key;
		}

		public int getSort() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult r = SwordProxy.proxy0Arg(this, 285997578462748L);
				if (r.isSupported) {
					return (Integer) r.result;
				}
			}
			return sort;
		}

		public void setSort(int sort) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sort, this, 286001873430045L).isSupported) {
				return;
			}
			this.sort = sort;
		}

		public String getTarget() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult r = SwordProxy.proxy0Arg(this, 285980398593560L);
				if (r.isSupported) {
					return (String) r.result;
				}
			}
			return target;
		}

		public void setTarget(String target) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(target, this, 285984693560857L).isSupported) {
				return;
			}
			this.target = target;
		}

		public int getType() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult r = SwordProxy.proxy0Arg(this, 285971808658462L);
				if (r.isSupported) {
					return (Integer) r.result;
				}
			}
			return type;
		}

		public void setType(int type) {
			if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(type, this, 285976103625759L).isSupported) {
				return;
			}
			this.type = type;
		}
	}

	/**
	 * For example, status 1 with a null or empty list gives false, and so does any status other
	 * than 1 even when entries exist.
	 */
	public boolean isSuc() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 284889476883994L);
			if (r.isSupported) {
				return (Boolean) r.result;
			}
		}
		return status == 1 && data != null && data.size() > 0;
	}

	/**
	 * Reads the field directly, with no proxy check, unlike the other accessors.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getErrorCode() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 284893771851291L);
			if (r.isSupported) {
				return (Integer) r.result;
			}
		}
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(errorCode, this, 284898066818588L).isSupported) {
			return;
		}
		this.errorCode = errorCode;
	}

	public String getError() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 284910951720479L);
			if (r.isSupported) {
				return (String) r.result;
			}
		}
		return error;
	}

	public void setError(String error) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(error, this, 284915246688280L).isSupported) {
			return;
		}
		this.error = error;
	}

	@SuppressWarnings("unchecked")
	public List<DataEntity> getData() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 284902361785885L);
			if (r.isSupported) {
				return (List<DataEntity>) r.result;
			}
		}
		return data;
	}

	public void setData(List<DataEntity> data) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 284906656753182L).isSupported) {
			return;
		}
		this.data = data;
	}

	/**
	 * Writes status, errorCode, error and data; each array entry carries key, type, target and
	 * extra, but not sort.
	 */
	public String toJSONString() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(this, 284928131590171L);
			if (r.isSupported) {
				return (String) r.result;
			}
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("status", status);
			obj.put("errorCode", errorCode);
			// JSONObject.put drops the key when the value is null, so a null error leaves "error"
			// out of the output.
			obj.put("error", error);

			// jArray stays null for a null or empty list, so "data" is then left out of the output
			// entirely.
			JSONArray jArray = null;
			if (data != null && data.size() > 0) {
				jArray=new JSONArray();
				for (int i = 0; i < data.size(); i++) {
					JSONObject jsonObject=new JSONObject();
					DataEntity entity =data.get(i);
					jsonObject.put("key", entity.getKey());
					jsonObject.put("type", entity.getType());
					jsonObject.put("target", entity.getTarget());
					jsonObject.put("extra", entity.getExtra());
					jArray.put(jsonObject);
				}
			}
			obj.put("data", jArray);
		} catch (Exception e) {
		}
		// The full JSON text is logged with a stack trace only when debug logging is on.
		if (DebugLog.debugEnabled)
			DebugLog.logInfoWithStack("zzm-log", "json" + obj.toString());
		return obj.toString();
	}

	/**
	 * Returns null for null or empty text and for text that is not a JSON object, reporting the
	 * parse exception. Missing keys fall back through the opt methods, so '{"key":"a","type":3}'
	 * gives key "a", type 3, target "", extra "" and sort 0.
	 */
	public static DataEntity jsonToDataEntity(String data) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(data, null, 284923836622874L);
			if (r.isSupported) {
				return (DataEntity) r.result;
			}
		}
		if (TextUtils.isEmpty(data))
			return null;
		DataEntity entity = new DataEntity();
		try {
			JSONObject obj = new JSONObject(data);
			// Values go in through the setters, so a supported proxy call can leave a field unset.
			entity.setKey(obj.optString("key"));
			entity.setType(obj.optInt("type"));
			entity.setTarget(obj.optString("target"));
			entity.setExtra(obj.optString("extra"));
			entity.setSort(obj.optInt("sort"));
		} catch (Exception e) {
			DebugLog.reportException(e);
			return null;
		}
		return entity;
	}

	/**
	 * A null entity gives empty text, which jsonToDataEntity turns back into null, so a null
	 * survives the round trip.
	 */
	public static String dataToJSONString(DataEntity entity) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(entity, null, 284919541655577L);
			if (r.isSupported) {
				return (String) r.result;
			}
		}
		if (entity == null)
			return "";
		JSONObject obj = new JSONObject();
		try {
			// Null key, target or extra values are dropped by put and read back as empty strings.
			obj.put("key", entity.getKey());
			obj.put("type", entity.getType());
			obj.put("target", entity.getTarget());
			obj.put("extra", entity.getExtra());
			obj.put("sort", entity.getSort());

		} catch (Exception e) {
			// The exception is reported and the partly filled object is still returned as text.
			DebugLog.reportException(e);
		}
		return obj.toString();
	}
}
