/*
 * Counts how often each recommendation source is active, at most once per calendar day per source.
 * A path name is matched against a regex rule table to get a source kind, and only kinds 2 and 1
 * are handled. For each handled kind, a stored last-count timestamp in RecommendPrefs decides
 * whether today's visit still counts; if so the timestamp is refreshed and a stored counter is
 * bumped.
 */
package com.zaltatro.android.recommend;

import app.draderex.RegexRule;

import carrier.proxy.SimUtils;

public class RecActiveCounter {
	// 2：每日歌曲推荐，1：私人FM
	private static RegexRule[] rules  =new RegexRule[]{
		new RegexRule(2, "^.*/每日歌曲推荐$"),
		new RegexRule(1, "^.*/(私人FM-0|私人FM-1|私人FM-2)$")};

	// 每个来源每天只计一次活跃
	public static void countActive(String pathName) {
		int kind = 0;
		// The loop never breaks, so when several rules match, the last matching rule in the array
		// sets kind; no match leaves kind at 0 and nothing is recorded.
		for(RegexRule rule:rules){
			if(rule.matches(pathName, 0))
				kind = rule.kind;
		}
		
		if(kind>0){
			switch (kind) {
			case 2:
				if (isNewDay(RecommendPrefs.getInstance().getLong(
						"KEY_PRE_ACTIVE_COUNT_DAILYBILL", 0))) {
					// The timestamp is written before the counter, so a second call on the same
					// day fails isNewDay and cannot count twice.
					RecommendPrefs.getInstance().putLong(
							"KEY_PRE_ACTIVE_COUNT_DAILYBILL",
							System.currentTimeMillis());
					int count = RecommendPrefs.getInstance().getInt(
							"KEY_ACTIVE_COUNT_DAILYBILL", 0);
					RecommendPrefs.getInstance().putInt(
							"KEY_ACTIVE_COUNT_DAILYBILL",
							count + 1);
					// Only the daily song recommendation source triggers an upload, and only once
					// per counted day.
					com.zaltatro.android.recommend.bbs.DailyBillBBSUploader
							.upload();
				}
				break;
			case 1:
				if (isNewDay(RecommendPrefs.getInstance().getLong(
						"KEY_PRE_ACTIVE_COUNT_PERSONFM", 0))) {
					RecommendPrefs.getInstance().putLong(
							"KEY_PRE_ACTIVE_COUNT_PERSONFM",
							System.currentTimeMillis());
					int count = RecommendPrefs.getInstance().getInt(
							"KEY_ACTIVE_COUNT_PERSONFM", 0);
					RecommendPrefs.getInstance().putInt(
							"KEY_ACTIVE_COUNT_PERSONFM",
							count + 1);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * True when lastTime is not on the same day as the current time, as judged by
	 * SimUtils.isSameDay.
	 */
	public static boolean isNewDay(long lastTime){
		return !SimUtils.isSameDay(System.currentTimeMillis(),lastTime);
	}

}
