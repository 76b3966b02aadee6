/*
 * Reports a successful share. The constructor builds a small map (mid, share_type, sing_type) with
 * buildShareParams, pushes it to the musical-note monitor and schedules a pattern-match task with
 * it. onPrepare fills the POST params from the common entity and the FunnelDetail, then emits a
 * "share_success" Starlink event. FunnelDetail fields map as: level to share_type, kind to
 * sing_type, count to sing_id, title to hash_name, timestamp to mixsongid, subtitle to sing_name,
 * rank to gif_id, label to share_diff_type.
 */
package statistics2;

import android.content.Context;

import app.funnel.FunnelDetail;
import app.musicalnote.monitor.MusicalNoteMonitorUtils;
import app.musicalnote.monitor.ShareMonitorData;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import device.info.DeviceInfo2;
import com.zaltatro.framework.tasksys.TaskDispatcher;
import com.zaltatro.framework.tasksys.monitor.StringMapPatternMatchTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享成功后的统计
 */
public class ShareStatsTask extends AbstractStatisticsTask {
	private FunnelDetail shareInfo;

	public ShareStatsTask(Context context, FunnelDetail shareInfo) {
		super(context);

		this.shareInfo = shareInfo;

		HashMap<String, String> mapUp = buildShareParams();

		MusicalNoteMonitorUtils.pushData(new ShareMonitorData(mapUp));
		TaskDispatcher.getInstance().scheduleTask(3,
				new StringMapPatternMatchTask(mapUp));
	}

	/**
	 * Turns the share level into a display label for the event's "type" field: codes 1, 2, 4, 5, 7
	 * and 10 have labels, and any other code gets the "unknown" label.
	 */
	private String getShareTypeName(int type) {
		final String typeText;
		switch (type) {
			case 1:
				typeText = "微信朋友圈";
				break;
			case 2:
				typeText = "微信好友";
				break;
			case 4:
				typeText = "QQ好友";
				break;
			case 5:
				typeText = "QQ空间";
				break;
			case 7:
				typeText = "其他平台";
				break;
			case 10:
				typeText = "复制链接";
				break;
			default:
				typeText = "未知";
				break;
		}
		return typeText;
	}

	private HashMap<String, String> buildShareParams() {
		HashMap<String, String> map = new HashMap<>();
		SongInfo2 pos = SystemUtils.getCommonEntity(context);

		map.put("mid", StringUtils2.normalize(pos.getLyricUrl()).toString());
		map.put("share_type", String.valueOf(shareInfo.getLevel()));
		final int kind = shareInfo.getKind();
		map.put("sing_type", String.valueOf(kind));

		// The returned map always holds only mid, share_type and sing_type. When the base class
		// has already created params, kind-specific keys and mixsongid are also written into
		// params.
		if (params == null) {
			return map;
		}

		// Only kinds 1–4 are handled here. Unlike onPrepare, kind 10 adds no hash_name.
		switch (kind) {
			case 2:
			case 4:
				// 增加sing_id
				params.put("sing_id", String.valueOf(shareInfo.getCount()));
				break;
			case 1:
			case 3:
				// 增加hash_name
				params.put("hash_name", (shareInfo.getTitle() == null ? "" : shareInfo.getTitle()));
				break;
		}

		if (shareInfo.getTimestamp() > 0) {
			params.put("mixsongid", "" + shareInfo.getTimestamp());
		}

		return map;
	}

	@Override
	public String getGetRequestParams() {
		if (params == null || params.size() < 0) {
			return "";
		}

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("?");

		for (String key : params.keySet()) {
			stringBuilder.append(key).append("=").append(params.get(key)).append("&");
		}
		stringBuilder.deleteCharAt(stringBuilder.length() - 1);

		return stringBuilder.toString();
	}

	@Override
	public String getRequestType() {
		return "POST";
	}

	@Override
	public String getUrl() {
		return ConfigManager2.getInstance().getConfigValue(getConfigKey());
	}

	@Override
	public boolean checkSendable() {
		return true;
	}

	@Override
	public void handleResponse(byte[] data) {
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public ConfigKey getConfigKey() {
		return CommonConfigKeys.statsShareUrl;
	}

	@Override
	public void onPrepare() {
		SongInfo2 pos = SystemUtils.getCommonEntity(context);
		String songId = StringUtils2.normalize(pos.getLyricUrl()).toString();
		String albumId = pos.getHashValue();
		String channelId = pos.getChannelId();
		String apiVer = String.valueOf(pos.getBitrate());

		params.put("mid", songId);
		params.put("ver", albumId);
		params.put("chl", SystemUtils.getAppChannel2(context));
		params.put("nettype", getNetworkTypeCode(SystemUtils.getNetworkType(context)));
		params.put("plat", channelId);
		params.put("apiver", apiVer);
		params.put("gitversion", DeviceInfo2.getLocalIdHex());

		// Every kind gets sing_type. Kinds 2 and 4 add sing_id, while 1, 3 and 10 add hash_name,
		// with a null title sent as empty.
		switch (shareInfo.getKind()) {
			case 2:
			case 4:
				params.put("sing_type", String.valueOf(shareInfo.getKind()));
				// 增加sing_id
				params.put("sing_id", String.valueOf(shareInfo.getCount()));
				break;
			case 1:
			case 3:
			case 10:
				params.put("sing_type", String.valueOf(shareInfo.getKind()));
				// 增加hash_name
				params.put("hash_name", (shareInfo.getTitle() == null ? "" : shareInfo.getTitle()));
				break;
			default:
				params.put("sing_type", String.valueOf(shareInfo.getKind()));
				break;
		}

		// mixsongid is sent only for a positive timestamp.
		if (shareInfo.getTimestamp() > 0) {
			params.put("mixsongid", "" + shareInfo.getTimestamp());
		}

		// Spaces are stripped before URL-encoding. getSubtitle must not return null, or replaceAll
		// throws.
		params.put("sing_name", UrlUtils.encodeUrl(shareInfo.getSubtitle().replaceAll(" ", "")));
		params.put("share_type", String.valueOf(shareInfo.getLevel()));

		if (shareInfo.getRank() > 0) {
			// gif_id is added only for a positive rank.
			params.put("gif_id", String.valueOf(shareInfo.getRank()));
		}

		params.put("userid", String.valueOf(CommonEnvManager.getUserId()));
		addCommonParams(params);

		if (DebugLog.debugEnabled) {
			DebugLog.logInfoWithStack("share_php", "share_php 发送参数->" + getGetRequestParams());
		}

		StarlinkEvent event = StarlinkEvent.create("share_success");
		/** 分享目标平台的名称，如“微信好友”*/
		event.putField("type", getShareTypeName(shareInfo.getLevel()));
		// The event always carries the timestamp as mixsongid and content_id, including 0, unlike
		// the request params.
		String evleLioId = "" + shareInfo.getTimestamp();
		// 分享目标Id，即 mixsongid
		event.putField("mixsongid", evleLioId);
		event.putField("content_type", "song");
		event.putField("content_id", evleLioId);
		// 分享目标物名称
		event.putField("content_name", shareInfo.getSubtitle());
		String shareDiffType = shareInfo.getLabel();
		// ext_info is added only when a label exists. A JSON error is swallowed so the event is
		// still reported without it.
		if (shareDiffType != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("share_diff_type", shareDiffType);
				event.putField("ext_info", jsonObject.toString());
			} catch (Exception e) {
			}
		}
		StarlinkReporter.report(event);
	}
}
