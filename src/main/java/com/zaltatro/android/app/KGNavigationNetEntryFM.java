/*
 * Gives logged-in users a channel caption as the navigation entry's label and leaves the parent's
 * label for everyone else. The caption is the channel string, then a single space carrying a
 * DotSpan, then the priribex name. It is built on first use and cached in channelText.
 */
package com.zaltatro.android.app;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DotSpan;
import com.zaltatro.common.widget.KGNavigationNetEntry;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 自定义网络入口
 */
public class KGNavigationNetEntryFM extends KGNavigationNetEntry {

	/**
	 * Built once and cached. Later calls return the same builder, so a later change to the priribex
	 * name is not picked up.
	 */
	private SpannableStringBuilder channelText = null;

	public KGNavigationNetEntryFM(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KGNavigationNetEntryFM(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 频道名中的点
	 */
	private SpannableStringBuilder buildChannelText() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 63672891111944L);
			if (result.isSupported) {
				return (SpannableStringBuilder) result.result;
			}
		}
		// Example: if the channel string has length 2, start is 2 and the DotSpan covers index 2
		// to 3, exactly the one appended space.
		if (channelText == null) {
			Resources res = getResources();
			channelText = new SpannableStringBuilder();
			channelText.append(res.getString(R.string.kg_navigation_channel));
			int start = channelText.length();
			channelText.append(" ");
			channelText.setSpan(new DotSpan(getResources()), start, start + 1, 0);
			channelText.append(PriribexUtilsCommon.getPriribexName());
		}
		return channelText;
	}

	@Override
	public void setLabelText(TextView name, boolean loginOrNot) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(name, loginOrNot, this, 63677186079241L).isSupported) {
			return;
		}
		// true shows the cached caption; false returns to KGNavigationNetEntry's own label logic.
		if (loginOrNot) {
			name.setText(buildChannelText());
		} else {
			super.setLabelText(name, loginOrNot);
		}
	}
}
