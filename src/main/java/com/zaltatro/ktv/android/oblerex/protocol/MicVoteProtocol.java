/*
 * Fetches an entrance or sing-tab configuration as a raw String and passes it to a
 * ProtocolCallback. The isMicVote flag picks one of two request shapes. It is also stored on the
 * instance, where hasPid reads it. As a result, hasPid reflects the most recent loadMicVote call
 * on the same object.
 */
package com.zaltatro.ktv.android.oblerex.protocol;

import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;
import app.config8.ConfigReader;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MicVoteProtocol extends ProtocolRequest {
	/**
	 * Holds the isMicVote value of the latest loadMicVote call; it stays false until the first
	 * call.
	 */
	private boolean micVote = false;

	public MicVoteProtocol(Context context) {
		super(context, 0);
	}

	public void loadMicVote(@IntRange(from = Integer.MIN_VALUE) int i, final ProtocolCallback<String> callback, boolean isMicVote) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, callback, isMicVote, this, 201206334377494L).isSupported) {
			return;
		}
		// Stored before the request is sent, so that hasPid already sees the new value while the
		// request is being built.
		micVote = isMicVote;
		String url;
		ConfigKey configKey;
		// In this branch i only selects the config key and is not sent as a param; only case 5
		// adds "source".
		if (micVote) {
			switch (i) {
				case 3:
					configKey = KtvConfigKeys.songRoomTabQuickEntranceUrl;
					break;
				// Worked case: i = 5 with isMicVote true picks the V2 quick-entrance key and sends
				// source=2 and v=1. Any value other than 3 or 5 falls back to the K-tab entrance
				// key.
				case 5:
					configKey = KtvConfigKeys.songRoomTabQuickEntranceV2Url;
					super.putParam("source", 2);
					break;
				default:
					configKey = KtvConfigKeys.kTabEntranceConfigUrl;
					break;
			}
			// This branch builds its URL with the prefixed config lookup, while the other branch
			// uses the fallback lookup.
			url = ConfigReader.getPrefixedConfig(configKey);
			super.putParam("v", 1);

		} else {
			// In the other branch, i is sent as "from_type", together with the user id and
			// mic_vote=1, against the homepage sing-tab key.
			configKey = KtvConfigKeys.homepageSingTabConfigUrl;
			super.putParam("player_id", GlobalUser.getUserId());
			super.putParam("from_type", i);
			super.putParam("mic_vote", 1);
			url = ConfigReader.getFallbackConfig(configKey);
		}
		// The body is requested as a String and handed to the callback without parsing.
		super.requestWithListenerAndCallback(configKey, url, new ResponseCallback2<String>(String.class) {
			@Override
			public void onError(int i, String str, CommentListError commentListError) {
				if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(i, str, commentListError, this, 201180564573712L).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(i, str, commentListError);
				}
			}

			@Override
			public void onSuccess(String str, boolean fromCache) {
				if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(str, fromCache, this, 201176269605911L).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onSuccess(str);
				}
			}
		}, callback);
	}

	@Override
	public boolean hasPid() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 201210629344791L);
			if (proxyRst.isSupported) {
				return (Boolean) proxyRst.result;
			}
		}
		// Returns true whenever the latest call set micVote. Otherwise it defers to the base
		// class.
		if (micVote) {
			return true;
		}
		return super.hasPid();
	}
}
