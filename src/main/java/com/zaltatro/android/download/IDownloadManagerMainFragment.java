package com.zaltatro.android.download;

/**
 * The download manager's main page: the activity hands it the result of the VIP purchase started
 * from it (AbsBaseActivity passes such results to the topmost page implementing this).
 */
public interface IDownloadManagerMainFragment {
}
