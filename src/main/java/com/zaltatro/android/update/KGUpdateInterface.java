/*
 * Contract for an update check that reports its outcome as a boolean.
 */
package com.zaltatro.android.update;

public interface KGUpdateInterface {
	/**
	 * 检查更新
	 */
	boolean checkUpdate();


}
