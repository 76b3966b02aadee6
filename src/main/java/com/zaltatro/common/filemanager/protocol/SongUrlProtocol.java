/*
 * Parses one song URL response string into a SongUrlData. getResponseData reads the URL or URL
 * array and the backup URLs, then the display, EQ and file-size extras through SongUrlParseUtils.
 * It maps the status and error fields to a code stored with setBitrate, reads the file attributes,
 * and attaches the CommNetSongUrlInfo only if that object reports itself valid. multiUrl is fixed
 * at construction and decides whether url is read as one string or as an array. Any exception
 * during parsing is swallowed, leaving data with whatever was set before it.
 */
package com.zaltatro.common.filemanager.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户端歌曲url结构化（protocol）
 */
public class SongUrlProtocol extends BaseProtocolResponse<SongUrlData> {

    private boolean multiUrl = false;

    public SongUrlProtocol(boolean multiUrl) {
        this.multiUrl = multiUrl;
    }

    @Override
    public void getResponseData(SongUrlData data) {
		if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(data, this, 503327218774061L).isSupported) {
			try {
				// The raw string is stored first, so data keeps it even when the JSON parsing
				// below fails.
				data.setSourceId(mJsonString);
				JSONObject jsonObject = new JSONObject(mJsonString);
				CommNetSongUrlInfo urlInfo = new CommNetSongUrlInfo();
				if (!multiUrl) {
					if (jsonObject.has("url") && jsonObject.getString("url") != null) {
						urlInfo.setUrl(jsonObject.getString("url").replace("\\", ""));
					}
				} else {
					// url 为数组：第一个为主url，其余为备用url
					if (jsonObject.has("url")) {
						// getJSONArray throws if url is not an array, which ends parsing in the
						// outer catch. An empty array sets an empty main URL and an empty backup
						// list.
						if (jsonObject.getJSONArray("url") != null) {
							JSONArray url = jsonObject.getJSONArray("url");
							if (url.length() > 0) {
								urlInfo.setUrl(url.getString(0).replace("\\", ""));
								// Element 0 becomes the main URL and the rest become backups, e.g.
								// three entries give one main URL and a two-item backup list.
								ArrayList<String> backupUrls = new ArrayList<String>(url.length() - 1);
								for (int i = 1; i < url.length(); ++i) {
									backupUrls.add(url.getString(i).replace("\\", ""));
								}
								urlInfo.setBackupUrls(backupUrls);
							} else {
								urlInfo.setUrl("");
								urlInfo.setBackupUrls(new ArrayList<String>());
							}
						}
					}
				}
				// A backupUrl array replaces any backups taken from the url array. If it is
				// malformed, the error is reported and the earlier backups are kept.
				if (jsonObject.has("backupUrl")) {
					try {
						JSONArray bak = jsonObject.getJSONArray("backupUrl");
						ArrayList<String> list = new ArrayList<String>(bak.length());
						for (int i = 0; i < bak.length(); i++) {
							list.add(bak.getString(i).replace("\\", ""));
						}
						urlInfo.setBackupUrls(list);
					} catch (Exception e) {
						DebugLog.reportException(e);
					}
				}
				SongUrlParseUtils.parseDisplayParams(urlInfo, jsonObject); // 展示的品质信息数据
				SongUrlParseUtils.parseClassmapInfo(urlInfo, jsonObject); // EQ数据
				SongUrlParseUtils.applyClassmapAttr(data, jsonObject); // 文件大小数据
				// Status 0 maps the error text to a code, and status 5 defers to PlayErrorMapper.
				// Any other status sets 8 only when there is neither a main URL nor a backup, and
				// a missing status sets 9. Whenever an error text is read, it is also stored via
				// setFormat.
				if (jsonObject.has("status")) {
					String status = jsonObject.getString("status");
					if ("0".equals(status)) {
						if (jsonObject.has("error")) {
							String error = jsonObject.optString("error");
							data.setFormat(error);
							if ("Hash not found".equalsIgnoreCase(error) || "File not found".equalsIgnoreCase(error)) {
								data.setBitrate(5); // 云上不存在
							} else if ("M4a not found".equalsIgnoreCase(error)) {
								data.setBitrate(20); // 高音质源文件不存在
							} else if ("Bad key".equalsIgnoreCase(error)) {
								data.setBitrate(22); // 授权失败
							} else {
								data.setBitrate(9); // 其他原因
							}
						} else {
							data.setBitrate(9);  // 异常
						}
					} else if ("5".equals(status)) {
						String error = jsonObject.optString("error");
						data.setFormat(error);
						PlayErrorMapper.applyErrorCode(data, error);
					} else if (TextUtils.isEmpty(urlInfo.getUrl()) && (urlInfo.getBackupUrls() == null || urlInfo.getBackupUrls().size() == 0)) {
						data.setBitrate(8);
					}
				} else {
					data.setBitrate(9);
				}
				// getString throws when a key is absent, and the values must also parse as
				// integers. A response lacking fileSize, bitRate, extName or timeLength therefore
				// ends in the empty catch, and the URL info is never attached.
				if (jsonObject.getString("fileSize") != null) {
					urlInfo.setFileSize(Integer.parseInt(jsonObject.getString("fileSize")));
				}
				if (jsonObject.getString("bitRate") != null) {
					urlInfo.setBitRate(Integer.parseInt(jsonObject.getString("bitRate")));
				}
				if (jsonObject.getString("extName") != null) {
					urlInfo.setFileExt(jsonObject.getString("extName"));
				}
				if (jsonObject.getString("timeLength") != null) {
					// The timeLength value is multiplied by 1000 before being passed to setSongId,
					// e.g. 215 becomes 215000.
					urlInfo.setSongId(jsonObject.getLong("timeLength") * 1000);
				}
				// Only a CommNetSongUrlInfo whose isValid returns true is attached. Codes and the
				// file size already set on data stay in place either way.
				if (urlInfo.isValid()) {
					data.setUrlInfo(urlInfo);
				}
			} catch (Exception e) {
			}
		}
	}

 
}
