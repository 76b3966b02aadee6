package com.zaltatro.android.userCenter;

/**
 * The page that picks the user centre's background picture: the activity hands it the result of
 * the picture picker or crop it started (AbsBaseActivity passes such results to the topmost page
 * implementing this).
 */
public interface ISelectUserCenterBgPicFragment {
}
