/*
 * Builds a FileNameInfo whose title has every closed 【…】 segment removed and whose original name
 * is the input unchanged.
 */
package com.zaltatro.android.common.utils;

import track.FileNameInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongTitleParser {

	/**
	 * 去掉歌名中【】括起的部分，原名保留在 originalName 中
	 */
	public static FileNameInfo parseTitle(String oldTitle) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(oldTitle, null, 302430123581982L);
			if (proxyResult.isSupported) {
				return (FileNameInfo) proxyResult.result;
			}
		}
		FileNameInfo nameInfo = new FileNameInfo();
		String newTitle = "";
		String remaining = oldTitle;
		try {
			while (true) {
				int start = remaining.indexOf("【");
				if (start == -1) {
					newTitle = newTitle + remaining;
					break;
				}
				int end = remaining.indexOf("】", start);
				// An unmatched 【 ends the loop with the rest kept as is, so "A【x】B【y" gives
				// "AB【y".
				if (start < end) {
					newTitle = newTitle + remaining.substring(0, start);
					end++;
					remaining = remaining.substring(end, remaining.length());
				} else {
					newTitle = newTitle + remaining;
					break;
				}
			}
			nameInfo.setTitle(newTitle);
			nameInfo.setOriginalName(oldTitle);
		} catch (Exception e) {
			// A null title throws inside the loop and lands here, so both fields are set to the
			// input itself.
			nameInfo.setTitle(oldTitle);
			nameInfo.setOriginalName(oldTitle);
		}
		return nameInfo;
	}
}
