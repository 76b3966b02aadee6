/*
 * Holds a lazily created process-wide preferences store named "TEAM_RECOMMEND_PREF", used for
 * recommendation counters and settings.
 */
package com.zaltatro.android.recommend;

import com.zaltatro.common.preferences.CachedSharedPreferences;

public class RecommendPrefs extends CachedSharedPreferences{
	
	public static volatile RecommendPrefs instance;

	private RecommendPrefs(String name) {
		super(name);
	}
	
	/**
	 * Double-checked locking on the volatile field means at most one instance is constructed, even
	 * under concurrent first calls.
	 */
	public static RecommendPrefs getInstance(){
		if(instance==null){
			synchronized (RecommendPrefs.class) {
				if(instance==null){
					instance = new RecommendPrefs("TEAM_RECOMMEND_PREF");
				}
			}
		}
		return instance;
	}
	
	public int getChangXianMode(){
		return getInt("KEY_CHANG_XIAN_MODE_SET", 0);
	}

}
