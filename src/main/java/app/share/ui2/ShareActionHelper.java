/*
 * Gets a share link for a ShareList and, when none comes back, shows a toast and finishes the
 * Activity on the UI thread. startShare stores the list and sets shareType, then calls
 * prepareShare. prepareShare picks one of four URL builders by the list's name and fetches the
 * link, passing ShareNetworkConfig.getNetworkType() as the last fetch argument. It reports success
 * both as its return value and in ShareBack.flag. prepareShare reads shareList and shareType, so
 * it only works after startShare has set them.
 */
package app.share.ui2;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.common.sharev2.framework.ShareBack;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.protocol.ShareUrlBuilder;
import com.zaltatro.framework.share.protocol.ShareUrlFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;

public class ShareActionHelper {

	public int shareType;
	private Activity activity;
	private ShareList shareList;

	public ShareActionHelper(final Activity activity) {
		this.activity = activity;
	}
	
	static Activity getActivity(ShareActionHelper share) {
		return share.activity;
	}
	
	private boolean prepareShare(ShareBack result) {

		// Cleared first so that every early return leaves the flag false; only the last step sets
		// it true.
		result.flag = false;
		WeiXinLinkFetcher.FetchResult linkResult;
		ShareUrlFetcher fetcher = new ShareUrlFetcher();
		final int timeout = ShareNetworkConfig.getNetworkType();

		if (ShareUtils.isShareSpecial(shareList.getShareName())) {
			linkResult = fetcher.fetchShareLink(
					ShareUrlBuilder.buildZlistUrlWithCover("qq_client", shareList.getShareName(), shareList.getShareSubtitle(), shareList.getShareDuration(),
							shareList.getShareRange(), shareList.getShareType(), shareList.getShareUrl()), timeout);
		} else if (ShareUtils.isSharePlaylist(shareList.getShareName())) {
			if (shareList.getShareName().equals("myplaylist")) {
				// For the name "myplaylist" the share status is queried first; only a result of 1
				// goes on to fetch the list URL, and any other value fails with the retry toast.
				if (fetcher.queryListShareStatus(shareList.getShareRange(), shareList.getShareUrl(), shareList.getShareDuration(), shareList.getStatus(), timeout) == 1) {
					linkResult = fetcher.fetchMlistShareUrl(ShareUrlBuilder.buildZlistUrl("qq_client", shareList.getShareName(), shareList.getShareSubtitle(),
									shareList.getShareDuration(), shareList.getShareRange(), shareList.getStatus(), shareList.getShareUrl()), timeout);
				} else {
				    showToastAndFinish("网络错误，请重试");
					return false;
				}

			} else {
				linkResult = fetcher.fetchShareLink(ShareUrlBuilder.buildSuidShareUrl("qq_client", shareList.getShareName(), 
						shareList.getShareSubtitle(), shareList.getShareDuration(), shareList.getShareRange(), shareList.getShareUrl()), timeout);
			}
		} else {
			linkResult = fetcher.fetchShareLink(
					ShareUrlBuilder.buildSingleShareUrl("qq_client", shareList.getShareType(), shareList.getShareUrl(), shareList.getShareName(),
							shareList.getShareSubtitle(), shareList.getStatus(), shareList.getShareNote()), timeout);
		}

		// A null or empty shortPath counts as failure. Status 2 gives the not-supported toast,
		// worded for an album when shareType is 4 and for a playlist otherwise; any other status
		// gives the network toast.
		if (TextUtils.isEmpty(linkResult.shortPath)) {
			if (linkResult.status == 2) {
				if (4 == shareType) {
					showToastAndFinish("该专辑暂不支持分享操作");
				} else {
					showToastAndFinish("该歌单暂不支持分享操作");
				}
			} else {
				showToastAndFinish("网络问题请稍后再试");
			}
			return false;
		}

		result.flag = true;
		return true;
	}

	/**
	 * runOnUiThread lets this be called from any thread; the toast is shown before finish() closes
	 * the Activity.
	 */
	private void showToastAndFinish(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(getActivity(ShareActionHelper.this), msg);
				getActivity(ShareActionHelper.this).finish();
			}
		});
	}

	/**
	 * Example: a list named "album" sets shareType to 4, and any other name leaves it at 2. The
	 * return value matches the flag written into result.
	 */
	public boolean startShare(ShareBack result, final ShareList list) {
		shareList = list;
		shareType = 2;
		if ("album".equals(list.getShareName())) {
			shareType = 4;
		}
		return prepareShare(result);
	}
}
