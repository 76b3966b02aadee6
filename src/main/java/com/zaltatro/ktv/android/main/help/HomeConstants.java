package com.zaltatro.ktv.android.main.help;

/**
 * 首页常量
 * 
 */
public class HomeConstants {

	/** 无效值 */
	public static int invalidValue = -1;

}
